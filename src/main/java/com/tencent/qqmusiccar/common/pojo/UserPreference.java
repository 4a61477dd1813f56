/*
 * Stores the last login and user state in the app's "UserPreference" SharedPreferences file behind
 * a lazily created singleton. Creating the instance runs migrateData, which copies login data from
 * MusicPreferences when the stored version is older and then records the running version code. The
 * QQ number and force-logout setters write both here and to MusicPreferences, while the other
 * values live only in this file. Every method first offers its call to SwordProxy when its bit in
 * SwordSwitches.switches4 is set, and returns early if the proxy handles it.
 */
package com.tencent.qqmusiccar.common.pojo;

import android.content.SharedPreferences;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;

public class UserPreference {

    /**
     * Both static fields are created on first use, by the synchronized getInstance and
     * getPreferences.
     */
    private static UserPreference instance = null;
    private static SharedPreferences preferences = null;
    private static String TAG = "UserPreference";

    private UserPreference() {
        migrateData();
    }

    /**
     * The first call constructs the instance, which runs migrateData inside this lock, so that
     * first call also does the preference reads and writes.
     */
    public static synchronized UserPreference getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[164] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34915);
            if (result.isSupported) {
                return (UserPreference) result.result;
            }
        }
        if (instance == null) {
            instance = new UserPreference();
        }
        return instance;
    }

    /**
     * Opens the file with mode 0, the private mode, from the application context and caches it in
     * the static field.
     */
    private synchronized SharedPreferences getPreferences() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[164] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34916);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        if (preferences == null) {
            preferences = MusicApplication.getContext()
                    .getSharedPreferences("UserPreference", 0);
        }
        return preferences;
    }

    /**
     * A missing key or a read error yields -1, which is below the migration threshold, so
     * migrateData treats an empty store as an old version.
     */
    private int getCurrentVersion() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[164] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34918);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return getPreferences().getInt("KEY_CURRENT_VERSION", -1);
        } catch (Exception e) {
            MLog.e(TAG, "getVersionCurrent:" + e.toString());
        }
        return -1;
    }

    /**
     * commit writes synchronously; its boolean result is ignored and failures are only logged.
     */
    private void setCurrentVersion(int version) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[164] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(version), this, 34919).isSupported) {
            return;
        }
        try {
            getPreferences().edit().putInt("KEY_CURRENT_VERSION", version).commit();
        } catch (Exception e) {
            MLog.e(TAG, "setVersionCurrent: " + e.toString());
        }
    }

    /**
     * Compares the stored version with 5050023. For example, a stored -1 copies lastLoginQQ and
     * forceLogout from MusicPreferences, while a stored 5050023 or higher skips the copy. The
     * version code is then saved every time, so the copy runs again only if the saved code is
     * still below the threshold. Because setLastLoginQQ and setForceLogout also write to
     * MusicPreferences, the copied values are written back there unchanged.
     */
    public void migrateData() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[164] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 34917).isSupported) {
            return;
        }
        int currentVersion = getCurrentVersion();
        // 从旧版本升级时，把登录信息从 MusicPreferences 迁移过来
        if (currentVersion < 5050023) {
            MLog.d(TAG, "currentVersion:" + currentVersion);
            String lastLoginQQ = MusicPreferences.getInstance().getLastLoginQQ();
            boolean forceLogout = MusicPreferences.getInstance().isForceLogout();
            MLog.i(TAG, "#" + lastLoginQQ + "#" + forceLogout);
            setLastLoginQQ(lastLoginQQ);
            setForceLogout(forceLogout);
        }
        setCurrentVersion(QQMusicConfig.getVersionCode());
    }

    /**
     * The getters return "" or 0 both when the key is missing and when the read throws, so callers
     * cannot tell an empty value from an error.
     */
    public String getLastLoginInfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[165] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34925);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return getPreferences().getString("KEY_LAST_LOGIN_INFO", "");
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return "";
    }

    public String getLastLoginQQ() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[165] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34923);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return getPreferences().getString("KEY_LAST_LOGIN_QQ", "");
        } catch (Exception e) {
            MLog.e(TAG, e);
            MLog.e("UserManager##", e);
            MLog.d("UserManager##", "getLastLoginQQ exception");
        }
        return "";
    }

    public int getLastLoginType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[165] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34927);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return getPreferences().getInt("KEY_LAST_LOGIN_TYPE", 0);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return 0;
    }

    /**
     * Returns 0 when nothing was stored. setLastUserVipState writes with apply, so a read right
     * after it in the same process sees the new value from the in-memory map even before the disk
     * write ends.
     */
    public int getLastUserVipState() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[166] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34930);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return getPreferences().getInt("KEY_LAST_USER_VIP_STATE", 0);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return 0;
    }

    /**
     * Writes the flag here with commit and then to MusicPreferences; the second write happens even
     * if the first one threw.
     */
    public void setForceLogout(boolean forceLogout) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[164] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(Boolean.valueOf(forceLogout), this, 34920).isSupported) {
            return;
        }
        MLog.d("UserManager##", "set forceLogout:" + forceLogout);
        try {
            getPreferences().edit().putBoolean("KEY_IS_FORCE_LOGOUT", forceLogout).commit();
        } catch (Exception e) {
            MLog.e(TAG, "setForceLogOff exception: " + e.getMessage());
            MLog.d("UserManager##", "setForceLogOff exception: " + e.getMessage());
        }
        MusicPreferences.getInstance().setForceLogout(forceLogout);
    }

    public void setLastLoginInfo(String loginInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[165] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(loginInfo, this, 34924).isSupported) {
            return;
        }
        MLog.d("UserManager##", "setLastLoginInfo:" + loginInfo);
        try {
            getPreferences().edit().putString("KEY_LAST_LOGIN_INFO", loginInfo).commit();
        } catch (Exception e) {
            MLog.e(TAG, "setLastLoginInfo exception: " + e.getMessage());
        }
    }

    /**
     * Does the same double write as setForceLogout: the value goes here first and then to
     * MusicPreferences, whether or not the local commit failed.
     */
    public void setLastLoginQQ(String loginQQ) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[165] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(loginQQ, this, 34922).isSupported) {
            return;
        }
        MLog.d("UserManager##", "setLastLoginQQ:" + loginQQ);
        try {
            getPreferences().edit().putString("KEY_LAST_LOGIN_QQ", loginQQ).commit();
        } catch (Exception e) {
            MLog.e(TAG, "setForceLogOff exception: " + e.getMessage());
            MLog.d("UserManager##", "setLastLoginQQ exception: " + e.getMessage());
        }
        MusicPreferences.getInstance().setLastLoginQQ(loginQQ);
    }

    /**
     * A type of 0 is logged and then dropped without a write, so the stored type stays as it was.
     * For example, after storing 2, setLastLoginType(0) leaves getLastLoginType returning 2. Since
     * 0 is also the read default, a stored 0 never comes from this method.
     */
    public void setLastLoginType(int type) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[165] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(type), this, 34926).isSupported) {
            return;
        }
        MLog.d("UserManager##", "setLastLoginType:" + type);
        if (type == 0) {
            return;
        }
        try {
            getPreferences().edit().putInt("KEY_LAST_LOGIN_TYPE", type).commit();
        } catch (Exception e) {
            MLog.e(TAG, "setLastLoginType exception: " + e.getMessage());
        }
    }

    /**
     * Uses apply rather than commit, so the disk write is asynchronous and its outcome never
     * reaches the catch block.
     */
    public void setLastUserVipState(int vipState) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[166] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(vipState), this, 34931).isSupported) {
            return;
        }
        MLog.d("UserManager##", "setLastUserVipState:" + vipState);
        try {
            getPreferences().edit().putInt("KEY_LAST_USER_VIP_STATE", vipState).apply();
        } catch (Exception e) {
            MLog.e(TAG, "setLastUserVipState exception: " + e.getMessage());
        }
    }
}
