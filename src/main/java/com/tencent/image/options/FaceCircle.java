/*
 * Crops a bitmap to a plain circle through Util4File.toCircle and returns null for null input.
 * With no parameters and type TYPE_CIRCLE_A, its key matches CircleOptionA's.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.qqmusiccommon.util.Util4File;

public class FaceCircle extends BaseBitmapOption {

    public FaceCircle() {
        super(TYPE_CIRCLE_A);
    }

    @Override
    public Bitmap doEffect(Bitmap bmp) {

        Bitmap bRet = null;
        if (bmp != null) {
            bRet = Util4File.toCircle(bmp);
        }
        return bRet;

    }

    @Override
    protected String getCustomParamsKey() {
        return null;
    }

    @Override
    public boolean isArgb() {
        return true;
    }
}
