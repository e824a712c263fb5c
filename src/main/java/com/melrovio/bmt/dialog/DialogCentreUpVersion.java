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
import android.widget.TextView;

import com.melrovio.bmt.R;

/**
 * Offers a newer version with its release notes. A mandatory update ("1") can't be put off: the
 * later button is hidden and the dialog can't be cancelled.
 */
public class DialogCentreUpVersion extends DialogFragment implements View.OnClickListener {

    private UpVersionClickListener upVersionClickListener;

    public interface UpVersionClickListener {
        void onConfirm();
    }

    public DialogCentreUpVersion() {
    }

    /** The notes and the flag are kept in the arguments, so a dialog that the system recreates keeps them. */
    public DialogCentreUpVersion(String remark, String isMandatory) {
        Bundle bundle = new Bundle();
        bundle.putString("remark", remark);
        bundle.putString("isMandatory", isMandatory);
        setArguments(bundle);
    }

    public void setUpVersionClickListener(UpVersionClickListener upVersionClickListener) {
        this.upVersionClickListener = upVersionClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_centre_up_version, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments().getString("remark"));
        View tv_cancel = view.findViewById(R.id.tv_cancel);
        boolean mandatory = "1".equals(getArguments().getString("isMandatory"));
        setCancelable(!mandatory);
        tv_cancel.setVisibility(mandatory ? View.GONE : View.VISIBLE);
        tv_cancel.setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && upVersionClickListener != null) {
            upVersionClickListener.onConfirm();
        }
        dismiss();
    }
}
