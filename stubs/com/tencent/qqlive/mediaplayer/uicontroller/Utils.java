// Stand-in for the TVK video player's UI helpers (uicontroller.Utils, under the SDK's short names): the screen's density (c), whether the screen is a phone's (a(Context) is 1) or larger (2), and the SDK's controller images from its asset folders (a(name, folder, context, scale)), which are not in this app, so none is found.
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class Utils {
    /** The asset folders of the controller's images. */
    public enum DIRECTORY {
        COMMON,
        RECOMMOND
    }

    /** The screen's density (pixels per dp). */
    public static float c = Resources.getSystem().getDisplayMetrics().density;

    /** 1 on a phone's screen (under 600dp on its short side), 2 on a larger one. */
    public static int a(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600 ? 1 : 2;
    }

    /** The image of the folder in the app's assets, scaled by scale, or null when it is not there. */
    public static Drawable a(String name, DIRECTORY dir, Context context, float scale) {
        try (InputStream in = context.getAssets().open(dir.name().toLowerCase() + "/" + name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            if (scale > 0 && scale != 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }
}
