/*
 * Adapts a Retrofit ResponseBody stream to an OnCallBack. A body is read as text, parsed by
 * fastjson into a Response and handed to onSuccess, while network and HTTP failures become one
 * message for onFault. The two-argument constructor also builds a loading dialog, which onStart
 * shows and onComplete or onError dismisses and drops.
 */
package com.melrovio.bmt.https;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.Response;
import com.melrovio.bmt.dialog.DialogLoading;
import com.melrovio.bmt.utils.LogUtil;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class OnSub extends DisposableObserver<ResponseBody> implements ProgressCancel {

    private Context context;

    private OnCallBack onCallBack;//回调请求结果

    private DialogLoading dialogLoading; //加载框

    private DialogLoading.Builder loadBuilder; //用于加载框默认配置

    /**
     * Nothing in this class sets it to false, so whether a dialog appears depends only on which
     * constructor built the observer.
     */
    private boolean showProgress = true; //是否需要显示加载框 【 true 显示  false 不显示】

    public OnSub(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;//不显示进度条的构造方法
    }

    public OnSub(OnCallBack onCallBack, Context context) {
        this.onCallBack = onCallBack;//显示进度条的构造方法
        this.context = context;
        // The dialog is only built here; it appears once subscription triggers onStart.
        loadBuilder = new DialogLoading.Builder(context)
                .setMessage("加载中...")
                .setCancelable(false)
                .setCancelOutside(false);
        dialogLoading = loadBuilder.create();
    }

    private void showProgressDialog() {
        if (showProgress && dialogLoading != null) {
            dialogLoading.show();
        }
    }

    private void dismissProgressDialog() {
        if (showProgress && dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
        // With the field nulled, a second onStart on the same instance finds no dialog and shows
        // nothing.
        dialogLoading = null;
    }

    @Override
    public void onError(Throwable e) {
        // Each error reaches onFault once, with a specific message where one is known.
        try {
            // A timeout gets only the generic "error:" message.
            if (e instanceof SocketTimeoutException) {
                onCallBack.onFault("error:" + e.getMessage());
            } else if (e instanceof ConnectException) {
                onCallBack.onFault("网络连接超时");
            } else if (e instanceof SSLHandshakeException) {
                onCallBack.onFault("安全证书异常");
            } else if (e instanceof HttpException) {
                // code() is the HTTP status; a 503, for example, matches neither 504 nor 404 and
                // falls to the generic request-failed message.
                int code = ((HttpException) e).code();
                if (code == 504) {
                    onCallBack.onFault("网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    onCallBack.onFault("请求的地址不存在");
                } else {
                    onCallBack.onFault("请求失败");
                }
            } else if (e instanceof UnknownHostException) {
                onCallBack.onFault("域名解析失败");
            } else {
                onCallBack.onFault("error:" + e.getMessage());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            LogUtil.e("OnSub", "error:" + e.getMessage());
            dismissProgressDialog();
            dialogLoading = null;
        }
    }

    @Override
    public void onNext(ResponseBody response) {
        try {
            // string() loads the whole body into memory and can be read only once.
            String body = response.string();
            LogUtil.e("body", body);
            // An empty body, like a body that parses to null, reports code "10000" with null data
            // through onSuccess rather than onFault.
            if (TextUtils.isEmpty(body)) {
                onCallBack.onSuccess("10000", "网络异常", null);
                return;
            }
            Response parseBody = JSON.parseObject(body, Response.class);

            if (parseBody == null) {
                onCallBack.onSuccess("10000", "网络异常", null);
                return;
            }
            String code = parseBody.getCode();
            String msg = parseBody.getErrors();
            String[] data = parseBody.getData();
            // A missing data field becomes a one-element array holding null, so a parsed reply
            // never passes a null array.
            if (data == null) {
                data = new String[1];
            }
            // Login info is cleared before the callback runs, so the callback already sees it
            // gone.
            if ("2".equals(code)) {
                CommonAppConfig.getInstance().clearLoginInfo();
            }
            onCallBack.onSuccess(code, msg, data);
        } catch (Exception e) {
            e.printStackTrace();
            onCallBack.onFault("error:" + e.getMessage());
        }
    }

    @Override
    public void onCancelProgress() {
        // The check skips a second dispose; disposing cancels the upstream subscription behind
        // this observer.
        if (!isDisposed()) {
            dispose();
        }
    }
}
