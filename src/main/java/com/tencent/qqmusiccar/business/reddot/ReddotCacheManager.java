/*
 * Keeps red dot counts per path in a ReddotPathInfo. It is loaded from a JSON string in
 * TvPreferences by a background job when the single instance is built, and saved back the same way
 * after each change. setFeedbackCount, called from RedDotApi, raises or clears the MAIN_SETTING,
 * SETTING_ABOUT and ABOUT_FEEDBACK counts together. Once loading ends, the job notifies RedDotApi
 * listeners and starts a refresh. Until then pathInfo is null, so getCount returns 0 and
 * updateCount drops writes.
 */
package com.tencent.qqmusiccar.business.reddot;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.JsonUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.sp.TvPreferences;
import com.tencent.qqmusiccommon.util.JobDispatcher;

public class ReddotCacheManager {
    private static String TAG = "ReddotManager";
    /**
     * Null until the constructor's background job assigns it; that job writes it on its own
     * thread, and callers read it from theirs.
     */
    private ReddotPathInfo pathInfo = null;
    private static ReddotCacheManager instance = null;
    /**
     * One monitor serves both instance creation and every setCount and JSON serialization of
     * pathInfo.
     */
    private static Object lock = new Object();

    private ReddotCacheManager() {
        // Loading runs off the calling thread, so the constructor returns before pathInfo exists.
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                byte[] switches = SwordSwitches.switches4;
                if (switches != null && ((switches[810] >> 3) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 40084).isSupported) {
                    return;
                }
                try {
                    String cache = TvPreferences.getInstance().getRedDotCache();
                    // An empty cache leaves pathInfo null here; a parse failure is logged and also
                    // ends at the fallback below.
                    if (!TextUtils.isEmpty(cache)) {
                        pathInfo = JsonUtil.fromJsonString(ReddotPathInfo.class, cache);
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
                // Falls back to an empty ReddotPathInfo so later reads and writes have an object.
                if (pathInfo == null) {
                    pathInfo = new ReddotPathInfo();
                }
                // Listeners hear about the loaded counts first, then a network refresh is started.
                RedDotApi.getInstance().notifyListeners();
                RedDotApi.getInstance().refresh();
            }
        });
    }

    public static ReddotCacheManager getInstance() {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[809] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 40077);
            if (result.isSupported) {
                return (ReddotCacheManager) result.result;
            }
        }
        // Creation is checked again under the lock, so concurrent first calls build the instance
        // and start its load job only once.
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new ReddotCacheManager();
                }
            }
        }
        return instance;
    }


    private void savePathInfo() {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[809] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 40076).isSupported) {
            // Saving runs on a background job, and the JSON is built under the lock so it cannot
            // interleave with setCount in updateCount.
            JobDispatcher.doOnBackground(new Runnable() {
                @Override
                public void run() {
                    byte[] innerSwitches = SwordSwitches.switches4;
                    if (innerSwitches == null || ((innerSwitches[811] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 40094).isSupported) {
                        // Nothing is saved while loading has not yet produced pathInfo.
                        if (null != pathInfo) {
                            try {
                                String info;
                                synchronized (lock) {
                                    info = JsonUtil.toJsonString(pathInfo);
                                }
                                MLog.i(TAG, "save json : " + info);
                                TvPreferences.getInstance().setRedDotCache(info);
                            } catch (Exception e) {
                                MLog.e(TAG, e);
                            }
                        }
                    }
                }
            });
        }
    }

    private void updateCount(String path, int count) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[810] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{path, Integer.valueOf(count)}, this, 40081).isSupported) {
            // Reads the field once so the null check and the write use the same object.
            ReddotPathInfo info = pathInfo;
            if (null != info) {
                synchronized (lock) {
                    info.setCount(path, count);
                }
            }
        }
    }

    public int getCount(String path) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && ((switches[810] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(path, this, 40082);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Reads without the lock; before loading finishes the count reads as 0.
        if (null != pathInfo) {
            MLog.i(TAG, path + " getCount: " + pathInfo.getCount(path));
            return pathInfo.getCount(path);
        }
        MLog.i(TAG, path + " getCount 0 : ");
        return 0;
    }

    public void setFeedbackCount(int count) {
        byte[] switches = SwordSwitches.switches4;
        if (switches == null || ((switches[809] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(count), this, 40080).isSupported) {
            int feedBackCount = getCount("ABOUT_FEEDBACK");
            MLog.i(TAG, "setFeedbackReddot feedBackCount: " + feedBackCount + ", count: " + count);
            // Example: with a stored feedback count of 2, an incoming 5 sets all three paths to 5
            // and saves; 2 or 1 changes nothing; 0 or any negative value resets all three to 0 and
            // saves.
            if (count > 0 && count > feedBackCount) {
                updateCount("MAIN_SETTING", count);
                updateCount("SETTING_ABOUT", count);
                updateCount("ABOUT_FEEDBACK", count);
                savePathInfo();
            } else if (count <= 0) {
                updateCount("MAIN_SETTING", 0);
                updateCount("SETTING_ABOUT", 0);
                updateCount("ABOUT_FEEDBACK", 0);
                savePathInfo();
            }
        }
    }
}
