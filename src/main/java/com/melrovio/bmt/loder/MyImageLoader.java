/*
 * Banner image loader whose views are RoundImageView instances; loading the images themselves is
 * left to concrete subclasses.
 */
package com.melrovio.bmt.loder;

import android.content.Context;
import android.widget.ImageView;

import com.melrovio.bmt.widget.RoundImageView;
import com.youth.banner.loader.ImageLoader;

public abstract class MyImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        RoundImageView img = new RoundImageView(context);
        return img;
    }
}
