package com.melrovio.bmt.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrovio.bmt.R;

/**
 * Centred dialog that asks to confirm the chosen role: "desc1" is the question, "desc2" what the
 * role may do. Confirm tells the ClickListener and closes, cancel only closes.
 */
public class DialogCentreSelectRole extends DialogCentreTipsConfirmTitle {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_centre_select_role;
    }

    @Override
    protected void bind(View view, Bundle bundle) {
        ((TextView) view.findViewById(R.id.tv_desc1)).setText(bundle.getString("desc1"));
        ((TextView) view.findViewById(R.id.tv_desc2)).setText(bundle.getString("desc2"));
    }
}
