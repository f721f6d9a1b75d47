/*
 * Mirrors a bitmap left to right into a new bitmap; a null input gives null.
 */
package com.quadator.vsfootball.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    public static Bitmap flipBitmap(Bitmap mRightBitmap) {
        Bitmap scrBitmap = null;
        if (null != mRightBitmap) {
            int w = mRightBitmap.getWidth();
            int h = mRightBitmap.getHeight();
            Matrix m = new Matrix();
            // A scale of -1 on x mirrors it, and createBitmap fits the result into a new w by h
            // bitmap.
            m.preScale(-1, 1);
            scrBitmap = Bitmap.createBitmap(mRightBitmap, 0, 0, w, h, m, true);
        }
        return scrBitmap;
    }

}
