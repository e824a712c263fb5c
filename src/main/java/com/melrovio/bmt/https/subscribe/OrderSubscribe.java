package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Stateless static entry points for the order endpoints. Each method gets the Observable from
 * getHttpApi() and hands it, with the caller's observer, to toSubscribe. Results and errors reach
 * the caller only through that observer; none of these methods returns anything.
 */
public class OrderSubscribe {
    /**
     * * 下单
     *
     * @param map
     * clientId  必填 客户id
     * carLoadModelId  必填 装载模式
     * carLoadTypeId  必填  车型
     * cityIds  必填  城市id
     * driving  必填  入驻车辆id
     * ownerClientId  必填  货主id
     * remark  必填 备注
     * receiveAddressId  接货地址id
     * receiveAddress  必填 接货地址
     * receiveName  接货者(接货人名字)
     * receiveMobile  必填 接货电话
     * shipmentAddressId 发货地址
     * shipmentAddress  必填 发货人地址
     * shipmentName  必填 发货人
     * shipmentMobile  必填 发货人电话
     * confirmPrice  必填 一口价
     * receiveProvinceCode 接货省Code
     * receiveCityCode  接货市Code
     * receiveAreaCode  接货区县Code
     * shipmentProvinceCode  发货省Code
     * shipmentCityCode  发货市Code
     * shipmentAreaCode  发货区县Code
     * @param subscriber
     */
    public static void doOrder(
            Map<String, String> map,
            DisposableObserver<ResponseBody> subscriber) {
        // This runs on the caller's own map object, not a copy, and before the request is built.
        // Any entry it drops is gone from the caller's map too and never reaches doOrder. A map
        // reused for a second order should be refilled first.
        MapUtils.removeNullEntry(map);
        // The map keys must match the names in the doc above exactly. The map is forwarded as-is,
        // so a misspelt key is sent under that spelling rather than rejected here.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().doOrder(map);
        // The observable is only built above. The subscriber receives nothing until toSubscribe
        // attaches it here, so this call must stay last.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 订单详情
     *
     * @param orderId
     * @param subscriber
     */
    public static void getOrderDetails(String orderId, DisposableObserver<ResponseBody> subscriber) {
        // Unlike the map-based calls, orderId is not filtered. A null or empty id goes to
        // getOrderDetails unchanged.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getOrderDetails(orderId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 买货单列表
     *
     * @param map
     * cityIds 多个id用逗号分隔
     * orderStatus 订单状态 status 10待接单，20已预约，30运输中，40已完成(待评价)，50已评价（订单完成）.90已取消
     * page
     * pageSize
     * @param subscriber
     */
    public static void getBuyOrderList(Map<String, String> map,
                                       DisposableObserver<ResponseBody> subscriber) {
        // orderStatus is sent as a string code. For buy orders 90 (cancelled) is a valid value on
        // top of 10 to 50.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getBuyOrderList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 买货单删除
     *
     * @param map
     * orderId 订单Id
     * @param subscriber
     */
    public static void buyDeleteOrder(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // Only the map is filtered, so an orderId left null here is removed and the delete goes
        // out without it.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().buyDeleteOrder(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 买货单确认到货
     *
     * @param map
     * orderId 订单id
     * clientId 客户id
     * sureInfo 收货信息
     * @param subscriber
     */
    public static void sureDelivery(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().sureDelivery(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 买货单修改地址
     *
     * @param map
     * orderId  订单id
     * receiveAddressId 收货地址id
     * receiveAddress  收货地址
     * receiveName  收货人
     * receiveMobile 收货人电话
     * @param subscriber
     */
    public static void updateAddress(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updateAddress(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 卖货单列表
     *
     * @param map
     * cityIds 多个id用逗号分隔
     * orderStatus 订单状态 status 10待接单，20已预约，30运输中，40已完成(待评价)，50已评价（订单完成）
     * page
     * pageSize
     * @param subscriber
     */
    public static void getSellOrderList(Map<String, String> map,
                                        DisposableObserver<ResponseBody> subscriber) {
        // The codes documented for sell orders stop at 50. Cancelled (90) is listed only for the
        // buy order list.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getSellOrderList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 拒绝取消订单
     * @param map
     * orderId 订单id
     * orderSourceId 订单来源id
     * clientId 客户id（拒绝取消客户id）
     * @param subscriber
     */
    public static void orderRefuseCancel(Map<String, String> map,
                                         DisposableObserver<ResponseBody> subscriber) {
        // orderSourceId and clientId are sent beside orderId. The refusal names both the source
        // and the refusing client.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().orderRefuseCancel(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 卖货单删除
     *
     * @param map
     * orderId 订单Id
     * @param subscriber
     */
    public static void sellDeleteOrder(Map<String, String> map,
                                       DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().sellDeleteOrder(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 卖货单确认
     *
     * @param map
     * orderId 订单id
     * clientId 客户id
     * @param subscriber
     */
    public static void sureOrder(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().sureOrder(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 订单确认到货
     *
     * @param map
     * orderId
     * @param subscriber
     */
    public static void sureOrderArrival(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().sureOrderArrival(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 发货方/平台联找车-长途
     *
     * @param map
     * cityIds 城市id 多个id用逗号分隔
     * distance // 距离 单位：公里
     * page // 页号 默认取第一页
     * pageSize // 每页数量 默认取10条
     * startCode // 出发地省市区code
     * endCode // 目的地省市区code
     * @param subscriber
     */
    public static void getOrderBranchList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // page and pageSize may be left out. Per the doc the server then uses the first page and
        // 10 rows. cityIds holds several ids in one comma-separated string, e.g. "3,7,12".
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getOrderBranchList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 司机/合作社列表
     *
     * @param map
     * cityIds 多个id用逗号分隔
     * loadTypeId 车辆类型 ID
     * page 页号 默认取第一页
     * pageSize 每页数量 默认取10条
     * @param subscriber
     */
    public static void getOrderSourceList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // The same paging defaults apply here: first page, 10 rows when page and pageSize are
        // absent.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getOrderSourceList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 司机/合作社详情
     *
     * @param map
     * orderSourceId 订单来源id（司机/合作社）
     * @param subscriber
     */
    public static void getOrderSourceDetails(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getOrderSourceDetails(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 保存司机/合作社找车结果 发送找车
     *
     * @param map
     * orderId 订单Id
     * depCityName 出发地_市
     * depProvinceName 出发地_省
     * desCityName 目的地_市
     * desProvinceName 目的地_省
     * shipmentName 送货人
     * sourceMobile 货源电话
     * sourceRequire 货源备注
     * confirmPrice 发布一口价
     * remark 单个备注
     * @param subscriber
     */
    public static void OrderBranchSave(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // Saving the search result depends on orderId. Dropping it as a null entry leaves the save
        // with no order to attach to.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().OrderBranchSave(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 取消找车结果
     *
     * @param map
     * orderSourceId 订单来源id
     * orderId 订单id
     * @param subscriber
     */
    public static void OrderBranchCancel(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // The cancel is keyed by both orderSourceId and orderId, so both must be filled for the
        // intended pair.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().OrderBranchCancel(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 保存找车结果  更新
     *
     * @param map
     * orderId 订单Id
     * remark 单停备注
     * confirmPrice 一口价
     * depCityName 出发地_市
     * depCountyName 出发地_县
     * depAddress 出发地_详细地址
     * desCityName 目的地_市
     * desCountyName 目的地_县
     * desAddress 目的地_地址
     * shipmentName 送货人
     * sourceMobile 货源电话
     * sourceRequire 货源备注
     * confirmPrice 发布一口价
     * orderSourceId 订单来源id
     * loadModelId 装载模式
     * orderId 订单id
     * @param subscriber
     */
    public static void OrderBranchUpdate(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // This sends the same kind of fields as OrderBranchSave, plus orderSourceId and
        // loadModelId, to update an existing result.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().OrderBranchUpdate(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 司机/合作社  拒绝下单
     * @param map
     * orderSourceId 订单来源id（司机/合作社）
     * orderId 订单Id
     * @param subscriber
     */
    public static void OrderSourceConfirmRefuse(Map<String, String> map
            , DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        // The observable is split onto its own line only for width. Building it and then
        // subscribing keep the same order as the other methods.
        Observable<ResponseBody> observable =
                RetrofitFactory.getInstance().getHttpApi().OrderSourceConfirmRefuse(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
