/*
 * Clips the image view to a rounded outline whose corner radius is 5 dp.
 */
package com.melrovio.bmt.widget;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.melrovio.bmt.utils.DensityUtils;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners (the banner's pages).
 */
public class RoundImageView extends AppCompatImageView {

    public RoundImageView(Context context) {
        super(context);
        // The radius is turned from dp into pixels once; getOutline reads the view's size each
        // time it is asked.
        final int radius = DensityUtils.dp2px(context, 5);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline would shape only shadows, not the drawn picture.
        setClipToOutline(true);
    }
}
