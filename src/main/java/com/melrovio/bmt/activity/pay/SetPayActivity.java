/*
 * Settings screen that shows the app version and current cache size, and sends row taps to other
 * screens or to confirmation dialogs. main() runs initView, which binds the rows and labels and
 * makes this activity their click listener, then initData, which fills the version and cache
 * labels. Each tap goes through onClick, which drops it unless the click guard passes, then
 * switches on the view id. Clearing the cache and logging out first show a confirmation dialog and
 * act only in its onConfirm callback.
 */
package com.melrovio.bmt.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.set.AccountSecurityActivity;
import com.melrovio.bmt.activity.user.LoginActivity;
import com.melrovio.bmt.activity.user.ModifyPhoneActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.base.BaseActivity;
import com.melrovio.bmt.dialog.DialogCentreTipsConfirmTitle;
import com.melrovio.bmt.utils.CacheUtils;
import com.melrovio.bmt.utils.LogUtil;
import com.melrovio.bmt.utils.Utils;

public class SetPayActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    /**
     * Tappable rows bound in initView. Each one routes to a case in onClick by its view id.
     */
    private LinearLayout ll_phone, ll_account_security, ll_pay, ll_version, ll_about, ll_advise, ll_contact, ll_cache;
    private TextView tv_version, tv_cache, tv_out_login;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_pay;
    }

    /**
     * Order matters: initData writes to tv_version and tv_cache, so initView must have bound them
     * first.
     */
    @Override
    protected void main() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        ll_phone = findViewById(R.id.ll_phone);
        ll_account_security = findViewById(R.id.ll_account_security);
        ll_pay = findViewById(R.id.ll_pay);
        ll_version = findViewById(R.id.ll_version);
        ll_about = findViewById(R.id.ll_about);
        ll_advise = findViewById(R.id.ll_advise);
        ll_contact = findViewById(R.id.ll_contact);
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
        ll_contact.setOnClickListener(this);
        ll_cache.setOnClickListener(this);
        tv_out_login.setOnClickListener(this);
    }

    private void initData() {
        // The version text comes from the shared CommonAppConfig singleton, not from this screen.
        tv_version.setText(CommonAppConfig.getInstance().getVersion());
        try {
            // The cache size is computed twice, once for the log and once for the label. An
            // exception skips setting the label.
            LogUtil.e(CacheUtils.getTotalCacheSize(mContext));
            tv_cache.setText(CacheUtils.getTotalCacheSize(mContext));
        } catch (Exception e) {
        }
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        // Handling goes on only when Utils.isFastClick() returns true; otherwise the click is
        // dropped before any screen or dialog opens.
        if (!Utils.isFastClick()) {
            return;
        }
        Intent intent;
        switch (v.getId()) {
            // The back row only finishes this activity, returning to whatever started it.
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_phone:
                intent = new Intent(mContext, ModifyPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_account_security:
                intent = new Intent(mContext, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pay:
                intent = new Intent(mContext, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_version:
                intent = new Intent(mContext, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about:
                intent = new Intent(mContext, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_advise:
                intent = new Intent(mContext, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_contact:
                intent = new Intent(mContext, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_cache:
                // These four strings are passed to the dialog as arguments for its title, message
                // and two button labels.
                Bundle bundle = new Bundle();
                bundle.putString("title", "温馨提示");
                bundle.putString("content", "是否清理缓存？");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                dialogCentreTipsConfirmTitle.setArguments(bundle);
                // show() commits a fragment transaction, so the listener set on the next line is
                // attached before the user can tap a button.
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            // After clearing, the size is read again so the label shows what
                            // remains rather than the old total.
                            CacheUtils.clearAllCache(mContext);
                            tv_cache.setText(CacheUtils.getTotalCacheSize(mContext));
                        } catch (Exception e) {
                        }
                    }
                });
                break;
            case R.id.tv_out_login:
                // bundle and dialogCentreTipsConfirmTitle are the variables declared in the
                // ll_cache case. A switch body is one scope, so this case assigns them without
                // declaring them. Moving or deleting that case means declaring them here.
                bundle = new Bundle();
                bundle.putString("title", "温馨提示");
                bundle.putString("content", "是否确认退出登录？");
                bundle.putString("cancel_desc", "取消");
                bundle.putString("confirm_desc", "确定");
                dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                dialogCentreTipsConfirmTitle.setArguments(bundle);
                dialogCentreTipsConfirmTitle.show(getSupportFragmentManager(), "DialogCentreTipsConfirmTitle");
                dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                    @Override
                    public void onConfirm() {
                        // The token is reset and the login screen is started before finish(), so
                        // pressing back from login does not return to this settings screen.
                        CommonAppConfig.getInstance().setToken("");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
        }
    }
}
