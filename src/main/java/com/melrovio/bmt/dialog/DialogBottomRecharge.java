/*
 * Shows a bottom-sheet recharge dialog with an amount label, a single wx row and a confirm button.
 * onCreateView reads the optional "pay_money" argument, binds the views, writes the amount and
 * wires the handlers, and onStart docks the window to the bottom at full screen width. The confirm
 * button hands the amount string, not a pay type, to PayClickListener.
 */
package com.melrovio.bmt.dialog;

import android.content.Context;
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

import com.melrovio.bmt.R;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.StringUtil;
import com.melrovio.bmt.utils.Utils;

public class DialogBottomRecharge extends DialogFragment {

    private final static String TAG = DialogBottomRecharge.class.getName();

    private Context context;
    private ImageView iv_close;
    private ImageView iv_wx_choose;
    private LinearLayout ll_wx_choose;
    private TextView tv_money;
    private TextView tv_confirm;
    /**
     * Read at click time; if it is null, confirm does nothing.
     */
    private PayClickListener payClickListener;

    private String pay_type;
    private String pay_money;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // Requested here because window features must be set before the dialog's content view,
        // which is attached after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle bundle = getArguments();
        // With no arguments, pay_money stays null, and both the label and the listener reflect
        // that.
        pay_money = bundle != null ? bundle.getString("pay_money") : null;

        View view = inflater.inflate(R.layout.dialog_bottom_recharge, container, false);

        initView(view);

        initData();

        initListener();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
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
                    params.gravity = Gravity.BOTTOM;
                    params.width = ScreenUtils.getScreenWidth(context);
                    window.setAttributes(params);
                }
            }
        }
    }

    private void initView(View view) {
        iv_close = view.findViewById(R.id.iv_close);
        iv_wx_choose = view.findViewById(R.id.iv_wx_choose);
        ll_wx_choose = view.findViewById(R.id.ll_wx_choose);

        tv_money = view.findViewById(R.id.tv_money);
        tv_confirm = view.findViewById(R.id.tv_confirm);
    }

    private void initData() {
        // A null amount leaves the label at its layout text; a non-null amount has to be numeric
        // text for Double.parseDouble.
        if (pay_money != null) {
            tv_money.setText(StringUtil.format2Decimal(Double.parseDouble(pay_money)));
        }
    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler here goes on only when Utils.isFastClick() returns true.
                if (!Utils.isFastClick()) {
                    return;
                }
                dismiss();
            }
        });

        ll_wx_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) {
                    return;
                }
                pay_type = "2";
                // Tapping only ever sets the checked icon; nothing here sets it back to unchecked.
                iv_wx_choose.setImageResource(R.mipmap.icon_checkbox_focused);
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastClick()) {
                    return;
                }
                if (payClickListener != null) {
                    // The listener receives pay_money, which is null when the dialog was opened
                    // through showDialog.
                    payClickListener.onConfirm(pay_money);
                }
            }
        });
    }


    public void setPayClickListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    public interface PayClickListener {
        void onConfirm(String pay_type);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier transaction entry for this instance before showing; exceptions,
            // for example after the state was saved, are printed and the dialog is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets no arguments, so pay_money is null and the amount label stays at its layout text.
     */
    public static void showDialog(FragmentManager fragmentManager) {
        DialogBottomRecharge dialog = new DialogBottomRecharge();
        dialog.show(fragmentManager, "DialogBottomRecharge");
    }
}
