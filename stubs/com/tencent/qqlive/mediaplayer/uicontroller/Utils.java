// Stand-in for the TVK video player's UI helpers (uicontroller.Utils, under the SDK's short names): the screen's density (c), whether the screen is a phone's (a(Context) is 1) or larger (2), and the SDK's controller images from its asset folders (a(name, folder, context, scale)), which are not in this app, so none is found; also under readable names (density, getOrientation, getDrawable), and launching an installed app on a video.
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.io.InputStream;

public class Utils {
    /** The asset folders of the controller's images. */
    public enum DIRECTORY {
        COMMON,
        RECOMMOND
    }

    /** The screen's density (pixels per dp). */
    public static float c = Resources.getSystem().getDisplayMetrics().density;

    /** The screen's density, as the readable name gives it. */
    public static float density = c;

    /** Takes the screen's density from the context's display. */
    public static void init(Context context) {
        c = density = context.getResources().getDisplayMetrics().density;
    }

    /** The context's screen orientation (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE). */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** The image of the folder in the app's assets, scaled by scale, or null when it is not there. */
    public static Drawable getDrawable(String name, DIRECTORY dir, Context context, float scale) {
        return a(name, dir, context, scale);
    }

    /** Starts the installed app of the package (with the action when one is given) on the video vid; false when it is not there. */
    public static boolean launchApp(String action, String packageName, Context context, String vid, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (action != null && !action.isEmpty()) {
            intent.setAction(action);
        }
        intent.putExtra("vid", vid);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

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
