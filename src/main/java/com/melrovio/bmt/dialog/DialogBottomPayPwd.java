/*
 * Bottom-anchored, full-width dialog for typing a six-digit pay password. onCreateView shows the
 * formatted amount and watches the field, and each time the text becomes exactly six characters it
 * hides the error line and passes the text to the listener. The caller answers a refused password
 * with setPwdError, which shows the error and empties the field so the next six digits are handed
 * over again. show removes any earlier add of this instance first, and any exception there is
 * printed and swallowed.
 */
package com.melrovio.bmt.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.StringUtil;

/**
 * @desc 底部输入支付密码弹窗: shows the argument "pay_money"; once six digits are typed they go to
 * the listener. setPwdError tells the user the password was wrong and clears the field.
 */
public class DialogBottomPayPwd extends DialogFragment {
    /**
     * Compared with ==, so the listener fires only on the change that brings the length to exactly
     * six, and again only after the text drops below six and returns.
     */
    private static final int PWD_LENGTH = 6;

    private EditText et_pwd;
    private TextView tv_error;
    /**
     * May be null; six digits then do nothing at all, and the error line is not hidden either.
     */
    private PayPwdClickListener payPwdClickListener;

    public interface PayPwdClickListener {
        void inputFinish(String pwd);
    }

    public void setPayPwdClickListener(PayPwdClickListener payPwdClickListener) {
        this.payPwdClickListener = payPwdClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar is dropped here, before the fragment puts this view into the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bottom_pay_pwd, container, false);
        et_pwd = view.findViewById(R.id.et_pwd);
        tv_error = view.findViewById(R.id.tv_error);
        Bundle bundle = getArguments();
        // When arguments exist, "pay_money" must parse as a double: a missing key makes
        // parseDouble throw NullPointerException, and text such as "abc" throws
        // NumberFormatException.
        if (bundle != null) {
            ((TextView) view.findViewById(R.id.tv_money)).setText(
                    StringUtil.format2Decimal(Double.parseDouble(bundle.getString("pay_money"))));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing the sixth digit of "123456" calls inputFinish("123456"). The setText("")
                // in setPwdError also runs this watcher, but length 0 fails the test.
                if (s.length() == PWD_LENGTH && payPwdClickListener != null) {
                    tv_error.setVisibility(View.GONE);
                    payPwdClickListener.inputFinish(s.toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The window exists only once the dialog is built. Bottom gravity plus full screen
            // width make it sit as a sheet along the lower edge.
            window.setWindowAnimations(R.style.BottomDialogStyle);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ScreenUtils.getScreenWidth(getContext());
            window.setAttributes(params);
        }
    }

    /** The server refused the password: say so and let the user type it again. */
    public void setPwdError() {
        // Both views are assigned in onCreateView, so calling this before the view exists hits
        // null fields.
        tv_error.setVisibility(View.VISIBLE);
        et_pwd.setText("");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this instance first lets an instance that is already added be shown again.
            // If either step throws, for example because a commit comes after state was saved, the
            // error is printed and nothing is shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
