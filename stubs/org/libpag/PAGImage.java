// Stand-in for the PAG animation library (org.libpag): an image made from a bitmap, used to
// replace an image layer.
package org.libpag;

import android.graphics.Bitmap;

public class PAGImage {
    private Bitmap bitmap;

    private PAGImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Null for a null or recycled bitmap. */
    public static PAGImage FromBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return new PAGImage(bitmap);
    }

    /** Frees the image; the stand-in holds nothing native, so only the bitmap reference goes. */
    public void release() {
        bitmap = null;
    }
}
