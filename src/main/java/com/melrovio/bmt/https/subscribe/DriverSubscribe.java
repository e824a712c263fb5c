/*
 * Driver request helpers that share one path. Each passes the caller's map through
 * MapUtils.removeNullEntry, takes the matching call from the RetrofitFactory singleton's HTTP API
 * and subscribes the given observer through toSubscribe. Reads and state-changing calls follow the
 * same steps, and none of the methods keeps state or returns a value.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

public class DriverSubscribe {

    public static void getDriverList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // The map is the caller's own object; removeNullEntry's result is not used, so any change
        // it makes stays in that map.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getDriverList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void relationDriverCar(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        // relationNoDriverCar below differs only in the API method it calls; the map contents each
        // one needs are set by the caller.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().relationDriverCar(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void relationNoDriverCar(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().relationNoDriverCar(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void relationDriverOwner(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().relationDriverOwner(map);
        // Every request parameter comes from the map, so an absent key is simply not validated
        // here.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getDriverRelationCar(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getDriverRelationCar(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void doFreezeDriver(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().doFreezeDriver(map);
        // No check or confirmation is made before this state-changing call is built and
        // subscribed.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void doUnbindDriver(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().doUnbindDriver(map);
        // A DisposableObserver may be subscribed only once, so reusing an observer from an earlier
        // call here is not allowed by RxJava.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
