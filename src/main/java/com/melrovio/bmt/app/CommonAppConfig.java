/*
 * Holds app-wide session state and app metadata behind one lazily created instance. Uid, token and
 * coordinates are never kept in fields: each getter and setter goes straight to SpUtil under a
 * fixed key. The user bean is cached in memory and rebuilt on demand from the JSON stored under
 * "userInfo". Version, app name and icon id are looked up once through App.sInstance and then
 * cached. HOST is read from manifest meta-data when the class is first initialised, so
 * App.sInstance must already be set by then, or that initialisation throws.
 */
package com.melrovio.bmt.app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.SpUtil;
import com.melrovio.bmt.utils.WordUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonAppConfig {
    public static final Map<String, String> HEADER = new HashMap<>();
    /**
     * Computed once, during class initialisation. It stays null if the package lookup throws
     * NameNotFoundException.
     */
    public static final String HOST = getHost();
    private static CommonAppConfig sInstance;
    private String mVersion;
    private UserBean mUserBean;
    private String mAppName;
    private int mAppIconRes;
    /**
     * Resource lookups by name use this fixed package rather than the runtime package name.
     */
    private static String package_name = "com.melrovio.bmt";
    /**
     * Plain in-memory flags with no persistence, so they start false again in a new process.
     */
    private boolean mLaunched;
    private boolean mFrontGround;

    private CommonAppConfig() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            synchronized (CommonAppConfig.class) {
                if (sInstance == null) {
                    sInstance = new CommonAppConfig();
                }
            }
        }
        return sInstance;
    }

    private static String getHost() {
        return getMetaDataString("SERVER_HOST");
    }

    public static String getWXAppId() {
        return getMetaDataString("WX_APP_ID");
    }

    /**
     * Not cached, so every call reads the "uid" entry from SpUtil.
     */
    public String getUid() {
        return SpUtil.getInstance().getStringValue("uid");
    }

    public void setUid(String uid) {
        SpUtil.getInstance().setStringValue("uid", uid);
    }

    public String getToken() {
        return SpUtil.getInstance().getStringValue("token");
    }

    public void setToken(String token) {
        SpUtil.getInstance().setStringValue("token", token);
    }

    public String getLongitude() {
        return SpUtil.getInstance().getStringValue("longitude");
    }

    public void setLongitude(String longitude) {
        SpUtil.getInstance().setStringValue("longitude", longitude);
    }

    public String getLatitude() {
        return SpUtil.getInstance().getStringValue("latitude");
    }

    public void setLatitude(String latitude) {
        SpUtil.getInstance().setStringValue("latitude", latitude);
    }

    /**
     * The uid goes into the log, but the token value is left out of its log line.
     */
    public void setLoginInfo(String uid, String token) {
        LogUtil.e("登录成功", "uid------>" + uid);
        LogUtil.e("登录成功", "token------>");
        setUid(uid);
        setToken(token);
    }

    /**
     * Uid and token are overwritten with empty strings rather than removed. The stored "userInfo"
     * is emptied as well as the cached bean, because otherwise getUserBean would parse the old
     * JSON again on its next call.
     */
    public void clearLoginInfo() {
        setUid("");
        setToken("");
        setUserBean(null);
        LogUtil.e("清除登录信息", "token------>");
        SpUtil.getInstance().setStringValue("userInfo", "");
    }

    /**
     * Sets the in-memory copy only; nothing is written to the "userInfo" entry.
     */
    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    /**
     * Falls back to parsing the stored JSON only while the cache is null. After clearLoginInfo the
     * stored value is "", isEmpty is true, and null is returned.
     */
    public UserBean getUserBean() {
        if (mUserBean == null) {
            String saveUserInfo = SpUtil.getInstance().getStringValue("userInfo");
            if (!TextUtils.isEmpty(saveUserInfo)) {
                mUserBean = JSON.parseObject(saveUserInfo, UserBean.class);
            }
        }
        return mUserBean;
    }

    /**
     * A failed lookup leaves mVersion empty, so the next call tries again.
     */
    public String getVersion() {
        if (TextUtils.isEmpty(mVersion)) {
            try {
                PackageManager manager = App.sInstance.getPackageManager();
                PackageInfo info = manager.getPackageInfo(App.sInstance.getPackageName(), 0);
                mVersion = info.versionName;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVersion;
    }

    /**
     * getIdentifier looks "app_name" up by name inside package_name. An empty result is retried on
     * every call.
     */
    public String getAppName() {
        if (TextUtils.isEmpty(mAppName)) {
            int resId = App.sInstance.getResources().getIdentifier("app_name", "string", package_name);
            mAppName = WordUtil.getString(resId);

        }
        return mAppName;
    }

    /**
     * Zero is the "not resolved yet" marker. getIdentifier also returns 0 when nothing matches, so
     * a missing icon is looked up again on each call.
     */
    public int getAppIconRes() {
        if (mAppIconRes == 0) {
            mAppIconRes = App.sInstance.getResources().getIdentifier("ic_launcher", "mipmap", package_name);
        }
        return mAppIconRes;
    }

    /**
     * GET_META_DATA is needed for appInfo.metaData to be filled in. Returns null when the package
     * name is not found.
     */
    private static String getMetaDataString(String key) {
        String res = null;
        try {
            ApplicationInfo appInfo = App.sInstance.getPackageManager()
                    .getApplicationInfo(App.sInstance.getPackageName(),
                            PackageManager.GET_META_DATA);
            res = appInfo.metaData.getString(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Null or empty names return false without querying. Otherwise it does a linear,
     * case-insensitive scan of the packages the system reports to this app.
     */
    public static boolean isAppExist(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = App.sInstance.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (PackageInfo pInfo : packages) {
                if (packageName.equalsIgnoreCase(pInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The Context must be an Activity, or the cast throws ClassCastException. peekDecorView
     * returns null before the window's decor exists, and in that case nothing is hidden.
     */
    public void hideInput(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        //隐藏软键盘
        View v = ((Activity) mContext).getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public String getPackage_name() {
        return package_name;
    }

    public boolean isLaunched() {
        return mLaunched;
    }

    public void setLaunched(boolean launched) {
        mLaunched = launched;
    }

    public boolean isFrontGround() {
        return mFrontGround;
    }

    public void setFrontGround(boolean frontGround) {
        mFrontGround = frontGround;
    }
}
