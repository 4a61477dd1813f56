/*
 * Blurs a horizontal band of the input through Util4File.blurRegion. The band's position comes
 * from the input height alone, and the four constructor sizes form the cache key part.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.qqmusiccommon.util.Util4File;

public class GuassionBlur extends BaseBitmapOption {
    private final int w0;
    private final int h0;
    private final int w1;
    private final int h1;

    public GuassionBlur(int w0, int h0, int w1, int h1) {
        super(TYPE_GAUSSION_BLUR);
        this.w0 = w0;
        this.w1 = w1;
        this.h0 = h0;
        this.h1 = h1;
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        if (input != null) {
            // The band is full width, starts at height/8 and is height*213/480 rows tall; a
            // 480-high input gives a band from y=60 that is 213 rows tall.
            return Util4File.blurRegion(input, 0, input.getHeight() / 8,
                    input.getWidth(), input.getHeight() * 213 / 480, true);
        }
        return null;
    }

    @Override
    protected String getCustomParamsKey() {
        return w0 + "" + w1 + h0 + h1;
    }

    @Override
    public boolean isArgb() {
        return true;
    }
}
