/*
 * Shows a bottom-sheet payment dialog for the amount passed as "pay_money". It fetches the user's
 * usable balance and lets the user pick pay type "1" (the balance row) or "2" (the wx row).
 * onCreateView reads the argument, binds the views, starts the balance request and wires the click
 * handlers, and onStart then docks the window to the bottom at full screen width. The balance
 * callback fills balance_use and picks a default type; the balance row and the confirm button both
 * rely on those fields. Confirming with type "1" first checks that the cached user has a pay
 * password, and otherwise the chosen type goes to the host through PayClickListener.
 */
package com.melrovio.bmt.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.pay.SetPayPwdActivity;
import com.melrovio.bmt.app.CommonAppConfig;
import com.melrovio.bmt.bean.AccountMoney;
import com.melrovio.bmt.bean.UserBean;
import com.melrovio.bmt.https.OnCallBack;
import com.melrovio.bmt.https.OnSub;
import com.melrovio.bmt.https.subscribe.UserSubscribe;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.ToastUtil;
import com.melrovio.bmt.utils.Utils;

public class DialogBottomPay extends DialogFragment {

    private final static String TAG = DialogBottomPay.class.getName();

    /**
     * Captured in onCreateView and later used for the screen width in onStart and for the Intent
     * that opens SetPayPwdActivity.
     */
    private Context context;
    private ImageView iv_close;
    private ImageView iv_balance_choose;
    private ImageView iv_wx_choose;
    private LinearLayout ll_balance_choose;
    private LinearLayout ll_wx_choose;
    private TextView tv_money;
    private TextView tv_balance_use;
    private TextView tv_confirm;
    /**
     * Read at click time, so it may be set before or after the dialog is shown; while it is null,
     * confirm does nothing at all.
     */
    private PayClickListener payClickListener;

    /**
     * Holds "1" or "2" once set, either by the balance callback's default choice or by a tap on
     * one of the two rows.
     */
    private String pay_type;
    /**
     * Amount text from the arguments; it is passed to Double.parseDouble for both display and
     * comparison, so it has to be numeric.
     */
    private String pay_money;
    /**
     * Usable balance as text from the server; it stays null until the balance request succeeds
     * with code "0".
     */
    private String balance_use;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // Window features have to be requested before the dialog's content view is set, which
        // happens after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getArguments();
        // Read before initData runs so that the asynchronous balance callback can compare against
        // it.
        pay_money = bundle.getString("pay_money");

        View view = inflater.inflate(R.layout.dialog_bottom_pay, container, false);

        // The view fields must be bound first, because both initData and initListener dereference
        // them.
        initView(view);

        // Only starts the request; the dialog appears before the balance arrives, and the amount
        // label and checkboxes are filled later by the callback.
        initData();

