/*
 * Crops a bitmap to a circle with a border through Util4File.toCircleWithBorder. It uses the same
 * type code and key format as AlbumCircleCircle, so equal radius and colour give both classes one
 * cache key.
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.qqmusiccommon.util.Util4File;

public class CircleOptionB extends BaseBitmapOption {
    private final int delataBoardRadius;
    private final int boardColor;

    public CircleOptionB(int delataBoardRadius, int boardColor) {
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
        // Radius 2 and colour 255 give "2255", which is hashed as "10@#2255".
        return delataBoardRadius + "" + boardColor;
    }

    @Override
    public boolean isArgb() {
        return true;
    }
}
