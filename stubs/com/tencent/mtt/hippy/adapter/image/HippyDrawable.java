// Stand-in for Hippy's image holder: the picture (a bitmap or a drawable) that an image loader hands to the engine.
package com.tencent.mtt.hippy.adapter.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class HippyDrawable {
    private Bitmap bitmap;
    private Drawable drawable;

    public void setData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setData(Drawable drawable) {
        this.drawable = drawable;
    }

}
