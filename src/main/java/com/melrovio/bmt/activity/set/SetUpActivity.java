/*
 * Settings screen that opens other screens from its rows, shows and clears the cache size, logs
 * out, and runs an in-app update. For the update, checkVersion asks the server for version data
 * and compares it with the local version name; confirming the update dialog opens a progress
 * dialog, then obtainPermission or onRequestPermissionsResult starts downloadAPK. downloadAPK
 * streams the package on a worker thread and posts progress and completion to
 * mUpdateProgressHandler on the main thread, which calls installAPK. installAPK checks the package
 * name and signatures before handing the file to the system installer. The steps share
 * upVersionUrl, server_version, mSavePath, mProgress and mIsCancel, which are set in that order.
 */
package com.melrovio.bmt.activity.set;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.pay.SetPayActivity;
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.activity.user.MyPhoneActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.bean.VersionBean;
import com.melrovio.bmt.comm.Constants;
import com.melrovio.bmt.dialog.DialogCentreNoVersion;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.dialog.DialogCentreUpVersion;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.SystemSubscribe;
import com.melrovio.bmt.utils.CacheUtils;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * @Description:设置
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SetUpActivity";
    private RelativeLayout rl_back;
    private TextView tv_version;
    private LinearLayout ll_phone;
    private LinearLayout ll_account_security;
    private LinearLayout ll_pay;
    private LinearLayout ll_version;
    private LinearLayout ll_about;
    private LinearLayout ll_advise;
    private LinearLayout ll_cache;
    private TextView tv_out_login;
    private TextView tv_cache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_up;

    }

    /**
     * Views are bound first because initData writes into tv_version and tv_cache.
     */
    @Override
    protected void main() {
        //初始化布局
        initView();
        //初始化数据
        initData();
        //初始化监听
        initListener();
    }

    /**
     * Every row uses this activity as its one click listener, so onClick tells the rows apart by
     * view id.
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_phone = findViewById(R.id.ll_phone);
        ll_account_security = findViewById(R.id.ll_account_security);
        ll_pay = findViewById(R.id.ll_pay);
        ll_version = findViewById(R.id.ll_version);
        ll_about = findViewById(R.id.ll_about);
        ll_advise = findViewById(R.id.ll_advise);
        ll_cache = findViewById(R.id.ll_cache);
        tv_version = findViewById(R.id.tv_version);
        tv_cache = findViewById(R.id.tv_cache);
        tv_out_login = findViewById(R.id.tv_out_login);

        rl_back.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_account_security.setOnClickListener(this);
        ll_pay.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_advise.setOnClickListener(this);
        ll_cache.setOnClickListener(this);
        tv_out_login.setOnClickListener(this);
    }

    private void initData() {
        // The same version string is later compared with the server's version name in
        // checkVersion.
        tv_version.setText(CommonAppConfig.getInstance().getVersion());
        //显示缓存大小
        try {
            // The cache size is computed twice, once for the log and once for the label; any
            // exception is swallowed and the label keeps its layout text.
            LogUtil.e(CacheUtils.getTotalCacheSize(mContext));
            tv_cache.setText(CacheUtils.getTotalCacheSize(mContext));
        } catch (Exception ignored) {
        }
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // The tap is handled only when Utils.isFastClick returns true; otherwise the whole click
        // is dropped.
        if (!Utils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.ll_phone://我的手机
                Intent mintent = new Intent(mContext, MyPhoneActivity.class);
                startActivity(mintent);
                break;
            case R.id.ll_account_security://账户安全
                Intent intent = new Intent(mContext, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pay://支付
                Intent payIntent = new Intent(mContext, SetPayActivity.class);
                startActivity(payIntent);
                break;
            case R.id.ll_version://软件版本
                checkVersion();
                break;
            case R.id.ll_about://关于
                Intent aboutIntent = new Intent(mContext, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.ll_advise://意见反馈
                Intent adviseIntent = new Intent(mContext, AdviseActivity.class);
                startActivity(adviseIntent);
                break;
            case R.id.ll_cache://清理缓存
                Bundle bundle = new Bundle();
                bundle.putString("title", "温馨提示");
                bundle.putString("content", "是否清理缓存？");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                DialogCentreTipsConfirmTitle dialog = new DialogCentreTipsConfirmTitle();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialog.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            // The size is read again after clearing so the label shows what
                            // remains; a failure leaves the old label unchanged.
                            CacheUtils.clearAllCache(mContext);
                            tv_cache.setText(CacheUtils.getTotalCacheSize(mContext));
                        } catch (Exception ignored) {
                        }
                    }
                });
                break;
            case R.id.tv_out_login://退出登录
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "温馨提示");
                bundle2.putString("content", "是否确认退出登录？");
                bundle2.putString("cancel_desc", "取消");
                bundle2.putString("confirm_desc", "确定");
                DialogCentreTipsConfirmTitle dialog2 = new DialogCentreTipsConfirmTitle();
                dialog2.setArguments(bundle2);
                dialog2.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialog2.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        // The token is set to an empty string before the login screen opens, and
                        // finish removes this screen so Back does not return to it.
                        CommonAppConfig.getInstance().setToken("");
                        Intent loginIntent = new Intent(mContext, LoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * 检查版本更新
     */
    private void checkVersion(){
        // Captured by the callback below and compared there with the server's version name.
        String version = CommonAppConfig.getInstance().getVersion();
        LogUtil.e(version);
        SystemSubscribe.checkVersion(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] info) {
                // Only code "0" is handled; any other code shows nothing and gives no toast.
                if ("0".equals(code)) {
                    // The first info entry is expected to hold a JSON object, which is mapped onto
                    // VersionBean.
                    JSONObject data = JSON.parseObject(info[0]);
                    VersionBean versionBean = JSON.toJavaObject(data, VersionBean.class);
                    final String versionName = versionBean.getVersionName();
                    // This is exact string equality, so any difference in the name, not only a
                    // higher server version, leads to the update dialog.
                    if (version.equals(versionName)) {
                        //当前为最新版本
                        DialogCentreNoVersion.showDialog(getSupportFragmentManager());
                    } else {
                        //需要更新 判断是否强制更新
                        final String isMandatory = versionBean.getIsMandatory();
                        // The URL and version code are kept in fields because downloadAPK and
                        // installAPK use them later to fetch the file and build its name.
                        upVersionUrl = versionBean.getVersionUrl();
                        String remark = versionBean.getRemark();
                        server_version = versionBean.getVersionCode();
                        // An empty remark is replaced with a fixed two-item note so the dialog
                        // always has text.
                        if (TextUtils.isEmpty(remark)) {
                            remark = "1.更新说明\n2.更新说明";
                        }
                        // isMandatory is passed to the dialog unchanged; how it is used is up to
                        // DialogCentreUpVersion.
                        DialogCentreUpVersion dialogUpVersion = new DialogCentreUpVersion(remark, isMandatory);
                        dialogUpVersion.show(getSupportFragmentManager(), "DialogCentreUpVersion");
                        dialogUpVersion.setUpVersionClickListener(new DialogCentreUpVersion.UpVersionClickListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming starts the download flow: progress dialog, permission
                                // check, then download.
                                showDownloadDialog();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogUtil.e(TAG, "onFault: ------checkVersion");
                ToastUtil.show(errorMsg);
            }
        }, mContext));
    }

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage request.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    private ProgressBar mProgressBar;
    private Dialog mDownloadDialog;
    /**
     * Written by the download thread and read on the main thread by mUpdateProgressHandler when it
     * gets message 1.
     */
    private int mProgress;
    private String mSavePath;
    /**
     * Set by the dialog's cancel button and checked by the download loop before each read.
     */
    private boolean mIsCancel = false;
    /**
     * Filled from the server response in checkVersion before any download can start.
     */
    private String upVersionUrl = "";

    /**
     * 显示下载更新对话框
     */
    protected void showDownloadDialog() {
        // Resets the flag so a cancel from an earlier download does not stop this one at its first
        // read.
        mIsCancel = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("下载中");
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        mProgressBar = view.findViewById(R.id.id_progress);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {   // 取消更新
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();   // 隐藏对话框
                // Dismissing only closes the dialog; the flag is what makes the worker leave its
                // loop and delete the partial file.
                mIsCancel = true;
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show(); // 显示对话框
        // The dialog is shown before the permission check, so the download begins either here or
        // later in onRequestPermissionsResult.
        obtainPermission();
    }

    /**
     * Supplies the file name, so a versionCode of "15" gives BMT15.apk in mSavePath.
     */
    private String server_version;
    private void downloadAPK() {
        File apkFile = new File(mSavePath, "BMT" + server_version + ".apk");
        // A file already saved under this version's name is installed directly with no new
        // download.
        if (apkFile.exists()) {
            installAPK();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 判断SD卡是否挂载
                        String storageState = Environment.getExternalStorageState();
                        // If storage is not mounted, the thread ends without writing a file or
                        // sending any message.
                        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                            // mSavePath is assigned here, and installAPK later builds the same
                            // path from it.
                            mSavePath = Constants.APK_PATH; // 下载保存目录
                            File file = new File(mSavePath);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            URL url = new URL(upVersionUrl);
                            // 打开连接
                            HttpURLConnection con = (HttpURLConnection) url.openConnection();
                            con.connect();
                            InputStream is = con.getInputStream();
                            // The length comes from the response header and is the denominator of
                            // the progress percentage.
                            int length = con.getContentLength();
                            File apkFile = new File(mSavePath, "BMT" + server_version + ".apk");
                            FileOutputStream fos = new FileOutputStream(apkFile);
                            int count = 0;
                            // 缓存
                            byte[] buf = new byte[1024];
                            // 写入到文件中
                            while (true) {
                                // The cancel flag is polled once per 1024-byte chunk, so a cancel
                                // takes effect before the next read.
                                if (!mIsCancel) {
                                    int numRead = is.read(buf);
                                    // The progress below uses float division; for example, 512000
                                    // of 1024000 bytes gives 0.5 × 100 = 50, whereas integer
                                    // division would stay at 0 until the end.
                                    count += numRead;
                                    // 计算进度条的当前位置
                                    mProgress = (int) (((float) count / length) * 100);
                                    // 更新进度条
                                    mUpdateProgressHandler.sendEmptyMessage(1);
                                    // 下载结束
                                    if (numRead < 0) {
                                        // 安装文件
                                        mUpdateProgressHandler.sendEmptyMessage(2);
                                        // Message 2 is sent when the stream reports its end, so
                                        // installation is requested only after every chunk has
                                        // been written.
                                        break;
                                    }
                                    // Writes only numRead bytes so the last, partly filled buffer
                                    // adds no stale bytes.
                                    fos.write(buf, 0, numRead);
                                } else {
                                    break;
                                }
                            }
                            // The streams are closed after the loop; an exception thrown earlier
                            // skips this and is only printed.
                            fos.close();
                            is.close();
                            // 取消下载时删除不完整的文件
                            if (mIsCancel) {
                                // Deleting the partial file matters because downloadAPK installs
                                // any file that already exists under this name.
                                apkFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * The handler is created during activity construction, so handleMessage runs on the main
     * thread. Message 1 moves the progress bar to mProgress, and message 2 closes the dialog and
     * installs.
     */
    private Handler mUpdateProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 设置进度条
                    mProgressBar.setProgress(mProgress);
                    break;
                case 2:
                    // 隐藏当前下载对话框
                    mDownloadDialog.dismiss();
                    // 安装 APK 文件
                    installAPK();
                    break;
            }
        }
    };

    /**
     * 安装APK文件
     */
    protected void installAPK() {
        // Rebuilds the same path that downloadAPK wrote to; if no file is there, nothing happens.
        File apkFile = new File(mSavePath, "BMT" + server_version + ".apk");
        if (!apkFile.exists()) {
            return;
        }
        // A package whose name or signatures differ from the running app is deleted and never
        // given to the installer.
        if (!isSignedLikeInstalledApp(apkFile)) {
            apkFile.delete();
            ToastUtil.show("安装包校验失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileprovider", which must match the
            // provider the app declares.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Older versions accept a direct file URI to the saved package.
            uri = Uri.parse("file://" + apkFile.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 判断安装包的包名和签名是否与当前应用一致
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        // Reads the signatures of the archive and of the installed app. The result is true only if
        // the archive parses, has the same package name, carries at least one signature, and its
        // signature array equals the installed one element by element in order.
        PackageManager pm = getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the running package cannot be found, the check fails and the file is treated as
            // invalid.
            return false;
        }
    }

    /**
     * 判断权限是否被允许
     */
    private void obtainPermission() {
        // Both read and write permission must already be granted to download at once; otherwise
        // both are requested and the download waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Even with permission, nothing is downloaded unless external storage reports itself
            // as mounted.
            if (SetUpActivity.hasSdcard()) {
                downloadAPK();
            } else {
                ToastUtil.show("设备没有SD卡！");
            }
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Only the first result, the read permission, decides whether downloadAPK runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadAPK();
            } else {
                //权限被拒绝，提示用户
                ToastUtil.show("请允许打操作SDCard！！");
            }
        }
    }

    /**
     * 判断是否有sd卡
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED, so a read-only mount or missing storage counts as no card.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }
}
