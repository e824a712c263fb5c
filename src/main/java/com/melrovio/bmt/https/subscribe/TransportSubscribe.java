/*
 * Forwards the order, pickup-order, driver-assignment and settlement requests to the HTTP API.
 * Every method has the same shape. It takes the caller's parameter map and a DisposableObserver,
 * passes the map to MapUtils.removeNullEntry, and asks the RetrofitFactory singleton's HttpApi for
 * the matching Observable<ResponseBody>. It then hands that Observable and the observer to the
 * factory's toSubscribe. All methods return void, so replies and errors reach the caller only
 * through the observer. The class keeps no fields, so the calls share no state here and can be
 * made in any order.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds only static forwarding methods. The map is never copied here, so the object the caller
 * built is the one that gets filtered and then given to the API method.
 */
public class TransportSubscribe {

    //发单
    public static void pushTransportOrder(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        // Runs before the request is built, so the HttpApi method gets the map as it is after this
        // call. Any return value is ignored. Any effect must therefore come through changes to
        // this same map object, which the caller also still holds.
        MapUtils.removeNullEntry(param);
        // getInstance() is called again for each step rather than kept in a local. The Observable
        // carries a raw ResponseBody, so parsing the reply is left to the observer.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().pushTransportOrder(param);
        // Threading and error routing are whatever toSubscribe sets up. The caller keeps the
        // DisposableObserver, so disposing it stops the reply from being delivered to that caller.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //编辑运输单
    public static void updateTransportOrder(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Same filter, build and subscribe order as pushTransportOrder; only the HttpApi method
        // differs. The keys that updateTransportOrder needs are set by the caller and not checked
        // here.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updateTransportOrder(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //货主订单列表接口
    public static void getUserTransportList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // No paging or default keys are added here. Any page number or filter the list needs must
        // already be in the map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserTransportList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Same shape as the list call above, but it builds the request with getUserTransportRobList.
     * No key is checked or defaulted on the way.
     */
    public static void getUserTransportRobList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserTransportRobList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * The lookup is keyed only by what the caller put in the map; this method adds no identifier
     * of its own.
     */
    public static void getTransportDetailsUser(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTransportDetailsUser(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //货主接单
    public static void doTransportOrder(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards the filtered map to doTransportOrder. Whether the action succeeded is known
        // only when the observer receives a body or an error.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().doTransportOrder(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    //取货单人货主
    public static void getTakeOrderOwner(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Returns at once, like every method here; the reply arrives later through the observer
        // passed in.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTakeOrderOwner(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //司机选择取货单(个人司机、车队司机)
    public static void getTakeOrderDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // A single call with no branching. Anything that tells one kind of driver from another
        // must be carried in the map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTakeOrderDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车主选择取货单
    public static void getTakeOrderCar(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Differs from the driver variant only in the HttpApi method used, getTakeOrderCar.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTakeOrderCar(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //司机个人接单
    public static void doTakeOrderDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to doTakeOrderDriver. Nothing here stops the same map from being sent twice if
        // the caller repeats the call.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().doTakeOrderDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Counterpart of getTransportDetailsUser. It shares every step except the API method,
     * getTransportDetailsCompany.
     */
    public static void getTransportDetailsCompany(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTransportDetailsCompany(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //取货单详情
    public static void getTakeOrderDetails(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getTakeOrderDetails. The car-owner and driver variants below use the same
        // steps with their own API methods.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTakeOrderDetails(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车主取货单详情
    public static void getTakeOrderDetailsCar(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTakeOrderDetailsCar(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //司机取货单详情
    public static void getTakeOrderDetailsDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTakeOrderDetailsDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车主选加司机列表
    public static void getDriverListByOwner(DisposableObserver<ResponseBody> subscriber) {
        // Takes no map and skips the filtering step, because getDriverListByOwner is called with
        // no arguments. Nothing in this class says whose drivers are requested.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getDriverListByOwner();
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队运输列表
    public static void getCompanyTransportList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getCompanyTransportList. Paging and filters, if any, come only from the
        // caller's map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCompanyTransportList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队查看抢单详情
    public static void doCompanyTransportList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Builds the request with doCompanyTransportList. This is a separate HttpApi method from
        // getCompanyTransportList above, even though the names are close.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().doCompanyTransportList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队接单
    public static void getTakeOrderCompany(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getTakeOrderCompany with the filtered map and subscribes the caller's
        // observer.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getTakeOrderCompany(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队公司查询分公司下的司机
    public static void getBranchDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getBranchDriver. Its result is typically what a caller needs before choosing
        // a driver for the save or update calls below.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getBranchDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队公司指定司机
    public static void saveBranchDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // saveBranchDriver and updateBranchDriver run the same steps. This class keeps no record
        // of earlier assignments, so choosing between them is left to the caller.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().saveBranchDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队公司修改指定司机
    public static void updateBranchDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to updateBranchDriver. Which assignment gets changed is identified only by the
        // map's contents.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updateBranchDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //司机申请运费
    public static void applySettleDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to applySettleDriver. Amounts or order keys in the map are sent without any
        // check in this method.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().applySettleDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队重新申请司机分润
    public static void applySettleUpdateDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Same steps as applySettleDriver but with applySettleUpdateDriver. Repeating an
        // application is a separate endpoint rather than a flag on the first.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().applySettleUpdateDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //查询个人账户下司机结算列表
    public static void getDriverSettleList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getDriverSettleList with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getDriverSettleList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队查询
    public static void getCompanyDriverSettleList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Company-side version of the settlement list, built with getCompanyDriverSettleList.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCompanyDriverSettleList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队拒绝申请的运费
    public static void refuseSettleCompany(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Refuse and confirm use identical steps and separate endpoints. Nothing here stops both
        // from being sent for the same application.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().refuseSettleCompany(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队确认申请的运费
    public static void sureSettleCompany(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to sureSettleCompany. The result reaches the caller only through the observer.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().sureSettleCompany(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队司机分润详情
    public static void getSettleDetailsCompanyDriver(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getSettleDetailsCompanyDriver. Which record is shown depends only on the
        // keys in the map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getSettleDetailsCompanyDriver(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //查询合伙人是否申请结算车队(查询合伙人对车队的申请状态)
    public static void isSettleApplyCompany(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to isSettleApplyCompany. The status comes back inside the raw ResponseBody,
        // which the observer must read.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().isSettleApplyCompany(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队查询合伙人收益分成
    public static void getSettleInfo(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getSettleInfo with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getSettleInfo(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //合伙人申请运费
    public static void applySettleCompany(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to applySettleCompany. This is separate from applySettleDriver, though both run
        // the same steps.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().applySettleCompany(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //合伙人结算运费——合伙人中车队申请的运费记录
    public static void getCompanyAgentSettleList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getCompanyAgentSettleList. The agent-side lists below follow the same
        // pattern.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCompanyAgentSettleList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //合伙人结算运费——查询合伙人申请的运费记录
    public static void getAgentSettleList(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getAgentSettleList with the filtered map.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getAgentSettleList(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //合伙人中车队分润详情
    public static void getSettleDetailsCompanyAgent(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(param);
        // Forwards to getSettleDetailsCompanyAgent; no key is added or checked here.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getSettleDetailsCompanyAgent(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队确认申请的运费
    public static void sureSettleAgent(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        // Builds the request with sureSettleAgent, not sureSettleCompany. The two methods differ
        // only in which HttpApi method is used.
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().sureSettleAgent(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    //车队拒绝申请的运费
    public static void refuseSettleAgent(Map<String, String> param, DisposableObserver<ResponseBody> subscriber) {
        // Builds the request with refuseSettleAgent, not refuseSettleCompany. Every other step is
        // the same as the company version.
        MapUtils.removeNullEntry(param);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().refuseSettleAgent(param);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
