/*
 * Centred one-button dialog saying there is no newer version. showDialog builds a fresh instance
 * and shows it under a fixed tag, and the confirm button only dismisses it.
 */
package com.melrovio.bmt.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melrovio.bmt.R;

/**
 * Tells that the app is already the newest version; its button closes it.
 */
public class DialogCentreNoVersion extends DialogFragment {

    /**
     * Each call creates and shows a new instance under the same tag.
     */
    public static void showDialog(FragmentManager manager) {
        new DialogCentreNoVersion().show(manager, "DialogCentreNoVersion");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_centre_no_version, container, false);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
