/*
 * Centred dialog showing one notice image, which Glide loads from the "path" argument, at 80% of
 * screen width; the close icon dismisses it. Without arguments the image view stays empty. Like
 * the other dialogs here, show removes any earlier add of this instance before showing.
 */
package com.melrovio.bmt.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;
import com.melrovio.bmt.utils.ScreenUtils;

/**
 * @desc 中间系统通知弹窗: shows the notice image named by the argument "path"; close dismisses it.
 */
public class DialogCentreNotice extends DialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_centre_notice, container, false);
        ImageView iv_notice = view.findViewById(R.id.iv_notice);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Glide.with(this) ties the request to this fragment's lifecycle, so the load is
            // dropped when the dialog goes away.
            Glide.with(this).load(bundle.getString("path")).into(iv_notice);
        }
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams params = window.getAttributes();
            // On a 1080 px wide screen the width is (int)(1080 * 0.8) = 864 px; the height keeps
            // the window's own value.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so any click that arrives here
        // dismisses.
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the remove or the show throws, for example after state was saved, the exception
            // is printed and the dialog is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
