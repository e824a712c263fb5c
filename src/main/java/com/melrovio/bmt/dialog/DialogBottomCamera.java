/*
 * Shows a full-width sheet pinned to the bottom of the screen with camera, gallery and cancel
 * choices. onCreateView builds the content and previews an image if one is given. onStart styles
 * the window once it exists. onClick closes the dialog and then passes the choice to the host's
 * listener.
 */
package com.melrovio.bmt.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrovio.bmt.R;

/**
 * Bottom dialog that offers taking a photo or picking one from the gallery. Its argument "path"
 * is the image already chosen for the slot, shown above the choices; empty for a new pick.
 */
public class DialogBottomCamera extends DialogFragment implements View.OnClickListener {

    private CameraClickListener cameraClickListener;

    public interface CameraClickListener {
        void onCamera();

        void onPhoto();
    }

    public void setCameraClickListener(CameraClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This must run before the content is added, because a window feature cannot be requested
        // after the content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_bottom_camera, container, false);
        ImageView iv_photo = view.findViewById(R.id.iv_photo);
        // Missing arguments and a missing key both give null, which TextUtils.isEmpty treats like
        // an empty string, so the preview is hidden.
        String path = getArguments() == null ? null : getArguments().getString("path");
        if (TextUtils.isEmpty(path)) {
            iv_photo.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(path).into(iv_photo);
        }
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These attributes are set in onStart, once the dialog's window exists, so they replace
        // its default centred, wrap-width layout. The transparent background lets the layout's own
        // shape show.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomDialogStyle);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses first, so cancel needs no branch of its own, and with no listener
        // set a tap just closes the sheet.
        dismiss();
        if (cameraClickListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_camera) {
            cameraClickListener.onCamera();
        } else if (v.getId() == R.id.tv_photo) {
            cameraClickListener.onPhoto();
        }
    }
}
