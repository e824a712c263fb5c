/*
 * Centred dialog confirming that an order was placed, showing its number at 80% of screen width.
 * The number travels in the arguments and the listener in a field. Confirm calls the listener, if
 * set, and then dismisses. show removes any earlier add of this instance before showing.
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
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.utils.ScreenUtils;

/**
 * @desc 下单成功弹窗: shows the new order's number; confirm tells the listener and closes.
 */
public class DialogCentrePreOrderSuccess extends DialogFragment {
    /**
     * Held only in this field, so a dialog the system recreates has no listener until one is set
     * again.
     */
    private PreOrderClickListener preOrderClickListener;

    public interface PreOrderClickListener {
        void onConfirm();
    }

    /**
     * The system uses this no-argument constructor when it recreates the fragment; the number then
     * comes back from the saved arguments.
     */
    public DialogCentrePreOrderSuccess() {
    }

    /** The order number is kept in the arguments, so a dialog that the system recreates keeps it. */
    public DialogCentrePreOrderSuccess(String orderNo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        setArguments(bundle);
    }

    public void setPreOrderClickListener(PreOrderClickListener preOrderClickListener) {
        this.preOrderClickListener = preOrderClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An instance made with the no-argument constructor has no arguments, so the next line
        // throws NullPointerException; orderNo "A1" shows as "订单编号:A1".
        View view = inflater.inflate(R.layout.dialog_centre_pre_order_success, container, false);
        ((TextView) view.findViewById(R.id.tv_order_num)).setText("订单编号:" + getArguments().getString("orderNo"));
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still attached.
                if (preOrderClickListener != null) {
                    preOrderClickListener.onConfirm();
                }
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
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams params = window.getAttributes();
            // On a 1080 px wide screen this gives (int)(1080 * 0.8) = 864 px.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            window.setAttributes(params);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // A failed remove or show is printed, and the dialog is not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
