/*
 * Base centred confirm dialog that subclasses change through two hooks: getLayoutId picks the
 * layout and bind fills it from the arguments. Button wiring, click handling, the 80% width and
 * the remove-first show stay here. Any layout returned by getLayoutId must contain tv_cancel and
 * tv_confirm, because onCreateView registers both without checking.
 */
package com.melrovio.bmt.dialog;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.melrovio.bmt.R;
import com.melrovio.bmt.utils.ScreenUtils;

/**
 * Centred confirm dialog. Its arguments give "title", "content" and, optionally, the button texts
 * "cancel_desc" and "confirm_desc"; confirm tells the ClickListener and closes, cancel only closes.
 */
public class DialogCentreTipsConfirmTitle extends DialogFragment implements View.OnClickListener {
    /**
     * Optional; with no listener, confirm only closes the dialog, just as cancel does.
     */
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
        // The layout comes from an overridable hook, so a subclass's layout gets the same buttons
        // and behaviour.
        @SuppressLint("InflateParams") View view = inflater.inflate(getLayoutId(), container, false);
        Bundle bundle = getArguments();
        // With no arguments bind is skipped and the layout keeps its default texts.
        if (bundle != null) {
            bind(view, bundle);
        }
        // findViewById returns null if the layout lacks either id, and this call then throws
        // NullPointerException.
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    /**
     * Override to use another layout that keeps the tv_cancel and tv_confirm ids.
     */
    protected int getLayoutId() {
        return R.layout.dialog_centre_tips_confirm_title;
    }

    /** Shows the arguments in the dialog's views. */
    protected void bind(View view, Bundle bundle) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(bundle.getString("title"));
        ((TextView) view.findViewById(R.id.tv_content)).setText(bundle.getString("content"));
        // A missing or empty "cancel_desc" keeps the layout's own button text; "confirm_desc"
        // below works the same way.
        if (!TextUtils.isEmpty(bundle.getString("cancel_desc"))) {
            ((TextView) view.findViewById(R.id.tv_cancel)).setText(bundle.getString("cancel_desc"));
        }
        if (!TextUtils.isEmpty(bundle.getString("confirm_desc"))) {
            ((TextView) view.findViewById(R.id.tv_confirm)).setText(bundle.getString("confirm_desc"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams params = window.getAttributes();
            // Example: a 720 px wide screen gives a width of 576 px.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on cancel, and on confirm with no listener, fall through to dismiss.
        if (v.getId() == R.id.tv_confirm && clickListener != null) {
            clickListener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing first lets the same instance be shown again; an exception is printed and
            // the dialog stays hidden.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
