/*
 * Builds a filled rounded-rectangle background in the given color, with a 5dp corner radius
 * converted through DensityUtils.dp2px, for use as a tag drawable.
 */
package com.melrovio.bmt.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class CartoonTagsUtils {

    //设置自定义背景
    public static GradientDrawable getCartoonTagsShape(Context mContext, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(mContext, 5.0f));
        return gradientDrawable;
    }
}