        initListener();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog's window exists, so the animation, background and layout params
        // set here take effect.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogStyle);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager windowManager = getActivity().getWindowManager();
                if (windowManager != null) {
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Bottom gravity plus full screen width gives the bottom-sheet look; the
                    // height is left to the layout.
                    params.gravity = Gravity.BOTTOM;
                    params.width = ScreenUtils.getScreenWidth(context);
                    window.setAttributes(params);
                }
            }
        }
    }

    private void initView(View view) {
        iv_close = view.findViewById(R.id.iv_close);
        iv_balance_choose = view.findViewById(R.id.iv_balance_choose);
        iv_wx_choose = view.findViewById(R.id.iv_wx_choose);
        ll_balance_choose = view.findViewById(R.id.ll_balance_choose);
        ll_wx_choose = view.findViewById(R.id.ll_wx_choose);

        tv_money = view.findViewById(R.id.tv_money);
        tv_balance_use = view.findViewById(R.id.tv_balance_use);
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }

    private void initData() {
        getUserBalance();
    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler in this method goes on only when Utils.isFastClick() returns true.
                if(!Utils.isFastClick()){
                    return;
                }
                dismiss();
            }
        });

        ll_balance_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isFastClick()){
                    return;
                }
                // Until the balance has loaded, a tap on the balance row does nothing.
                if(balance_use == null){
                    return;
                }
                // The balance must be at least the amount. With a balance of 50.00
                // and an amount of 50.00, option "1" is selected.
                if(Double.parseDouble(balance_use) >= Double.parseDouble(pay_money)){
                    pay_type = "1";
                    iv_balance_choose.setImageResource(R.mipmap.icon_checkbox_focused);
                    iv_wx_choose.setImageResource(R.mipmap.icon_checkbox_normal);
                }
                else {
                    // Not enough balance, e.g. 30.00 against 50.00: the choice falls back to "2"
                    // and a toast tells the user to pick another method.
                    pay_type = "2";
                    iv_balance_choose.setImageResource(R.mipmap.icon_checkbox_normal);
                    iv_wx_choose.setImageResource(R.mipmap.icon_checkbox_focused);
                    ToastUtil.show("余额不足,请选择其他支付方式");
                }
            }
        });

        ll_wx_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isFastClick()){
                    return;
                }
                // The wx row can be picked whatever the balance is.
                pay_type = "2";
                iv_balance_choose.setImageResource(R.mipmap.icon_checkbox_normal);
                iv_wx_choose.setImageResource(R.mipmap.icon_checkbox_focused);
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isFastClick()){
                    return;
                }
                if(payClickListener != null){
                    // Only the balance type needs the pay-password check; type "2" goes straight
                    // to the listener.
                    if("1".equals(pay_type)){
                        // 先判断是否设置了支付密码
                        UserBean bean = CommonAppConfig.getInstance().getUserBean();
                        // The user comes from the CommonAppConfig singleton; null means no
                        // logged-in user, so the method shows a toast and stops without
                        // confirming.
                        if (bean == null) {
                            ToastUtil.show("登录状态失效，请重新登录");
                            return;
                        }

                        String payPass = bean.getPayPass();
                        //是否设置支付密码：0-未设置
                        if ("0".equals(payPass)) {
                            DialogCentreTipsConfirmTitle dialogCentreTipsConfirmTitle = new DialogCentreTipsConfirmTitle();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "温馨提示");
                            bundle.putString("content", "您还没有设置支付密码，请前往设置");
                            bundle.putString("cancel_desc", "暂不");
                            bundle.putString("confirm_desc", "去设置");
                            dialogCentreTipsConfirmTitle.setArguments(bundle);
                            dialogCentreTipsConfirmTitle.show(getChildFragmentManager(), "DialogCentreTipsConfirmTitle");
                            dialogCentreTipsConfirmTitle.setClickListener(new DialogCentreTipsConfirmTitle.ClickListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(context, SetPayPwdActivity.class);
                                    startActivity(intent);
                                }
                            });
                            return;
                        }
                    }
                    // Reached for type "2", and for type "1" when a pay password is set.
                    payClickListener.onConfirm(pay_type);
                }
            }
        });
    }

    // 获取用户余额
    public void getUserBalance() {
        // Public, so the host can call it again; each success re-reads the balance and resets the
        // default choice.
        UserSubscribe.getUserBalance(new OnSub(new OnCallBack() {
            @Override
            public void onSuccess(String code, String msg, String[] infos) {
                // Only code "0" is handled; any other code leaves balance_use null and pay_type
                // unset.
                if ("0".equals(code)) {
                    // The first info string is a JSON object that is mapped onto AccountMoney.
                    JSONObject obj = JSON.parseObject(infos[0]);
                    AccountMoney accountMoney = JSON.toJavaObject(obj, AccountMoney.class);
                    // 余额
                    balance_use = accountMoney.getUsableBlanace();
                    // The amount label is filled only here, so it stays at its layout text until
                    // the balance request succeeds.
                    tv_money.setText(StringUtil.format2Decimal(Double.parseDouble(pay_money)));
                    tv_balance_use.setText("可用余额:" + balance_use);

                    // Sets the default choice with the same rule as the balance row:
                    // balance 80 against 100 selects "2".
                    if(Double.parseDouble(balance_use) >= Double.parseDouble(pay_money)){
                        pay_type = "1";
                        iv_balance_choose.setImageResource(R.mipmap.icon_checkbox_focused);
                        iv_wx_choose.setImageResource(R.mipmap.icon_checkbox_normal);
                    }
                    else {
                        pay_type = "2";
                        iv_balance_choose.setImageResource(R.mipmap.icon_checkbox_normal);
                        iv_wx_choose.setImageResource(R.mipmap.icon_checkbox_focused);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }


    public void setPayClickListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    public interface PayClickListener {
        /**
         * Receives "1" or "2", or null if no default was ever set.
         */
        void onConfirm(String pay_type);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any existing transaction entry for this instance before showing it. A
            // failure such as showing after the state has been saved is caught and printed, so the
            // dialog just does not appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is not returned, so callers that need a PayClickListener must create and show
     * the dialog themselves.
     */
    public static void showDialog(FragmentManager fragmentManager, Bundle bundle) {
        DialogBottomPay dialog = new DialogBottomPay();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "DialogBottomPay");
    }
}
