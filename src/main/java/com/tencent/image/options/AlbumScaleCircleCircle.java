/*
 * Produces a bordered circle at a set size by handing radius, colour and mSize to
 * Util4File.toScaledCircleWithBorder. All three values form the cache key part.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.qqmusiccommon.util.Util4File;

/**
 * 按指定尺寸处理后裁切为带边框的圆形
 */
public class AlbumScaleCircleCircle extends BaseBitmapOption {
    private final int delataBoardRadius;
    private final int boardColor;
    private final int mSize;

    public AlbumScaleCircleCircle(int delataBoardRadius, int boardColor, int size) {
        super(TYPE_CIRCLE_SCALE);
        this.delataBoardRadius = delataBoardRadius;
        this.boardColor = boardColor;
        this.mSize = size;
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        if (input != null) {
            // mSize goes in twice, once as an int and once cast to float, so both size arguments
            // get the same value.
            return Util4File.toScaledCircleWithBorder(input, delataBoardRadius, boardColor, mSize, (float) mSize);
        }
        return null;
    }

    /**
     * 缓存key
     */
    @Override
    protected String getCustomParamsKey() {
        // The values are space-separated, so radius 4, colour -1 and size 200 give "4 -1 200".
        return delataBoardRadius + " " + boardColor + " " + mSize;
    }

    @Override
    public boolean isArgb() {
        return true;
    }

}
