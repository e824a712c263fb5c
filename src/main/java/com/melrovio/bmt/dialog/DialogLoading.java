/*
 * Plain loading dialog with a message. The Builder collects the message and two cancel flags, and
 * create inflates the layout, fills in the message and applies the flags. Both flags start true,
 * so back and outside taps close it unless the caller turns them off.
 */
package com.melrovio.bmt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melrovio.bmt.R;

/**
 * The loading dialog that OnSub shows while a request runs, built by its Builder.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * With both defaults, the back key and a tap outside each cancel the dialog.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings, so one Builder can create
         * several.
         */
        public DialogLoading create() {
            DialogLoading dialog = new DialogLoading(context);
            // Must come before setContentView, or Dialog rejects the feature request.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(context, R.layout.dialog_loading, null);
            TextView tv_message = view.findViewById(R.id.tv_message);
            // A message that was never set is null, and the TextView then shows empty text.
            tv_message.setText(message);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
