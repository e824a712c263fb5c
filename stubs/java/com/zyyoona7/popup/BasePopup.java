/*
 * Stand-in for the popup library's BasePopup (the library can't be had here): a PopupWindow set
 * up by chained calls (content layout, animation, width), shown under an anchor; once shown and
 * measured it reports its real size to an OnRealWHAlreadyListener.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopup<T extends BasePopup<T>> {
    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int animationStyle;
    private OnRealWHAlreadyListener realWHListener;

    public interface OnRealWHAlreadyListener {
        void onRealWHAlready(BasePopup basePopup, int popWidth, int popHeight, int anchorW, int anchorH);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContentView(Context context, @LayoutRes int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return self();
    }

    public T setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return self();
    }

    public T setWidth(int width) {
        this.width = width;
        return self();
    }

    public T apply() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(animationStyle);
        // Focus and outside touch are fixed on here, so a tap outside always dismisses the popup;
        // the library lets setFocusAndOutsideEnable choose them.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        return self();
    }

    public T setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
        return self();
    }

    public T setOnRealWHAlreadyListener(OnRealWHAlreadyListener listener) {
        realWHListener = listener;
        return self();
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
        contentView.post(() -> {
            if (realWHListener != null) {
                realWHListener.onRealWHAlready(this, contentView.getWidth(), contentView.getHeight(),
                        anchor.getWidth(), anchor.getHeight());
            }
        });
    }

    public <V extends View> V findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
