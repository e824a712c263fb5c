/*
 * Centred dialog that asks for a refusal reason. A non-empty "title" argument replaces the
 * layout's title. One onClick serves both buttons. Confirm trims the text, keeps the dialog open
 * with a toast when it is empty, and otherwise passes the reason to the listener and closes;
 * cancel only closes.
 */
package com.melrovio.bmt.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.utils.ScreenUtils;
import com.melrovio.bmt.utils.ToastUtil;

/**
 * @desc 中间拒绝弹窗: the argument "title" names the action; confirm hands the typed reason to the
 * listener and closes, cancel only closes.
 */
public class DialogCentreOrderRefuse extends DialogFragment implements View.OnClickListener {
    private EditText et_cause;
    /**
     * Optional; when it is null, a valid confirm still closes the dialog but the reason goes
     * nowhere.
     */
    private MyOnClickListener myOnClickListener;

    public interface MyOnClickListener {
        void onConfirm(String refuse_cause);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_centre_order_refuse, container, false);
        et_cause = view.findViewById(R.id.et_cause);
        Bundle bundle = getArguments();
        // A missing or empty title leaves the layout's default text.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("title"))) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(bundle.getString("title"));
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            // Trimming makes whitespace-only input count as empty: "   " becomes "" and only the
            // toast appears.
            String cause = et_cause.getText().toString().trim();
            if (TextUtils.isEmpty(cause)) {
                ToastUtil.show("请输入原因");
                // Returning before dismiss keeps the dialog open so the user can type a reason.
                return;
            }
            if (myOnClickListener != null) {
                myOnClickListener.onConfirm(cause);
            }
        }
        // Reached by cancel and by a confirm that had a non-empty reason.
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier add of this instance; a failure is printed and the dialog is not
            // shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
