package com.tencent.qqmusicpad.business.online;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusicpad.R;

/**
 * The default pictures the online rows show while a cover or a face loads, drawn once from the
 * app's drawables and kept.
 */
public class CoverBitmapCache {

    private static Bitmap sDefaultCover;
    private static Bitmap sDefaultFace;

    /** The default album cover. */
    public static synchronized Bitmap getDefaultCover() {
        if (sDefaultCover == null) {
            sDefaultCover = draw(R.drawable.default_album);
        }
        return sDefaultCover;
    }

    /** The default picture of a row that has none: the default album cover. */
    public static Bitmap getDefaultBitmap() {
        return getDefaultCover();
    }

    /** The default face of a user or singer. */
    public static synchronized Bitmap getDefaultFace() {
        if (sDefaultFace == null) {
            sDefaultFace = draw(R.drawable.default_avatar);
        }
        return sDefaultFace;
    }

    /**
     * The signed-in user's head as the navigation shows it before the picture from the user's
     * address has loaded over it: the default face.
     */
    public static Bitmap getAvatarBitmap() {
        return getDefaultFace();
    }

    public static Bitmap getUserHeadBitmap() {
        return getDefaultFace();
    }

    private static Bitmap draw(int resId) {
        Drawable drawable = ContextCompat.getDrawable(UtilContext.getApp(), resId);
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
