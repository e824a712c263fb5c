package com.melrovio.bmt.utils;

import android.graphics.Bitmap;

import com.melrovio.bmt.comm.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes picked or taken photos to image files under {@link Constants#CAMERA_IMAGE_PATH}, the file
 * that an upload then sends.
 */
public class BitmapUtil {

    private static final BitmapUtil INSTANCE = new BitmapUtil();

    private BitmapUtil() {
    }

    public static BitmapUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Saves the bitmap as a JPEG file of its own; answers the file's path, or null when it cannot
     * be written.
     */
    public String saveBitmap(Bitmap bitmap) {
        File dir = new File(Constants.CAMERA_IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
