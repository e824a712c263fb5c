/*
 * Merchant and goods request helpers built on the RetrofitFactory singleton. Map-based methods
 * first pass the caller's map through MapUtils.removeNullEntry; the others forward their string
 * arguments directly as API parameters. Each builds the Observable for its endpoint and hands it
 * with the caller's observer to toSubscribe, and results arrive only through that observer.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

public class MerchantSubscribe {

    /**
     * 煤品列表
     *
     * @param map          参数
     * @param subscriber 回调
     */
    public static void getCoalGoodsList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // removeNullEntry's result is ignored, so the caller's own map, after that step, is what
        // gets sent.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCoalGoodsList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 商户的煤品列表
     *
     * @param risId        参数
     * @param subscriber 回调
     */
    public static void getCoalGoodsListByMerchantId(String risId, DisposableObserver<ResponseBody> subscriber) {

        // The id goes straight to the API without a null-entry pass, so a null risId is forwarded
        // as is.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCoalGoodsListByMerchantId(risId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getAgentListByMerchant(String latY,String lngX,String risId, DisposableObserver<ResponseBody> subscriber) {
        // The three strings reach the API by position in the order latY, lngX, risId, so swapping
        // the first two sends mismatched values.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getAgentListByMerchant(latY,lngX,risId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getMerchantDetails(String risId, DisposableObserver<ResponseBody> subscriber) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMerchantDetails(risId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getMerchantByPhone(String mobile, DisposableObserver<ResponseBody> subscriber) {
        // The mobile string is forwarded exactly as given; nothing here trims or reformats it.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMerchantByPhone(mobile);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getMerchantList(Map<String,String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        // Same map path as getCoalGoodsList; only the API method differs.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMerchantList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getAgentListByMineId(Map<String,String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        // Keys are not checked here, so an empty map is sent as an empty request.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getAgentListByMineId(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getGoodsDetails(String coalTagId, DisposableObserver<ResponseBody> subscriber) {
        // A single id skips the null-entry step, like getMerchantDetails above.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getGoodsDetails(coalTagId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

}
