/*
 * Makes the app's payment calls: recharge, withdrawal, order payment, settlement and a
 * payment-result query. Each static method runs the same three steps on
 * RetrofitFactory.getInstance(): pass the caller's field map through MapUtils.removeNullEntry, ask
 * getHttpApi() for an Observable of the raw ResponseBody, then hand that observable and the
 * caller's DisposableObserver to toSubscribe. The class keeps no state of its own, and the body
 * reaches the caller unparsed, only through the observer it supplied.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

public class PaySubscribe {

    /**
     * 用户充值
     *
     * @param map
     * orderNum
     * amount
     * payType
     * clientId
     * @param subscriber
     */
    public static void accountRecharge(
            Map<String, String> map,
            DisposableObserver<ResponseBody> subscriber) {
        // The return value of removeNullEntry is not kept, so its effect lands on the map object
        // the caller passed in and still holds. The cleaning must come before the api call,
        // because that call receives this same map.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().accountRecharge(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 账户提现
     *
     * @param map
     * money
     * @param subscriber
     */
    public static void accountCash(
            Map<String, String> map,
            DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().accountCash(map);
        // The observer is the only way the outcome gets back to the caller. Because it is a
        // DisposableObserver, the caller can dispose it to stop receiving the response, for
        // example when its screen closes.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 订单支付
     *
     * @param map
     * accountType
     * amount
     * clientId
     * isFeedback
     * orderFeedbackTip
     * orderNum
     * orderTip
     * payType
     * tenantId
     * token
     * @param subscriber
     */
    public static void payOrder(
            Map<String, String> map,
            DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().payOrder(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }


    /**
     * 收益结算
     *
     * @param map
     * clientId
     * payType
     * @param subscriber
     */
    public static void paySettle(
            Map<String, String> map,
            DisposableObserver<ResponseBody> subscriber) {
        // Settlement follows the same clean-then-send path as recharge and withdrawal. Only the
        // api method differs, so any change to the shared steps has to be repeated in every method
        // here.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().paySettle(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 查询微信支付结果
     *
     * @param map
     * orderId
     * @param subscriber
     */
    public static void queryPayResult(Map<String, String> map,
                                      DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        // The public name queryPayResult maps onto the api method queryWxPayResult, so that is the
        // name to search for in the api.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().queryWxPayResult(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
