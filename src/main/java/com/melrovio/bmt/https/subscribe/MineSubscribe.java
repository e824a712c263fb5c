/*
 * Mine request helpers. getMineList passes a map through MapUtils.removeNullEntry first,
 * getMineDetails forwards a single id, and both subscribe the caller's observer through the
 * RetrofitFactory singleton.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;
import com.melrovio.bmt.utils.MapUtils;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.Map;

import okhttp3.ResponseBody;

public class MineSubscribe {

    public static void getMineList(Map<String, String> map, DisposableObserver<ResponseBody> subscriber) {
        MapUtils.removeNullEntry(map);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMineList(map);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }

    public static void getMineDetails(String id, DisposableObserver<ResponseBody> subscriber) {
        // No null-entry step here; the id reaches getMineDetails exactly as passed.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMineDetails(id);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
