/*
 * Lazily created singleton that holds the app's one HttpApi. The constructor builds an OkHttp
 * client with a 15 s connect and 30 s read timeout and an interceptor that stamps the token onto
 * every request, then has Retrofit with the RxJava2 adapter create the api from its interface.
 * toSubscribe runs a call on RxJava's io pool and delivers the results to the observer on the
 * Android main thread.
 */
package com.melrovio.bmt.https;

import com.melrovio.bmt.app.CommonAppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the one HttpApi against URLConstant.BASE_URL. Every call carries the login token in the
 * "token" header; toSubscribe runs a call on an io thread and answers the observer on the main
 * thread.
 */
public class RetrofitFactory {
    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static RetrofitFactory sInstance;
    private final HttpApi httpApi;

    private RetrofitFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The token is read on each request rather than once at build time, so a login
                    // or logout applies from the next call. A null token is sent as an empty
                    // header, and header() replaces any existing "token" header.
                    String token = CommonAppConfig.getInstance().getToken();
                    return chain.proceed(chain.request().newBuilder()
                            .header("token", token == null ? "" : token)
                            .build());
                })
                .build();
        httpApi = new Retrofit.Builder()
                .baseUrl(URLConstant.BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(HttpApi.class);
    }

    /**
     * synchronized ensures that concurrent first calls still build only one instance.
     */
    public static synchronized RetrofitFactory getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitFactory();
        }
        return sInstance;
    }

    public HttpApi getHttpApi() {
        return httpApi;
    }

    public void toSubscribe(Observable<ResponseBody> observable, DisposableObserver<ResponseBody> subscriber) {
        // subscribeOn moves the network call off the main thread, and observeOn lets the observer
        // touch views. Disposing the subscriber drops its results.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
