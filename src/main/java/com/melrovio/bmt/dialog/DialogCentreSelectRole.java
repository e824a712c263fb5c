package com.melrovio.bmt.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.utils.ScreenUtils;

/**
 * Centred dialog that asks to confirm the chosen role: "desc1" is the question, "desc2" what the
 * role may do. Confirm tells the ClickListener and closes, cancel only closes.
 */
public class DialogCentreSelectRole extends DialogFragment implements View.OnClickListener {
    private ClickListener clickListener;

    public interface ClickListener {
        void onConfirm();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_centre_select_role, container, false);
        TextView tv_desc1 = view.findViewById(R.id.tv_desc1);
        TextView tv_desc2 = view.findViewById(R.id.tv_desc2);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tv_desc1.setText(bundle.getString("desc1"));
            tv_desc2.setText(bundle.getString("desc2"));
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
        if (v.getId() == R.id.tv_confirm && clickListener != null) {
            clickListener.onConfirm();
        }
        dismiss();
    }
}
