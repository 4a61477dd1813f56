package com.tencent.ads.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.tencent.ads.service.AdDataManager;
import com.tencent.qqmusic.innovation.common.util.MD5;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the ad module: the application context and screen metrics taken at init, images from
 * the app's assets, URL checks and small array/string tests.
 */
public class AdUtils {

    private static final String TAG = "AdUtils";

    public static Context CONTEXT;

    public static float density = 1.0f;
    public static int screenWidth;
    public static int landscapeScreenWidth;
    public static int portraitScreenWidth;

    /**
     * Keeps the application context and reads the screen metrics; later calls refresh the metrics.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        CONTEXT = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayMetrics dm = CONTEXT.getResources().getDisplayMetrics();
        density = dm.density;
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        portraitScreenWidth = shortSide;
        landscapeScreenWidth = longSide;
        screenWidth = CONTEXT.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? longSide : shortSide;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** True for a non-empty string of decimal digits. */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }

    /** A URL of another scheme than http(s), which a page uses to jump into an app. */
    public static boolean isRedirectUrl(String url) {
        return !isEmpty(url) && url.contains(":") && !isHttpUrl(url);
    }

    /** A URL on the client domain the app set (AdSetting.CLIENT_DOMAIN). */
    public static boolean isInnerUrl(String url) {
        if (isEmpty(url) || isEmpty(AdSetting.CLIENT_DOMAIN)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(AdSetting.CLIENT_DOMAIN) || host.endsWith("." + AdSetting.CLIENT_DOMAIN));
    }

    /**
     * A URL the app asked to intercept (AppAdConfig.setInterceptList): any non-http URL when all
     * are intercepted, else one that starts with an entry of the list.
     */
    public static boolean isBlockedUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        AdDataManager dm = AdDataManager.getInstance();
        if (dm.isInterceptAll() && !isHttpUrl(url)) {
            return true;
        }
        List<String> list = dm.getInterceptList();
        if (list != null) {
            for (String prefix : list) {
                if (!isEmpty(prefix) && url.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The value of a query parameter of the URL, or null. */
    public static String getUrlParameter(String url, String name) {
        if (isEmpty(url) || isEmpty(name)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    /** Pages may call into the app through a JavaScript bridge safely from API 17 on. */
    public static boolean isJsBridgeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** removeJavascriptInterface exists from API 11 on. */
    public static boolean isSearchBoxBridgeRemovable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Rich media (MRAID) ads need the JavaScript bridge. */
    public static boolean isRichMediaEnabled() {
        return isJsBridgeSupported();
    }

    /** The app has no telecom (carrier data) mode. */
    public static boolean isOnTelecomMode(Activity activity) {
        return false;
    }

    /** Key of an ad type in the ad config (lead and trail times). */
    public static String getAdTypeKey(int adType) {
        switch (adType) {
            case 1:
                return "preroll";
            case 2:
                return "pause";
            case 3:
                return "postroll";
            case 4:
                return "midroll";
            case 5:
                return "ivb";
            case 6:
                return "cornersign";
            default:
                return String.valueOf(adType);
        }
    }

    /** Key of the user for the given request: the MD5 of the package name and request id. */
    public static String getUserKey(String requestId) {
        return MD5.toMD5(DeviceInfo.getPackageName() + "_" + (requestId == null ? "" : requestId));
    }

    public static String getDataDir() {
        if (CONTEXT == null) {
            return null;
        }
        return CONTEXT.getFilesDir().getAbsolutePath() + "/";
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        if (CONTEXT == null) {
            return null;
        }
        return CONTEXT.getSharedPreferences(name, mode);
    }

    /** True when the package is installed with at least the given version code. */
    public static boolean isAppInstalled(Context context, String packageName, int versionCode) {
        if (context == null || isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null && info.versionCode >= versionCode;
        } catch (Exception e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            showException("launchApp failed", e);
        }
    }

    public static void showToast(String text) {
        if (CONTEXT != null) {
            Toast.makeText(CONTEXT, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showException(String msg, Throwable e) {
        SLog.e(TAG, msg + ": " + e);
    }

    public static Bitmap getAssetBitmap(Context context, String path) {
        if (context == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            SLog.d(TAG, "no asset " + path);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static Bitmap loadBitmap(Context context, String path) {
        return getAssetBitmap(context, path);
    }

    /** An asset image as a drawable, scaled by the ratio; null when there is no such asset. */
    public static Drawable loadDrawable(String path, float ratio) {
        Bitmap bitmap = getAssetBitmap(CONTEXT, path);
        if (bitmap == null) {
            return null;
        }
        if (ratio > 0 && ratio != 1.0f) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
            int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return new BitmapDrawable(CONTEXT.getResources(), bitmap);
    }

    public static Drawable getDrawable(String path, float ratio) {
        return loadDrawable(path, ratio);
    }

    public static Drawable getAssetDrawable(String path, float ratio) {
        return loadDrawable(path, ratio);
    }

    /** A blurred copy of the bitmap: scaled down eight times and back up with filtering. */
    public static Bitmap blur(Bitmap bitmap) {
        int w = Math.max(1, bitmap.getWidth() / 8);
        int h = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
