/*
 * Center-crops and scales a bitmap to w1 by h1 through Util4File.cutCenterScale. All four sizes
 * form the cache key part.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.qqmusiccommon.util.Util4File;

public class CutCenterScale extends BaseBitmapOption {
    private final int w0;
    private final int h0;
    private final int w1;
    private final int h1;

    public CutCenterScale(int w0, int h0, int w1, int h1) {
        super(TYPE_CUT_CENTER_SCALE);
        this.w0 = w0;
        this.w1 = w1;
        this.h0 = h0;
        this.h1 = h1;
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        if (input != null) {
            return Util4File.cutCenterScale(input, w1, h1);
        }
        return null;
    }

    @Override
    protected String getCustomParamsKey() {
        // The leading "" forces string concatenation; without it, w0 + w1 would be added as ints.
        // For example, w0=100, w1=200, h0=50 and h1=60 give "1002005060".
        return w0 + "" + w1 + h0 + h1;
    }

    @Override
    public boolean isArgb() {
        return true;
    }
}
