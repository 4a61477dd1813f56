/*
 * Crops a bitmap to a circle with a border through Util4File.toCircleWithBorder. delataBoardRadius
 * and boardColor pass through unchanged and also form the cache key part.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.qqmusiccommon.util.Util4File;

/**
 * 圆形裁切，带指定宽度和颜色的边框
 */
public class AlbumCircleCircle extends BaseBitmapOption {
    private final int delataBoardRadius;
    private final int boardColor;

    public AlbumCircleCircle(int delataBoardRadius, int boardColor) {
        super(TYPE_CIRCLE_A);
        this.delataBoardRadius = delataBoardRadius;
        this.boardColor = boardColor;
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        if (input != null) {
            return Util4File.toCircleWithBorder(input, delataBoardRadius, boardColor);
        }
        return null;
    }

    @Override
    protected String getCustomParamsKey() {
        // The two values are joined without a separator, so radius 4 and colour -1 give "4-1", and
        // getOptionType hashes "10@#4-1".
        return delataBoardRadius + "" + boardColor;
    }

    @Override
    public boolean isArgb() {
        return true;
    }
}
