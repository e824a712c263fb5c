/*
 * Part of the picker library stand-in, its own base of the two pickers: a dialog at the bottom of the screen with a
 * cancel / title / confirm bar over a row of wheels; confirming reports the wheels' choice.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;


public abstract class PickerDialog {
    protected final PickerSettings options;
    private Dialog dialog;

    protected PickerDialog(PickerSettings options) {
        this.options = options;
    }

    /** The row of wheels shown under the bar. */
    protected abstract View createWheels(Context context);

    /** Reports the wheels' current choice to the listener. */
    protected abstract void returnData(View v);

    public void show() {
        Context context = options.context;
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.bgColorTitle);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Cancel and confirm text are fixed at 16 sp; the library's builder sets them with
        // setSubCalSize, which this stub lacks.
        TextView cancel = text(context, options.textContentCancel, options.textColorCancel, 16);
        // The title text is always blank, since the library's setTitleText is absent here, so
        // setTitleColor and setTitleSize show nothing.
        TextView title = text(context, "", options.textColorTitle, options.textSizeTitle);
        TextView submit = text(context, options.textContentConfirm, options.textColorConfirm, 16);
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            returnData(v);
            dialog.dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColorWheel);
        root.addView(bar);
        root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        root.addView(createWheels(context));

        // Each show() makes a new Dialog, where the library by default lays its picker over the
        // activity's own view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView text(Context context, String text, int color, int sp) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sp);
        return view;
    }

    protected NumberPicker wheel(Context context, int min, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(false);
        wheel.setTextColor(options.textColorCenter);
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                context.getResources().getDisplayMetrics()));
        wheel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
