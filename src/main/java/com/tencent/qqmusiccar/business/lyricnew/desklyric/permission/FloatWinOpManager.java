package com.tencent.qqmusiccar.business.lyricnew.desklyric.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.MusicApplication;

/**
 * State of the floating-window (overlay) permission the desk lyric window needs.
 */
public class FloatWinOpManager {

    private static final String TAG = "FloatWinOpManager";

    private static volatile FloatWinOpManager instance;

    /**
     * Set when the window could not be shown although the system reports the permission, so the
     * next open goes through the permission guide again.
     */
    private volatile boolean forceShow = false;

    private FloatWinOpManager() {
    }

    public static FloatWinOpManager getInstance() {
        if (instance == null) {
            synchronized (FloatWinOpManager.class) {
                if (instance == null) {
                    instance = new FloatWinOpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the app may draw over other apps. Before Android 6 the permission is granted at
     * install time.
     */
    public boolean hasFloatWindowPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        Context context = MusicApplication.getContext();
        if (context == null) {
            return false;
        }
        try {
            return Settings.canDrawOverlays(context);
        } catch (Exception e) {
            MLog.e(TAG, "[hasFloatWindowPermission] " + e);
            return false;
        }
    }

    public boolean isGranted() {
        return hasFloatWindowPermission();
    }

    /** Whether the permission guide must be shown even when the permission is reported. */
    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }
}
