/*
 * Full-width dialog on a transparent background showing one image that Glide loads from "path";
 * tapping the image closes it. It keeps DialogFragment's own show, with no remove-first step.
 */
package com.melrovio.bmt.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;

/**
 * Shows the image of the argument "path" (a file path or an address) large; a tap closes it.
 */
public class DialogCentrePhoto extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_centre_photo, container, false);
        ImageView iv_photo = view.findViewById(R.id.iv_photo);
        // Arguments must be set before showing; without them getArguments() is null and this line
        // throws NullPointerException.
        Glide.with(this).load(getArguments().getString("path")).into(iv_photo);
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // MATCH_PARENT lets the image span the whole screen width, unlike the 80% width of the
            // other centred dialogs.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
