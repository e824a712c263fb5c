/*
 * Sends one test request: userName is passed unchanged to the api's test call, and toSubscribe
 * delivers the raw ResponseBody to the caller's observer.
 */
package com.melrovio.bmt.https.subscribe;

import com.melrovio.bmt.https.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class TestSubscribe {

    public static void test(String userName,
                            DisposableObserver<ResponseBody> subscriber) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().test(userName);
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber);
    }
}
