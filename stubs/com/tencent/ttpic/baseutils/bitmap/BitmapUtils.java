// Stand-in for the camera effect SDK's bitmap helpers (ttpic.baseutils.bitmap.BitmapUtils): whether a bitmap can be drawn, and a file decoded at a sample size.
package com.tencent.ttpic.baseutils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /** A bitmap that is there, not recycled and not empty. */
    public static boolean isLegal(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /** The file at path decoded at the sample size, or null. */
    public static Bitmap decodeSampleBitmap(Context context, String path, int sampleSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sampleSize);
        return BitmapFactory.decodeFile(path, options);
    }
}
