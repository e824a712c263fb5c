/*
 * Vehicle request helpers with one shape. Each sends the caller's map through
 * MapUtils.removeNullEntry, gets the matching call from the RetrofitFactory singleton's HTTP API
 * and passes that Observable with the caller's observer to toSubscribe. They keep no state, so
 * each result reaches only the observer given.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

public class CarSubscribe {

    /**
     * 车辆列表
     *
     * @param map          参数
     * @param subscriber 回调
     */
    public static void getCarList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // The return value is ignored, so whatever removeNullEntry does happens to the caller's
        // own map, which is then sent.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCarList(map);
        // Passing an OnSub here routes the reply through its JSON parsing, callback and dialog
        // handling.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * 更新车辆
     *
     * @param map          参数
     * @param subscriber 回调
     */
    public static void updateCar(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updateCar(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getCarDetails(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCarDetails(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void deleteCar(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().deleteCar(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    /**
     * Keys in the map go out as given; this class neither adds nor checks any, so the endpoint's
     * required fields come from the caller.
     */
    public static void getCarRelationDriver(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCarRelationDriver(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
