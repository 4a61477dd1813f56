/*
 * Crops a bitmap to a plain circle through Util4File.toCircle. It has no parameters, so its key is
 * always the hash of "10@#", the same as FaceCircle, which calls the same helper.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.qqmusiccommon.util.Util4File;

public class CircleOptionA extends BaseBitmapOption {
    public CircleOptionA() {
        super(TYPE_CIRCLE_A);
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        if (input != null) {
            return Util4File.toCircle(input);
        }
        return null;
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
