/*
 * Draws a bordered circle through Util4File.toCircleWithBorder with radius 4 and colour -1 fixed
 * in code. It therefore needs no parameter string, and its key is the hash of "30@#".
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.qqmusiccommon.util.Util4File;

public class GeneOptionA extends BaseBitmapOption {

    public GeneOptionA() {
        super(TYPE_GENE_A);
    }

    @Override
    protected String getCustomParamsKey() {
        return null;
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        Bitmap ret = null;
        if (input != null) {
            ret = Util4File.toCircleWithBorder(input, 4, -1);
        }
        return ret;

    }

    @Override
    public boolean isArgb() {
        return true;
    }
}
