/*
 * Coal data request helpers, all static and without shared state. Map-based methods first pass the
 * caller's map through MapUtils.removeNullEntry, while getCoalDetails forwards its single id
 * directly. Each one builds the call from the RetrofitFactory singleton's HTTP API and hands that
 * Observable and the caller's observer to toSubscribe.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

public class CoalSubscribe {

    /**
     * A single string id skips the null-entry pass, so a null coalTagId reaches getCoalDetails
     * unchanged.
     */
    public static void getCoalDetails(String coalTagId, DisposableObserver<ResponseBody> subscriber) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCoalDetails(coalTagId);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getCoalPriceTrend(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        // Runs before the call is built, so the API receives the map after removeNullEntry has
        // worked on it.
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCoalPriceTrend(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getCoalPriceTrendDate(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCoalPriceTrendDate(map);
        // A DisposableObserver may be subscribed only once, so each call here needs a fresh
        // observer such as a new OnSub.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getCoalPriceKLine(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCoalPriceKLine(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getCoalPriceTrendYear(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCoalPriceTrendYear(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getReportDataList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getReportDataList(map);
        // The method returns nothing; any list arrives only through the observer's callbacks.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getReportDataDetails(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getReportDataDetails(map);
        // Same steps as getReportDataList; the two differ only in the API method chosen.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getRealCoalPrice(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getRealCoalPrice(map);
        // Whatever keys the caller put in the map are sent; nothing here supplies defaults.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getCoalCategory(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getCoalCategory(map);
        // As with the other helpers, any error surfaces through the observer's onError, not as an
        // exception from this method.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

}
