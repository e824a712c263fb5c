/*
 * Loads an icon by resource id through ImgLoader and, only once loading succeeds, sets the text
 * view to the given text followed by that icon drawn inline as an image span.
 */
package com.melrovio.bmt.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.melrovio.bmt.loder.ImgLoader;
import com.melrovio.bmt.widget.VerticalImageSpan;

public class TextRenderUtils {

    public static void renderMineCompany(final Context context, final TextView textView, int iconResId,String content) {
        ImgLoader.displayDrawable(context, iconResId, new ImgLoader.DrawableCallback() {
            @Override
            public void onLoadSuccess(Drawable drawable) {
                // A null view skips rendering, though the load itself still runs.
                if(textView != null) {
                    SpannableStringBuilder builder = createPrefix2(context,drawable,content);
                    textView.setText(builder);
                }
            }

            // On failure the view keeps whatever text it had.
            @Override
            public void onLoadFailed() {

            }
        });
    }

    private static SpannableStringBuilder createPrefix2(Context context, Drawable levelDrawable, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Empty or null content gives an empty builder, which clears the view.
        if(TextUtils.isEmpty(content)){
            return builder;
        }
        // A null drawable also leaves the builder empty, so the text is never shown without its
        // icon.
        if(levelDrawable != null){
            builder.append(content + "  ");
            int content_length = content.length();
            // The icon is a 15dp square; for "abc" the builder holds five characters, and the span
            // covers index 4 to 5.
            levelDrawable.setBounds(0,0,DensityUtils.dp2px(context,15),DensityUtils.dp2px(context,15));
            // The icon takes the place of the second trailing space
            builder.setSpan(new VerticalImageSpan(levelDrawable), content_length + 1, content_length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


}
