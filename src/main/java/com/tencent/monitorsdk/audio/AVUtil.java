/*
 * Turns a JSON configuration string into static state and answers whether the current device and
 * user qualify: a model-to-SDK blacklist, four ID lists, a sample rate and two boolean flags.
 * setHook and setEmail combine the configured value with isWhitelist and isblackmodel at the
 * moment they run, so the lists and the current IDs (setWid, setUid, setQQ, setWx) must already be
 * set; changing them later does not update the flags. Also holds device helpers for the CPU core
 * count and the running-process list, plus a timed write and then read of a file named "sdspeed"
 * on external storage.
 */
package com.tencent.monitorsdk.audio;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AVUtil {
    private static boolean Hook = false;
    private static boolean email = false;
    public static String TAG = "playstuck";

    private static HashMap<String, String> blackmodel = new HashMap<String, String>();
    private static ArrayList<String> widList = new ArrayList<String>();
    private static ArrayList<String> uidList = new ArrayList<String>();
    private static ArrayList<String> qqList = new ArrayList<String>();
    private static ArrayList<String> wxList = new ArrayList<String>();

    private static int rate = 1;// hook is kept only when currentTimeMillis % rate == 0

    private static String wid;
    private static String uid;
    private static String qq;
    private static String wx;
    private static String uuid = "";
    private static String stages = "";

    private static String config;

    public static HashMap<String, String> getBlackmodel() {
        return blackmodel;
    }

    public static String getConfig() {
        return config;
    }

    /**
     * Returns "unknown" when the model string is null or empty, and trims the result because
     * isblackmodel uses it as an exact lookup key.
     */
    protected static String getModel() {
        String result = android.os.Build.MODEL;
        try {
            if (result == null || TextUtils.isEmpty(result)) {
                result = "unknown";
                Log.w(TAG, "model is null");
            }
        } catch (Throwable e) {
            result = "unknown";
            Log.w(TAG, "error:" + e.getLocalizedMessage());
        }
        return result.trim();
    }

    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getNumCores() {
        //Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a number
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        // File.listFiles returns null when the directory cannot be listed, so files.length throws
        // and the catch returns 1. Only names made of "cpu" followed by digits count: a directory
        // holding cpu0 to cpu7 plus cpufreq and cpuidle yields 8.
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            Log.d(TAG, "CPU Count: " + files.length);
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            //Print exception
            Log.e(TAG, "CPU Count: Failed.\n" + e.getMessage());

            return 1;
        }
    }

    /**
     * Builds one line per process, prefixed "sbFore:" or "sbBack:", with all foreground lines
     * first. Only importance exactly 400 goes to the background block: processes A (100) and B
     * (400) give "sbFore:A\nsbBack:B\n".
     */
    public static String getProList(Context context) {
        String result = "";
        StringBuffer sbBack = new StringBuffer();
        StringBuffer sbFore = new StringBuffer();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
            result = appProcess.processName;
            Log.i(TAG, result + "appProcess.importance" + appProcess.importance);
            if (appProcess.importance == 400) {//属于后台进程
                result = "sbBack:" + result;
                sbBack.append(result + "\n");
            } else {
                result = "sbFore:" + result;
                sbFore.append(result + "\n");
            }
        }
        result = sbFore.append(sbBack).toString();
        return result;
    }

    public static String getQQ() {
        return qq;
    }

    public static ArrayList<String> getQqList() {
        return qqList;
    }

    public static int getRate() {
        return rate;
    }

    /**
     * Times a full read of the "sdspeed" file written by getWriteByBuftime and deletes it on both
     * success and failure. If the file is missing or unreadable, the opening or reading throws and
     * the result is "readCaseTime:-1ms".
     */
    public static String getReadByBuftime() {
        long readm = -1;
        File file = null;
        try {
            file = new File(getSDpath() + File.separator + "sdspeed");
            FileInputStream is = new FileInputStream(file);
            byte[] b = new byte[8 * 1024];
            long begin = System.currentTimeMillis();
            // The bytes are discarded; only the elapsed time of draining the stream matters.
            while (is.read(b) != -1) {
            }
            is.close();
            long end = System.currentTimeMillis();
            readm = end - begin;
            Log.i(TAG, "filedele:" + file.delete());
        } catch (Throwable e) {
            Log.w(TAG, "read:" + e.getLocalizedMessage());
            if (file != null) {
                Log.i(TAG, "filedele:" + file.delete());
            }
        }
        return "readCaseTime:" + readm + "ms";
    }

    public static long getSDCardCapability() {
        long size = 0;
        if (!isSDCardMounted()) {
            return -1;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcardDir.getPath());
        // The int block size and count are widened to long before multiplying, so large cards do
        // not overflow: 4096 bytes times 3,000,000 blocks gives 12,288,000,000. An unmounted card
        // returns -1 before this.
        long blocSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        size = blocSize * totalBlocks;
        return size;
    }

    public static String getSDCardState() {
        return Environment.getExternalStorageState();
    }

    public static String getSDpath() {
        if (!isSDCardMounted()) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getStages() {
        return stages;
    }

    public static String getUUID() {
        return uuid;
    }

    public static String getUid() {
        return uid;
    }

    public static ArrayList<String> getUidList() {
        return uidList;
    }

    public static String getWid() {
        return wid;
    }

    public static ArrayList<String> getWidList() {
        return widList;
    }

    /**
     * size is in megabytes: count = size*1024/8 writes of 8192 bytes each. For example, size 10
     * gives 1280 writes, totalling 10,485,760 bytes. On success the file stays in place for
     * getReadByBuftime. On failure the stream is closed, the file deleted and -1 reported.
     */
    public static String getWriteByBuftime(int size) {
        long writem = 0;
        OutputStream fs = null;
        try {
            fs = new FileOutputStream(getSDpath() + File.separator + "sdspeed");
            long begin = System.currentTimeMillis();
            byte[] b = new byte[8 * 1024];
            int count = size * 1024 / 8;
            for (int i = 0; i < count; i++) {
                fs.write(b);
            }
            fs.flush();
            fs.close();
            long end = System.currentTimeMillis();
            writem = (end - begin);
        } catch (Throwable e) {
            Log.w(TAG, "write:" + e.getLocalizedMessage());
            writem = -1;
            try {
                if (fs != null) {
                    fs.close();
                }
            } catch (Throwable ignored) {
            }
            Log.i(TAG, "filedele:" + new File(getSDpath() + File.separator + "sdspeed").delete());
        }
        return "writeCaseTime:" + writem + "ms";
    }

    public static String getWx() {
        return wx;
    }

    public static ArrayList<String> getWxList() {
        return wxList;
    }

    public static boolean isEmail() {
        return email;
    }

    public static boolean isHook() {
        return Hook;
    }

    public static boolean isSDCardMounted() {
        return getSDCardState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Checks wid, uid, qq and wx in that order against their own lists and stops at the first
     * match. A null current ID matches only if the list itself contains a null element.
     */
    public static boolean isWhitelist() {
        boolean result = false;
        if (getWidList().contains(getWid())) {
            result = true;
        } else if (getUidList().contains(getUid())) {
            result = true;
        } else if (getQqList().contains(getQQ())) {
            result = true;
        } else if (getWxList().contains(getWx())) {
            result = true;
        }
        Log.i(TAG, "isWhitelist:" + result);
        return result;
    }

    /**
     * The blacklist value is a string of SDK levels matched by substring. For example, an entry
     * "18,19" matches a device on SDK 19, and "*" matches every SDK. Any exception while checking
     * counts as not blacklisted.
     */
    public static boolean isblackmodel() {
        try {
            String model = getModel();
            String sdk = String.valueOf(android.os.Build.VERSION.SDK_INT);

            HashMap<String, String> map = getBlackmodel();
            if (map.containsKey(model)) {
                String sdkFromNetwork = map.get(model);
                if (sdkFromNetwork.contains(sdk) || sdkFromNetwork.contains("*")) {
                    Log.i(TAG, "black model is:" + model + " and sdk is " + sdk);
                    return true;
                }

            }

        } catch (Throwable e) {
            Log.w(TAG, "error:" + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Each element is expected as "MODEL:SDKS" and split on ':'. "Nexus 5:19,21" becomes key
     * "Nexus 5" with value "19,21", while "A:B:C" or a string with no colon is skipped. A
     * non-string element throws a cast exception that ends the loop, and the pairs already added
     * are kept.
     */
    private static HashMap<String, String> jsonArrayToHashMap(JSONArray array) {
        Log.i(TAG, "args:" + array);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            for (int i = 0; i < array.length(); i++) {
                String string = (String) array.get(i);
                String[] split = string.split(":");
                if (split.length == 2) {
                    hashMap.put(split[0], split[1]);
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "error:" + e.getLocalizedMessage());
        }
        return hashMap;
    }

    /**
     * A non-string element ends the loop through the catch, so the returned list holds only the
     * elements before it.
     */
    private static ArrayList<String> jsonArrayToList(JSONArray array) {
        Log.i(TAG, "args:" + array);
        ArrayList<String> list = new ArrayList<String>();
        try {
            for (int i = 0; i < array.length(); i++) {
                String string = (String) array.get(i);
                list.add(string);
            }
        } catch (Throwable e) {
            Log.e(TAG, "error:" + e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * The keys model, wid, uid, qq, wx, ishook and isLog are required. A missing one throws into
     * the outer catch, so every setting after it keeps its previous value. samplerate is optional
     * and falls back to 1 in its own try. The lists are stored before setHook and setEmail run,
     * because both read them.
     */
    public static void parseAndSetConfig(String playStuckConfig) {
        try {
            if (TextUtils.isEmpty(playStuckConfig)) {
                Log.w(TAG, "RemoteConfig.get().playStuckConfigsString is empty");
                return;
            }
            Log.i(TAG, "RemoteConfig.get().playStuckConfigsString:" + playStuckConfig);
            JSONObject jsonObject = new JSONObject(playStuckConfig);
            JSONArray jsonArray = jsonObject.getJSONArray("model");
            HashMap<String, String> blackMap = jsonArrayToHashMap(jsonArray);
            setBlackmodel(blackMap);

            jsonArray = jsonObject.getJSONArray("wid");
            ArrayList<String> wids = jsonArrayToList(jsonArray);
            setWidList(wids);

            jsonArray = jsonObject.getJSONArray("uid");
            ArrayList<String> uids = jsonArrayToList(jsonArray);
            setUidList(uids);

            jsonArray = jsonObject.getJSONArray("qq");
            ArrayList<String> qqs = jsonArrayToList(jsonArray);
            setQqList(qqs);

            jsonArray = jsonObject.getJSONArray("wx");
            ArrayList<String> wxs = jsonArrayToList(jsonArray);
            setWxList(wxs);

            try {
                int rate = jsonObject.getInt("samplerate");
                setRate(rate);
            } catch (Throwable e) {
                setRate(1);
                Log.i(TAG, "error:" + e.getLocalizedMessage());
            }

            boolean isHook = jsonObject.getBoolean("ishook");
            setHook(isHook);

            boolean ele = jsonObject.getBoolean("isLog");
            setEmail(ele);
        } catch (Throwable e) {
            Log.e(TAG, "error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Puts two fixed entries into the caller's map itself, replacing any values the config gave
     * for those models, and then keeps that same map as the blacklist.
     */
    public static void setBlackmodel(HashMap<String, String> blackmodel) {
        blackmodel.put("GT-I9300", "18");
        blackmodel.put("GT-I9505", "17");
        AVUtil.blackmodel = blackmodel;
    }

    public static void setConfig(String config) {
        AVUtil.config = config;
    }

    /**
     * A whitelist match forces true; a blacklist match is applied afterwards and so wins, forcing
     * false.
     */
    public static void setEmail(boolean email) {
        boolean result = email;
        result = isWhitelist() ? true : result;
        result = isblackmodel() ? false : result;
        AVUtil.email = result;
    }

    /**
     * Applies whitelist and blacklist as in setEmail, then sampling: a true result survives only
     * when the current millisecond count is a multiple of rate. With rate 10, a call at ...1230
     * keeps it and one at ...1231 does not. With rate 1, every call keeps it.
     */
    public static void setHook(boolean hook) {
        boolean result = hook;
        result = isWhitelist() ? true : result;
        result = isblackmodel() ? false : result;
        if (result && System.currentTimeMillis() % getRate() != 0) {
            Log.i(TAG, "hit not hook");
            result = false;
        }
        AVUtil.Hook = result;
    }

    public static void setQQ(String qQ) {
        qq = qQ;
    }

    public static void setQqList(ArrayList<String> qqList) {
        AVUtil.qqList = qqList;
    }

    /**
     * A rate of 0 is stored as 1, so the modulo in setHook never divides by zero.
     */
    public static void setRate(int rate) {
        rate = (rate == 0) ? 1 : rate;
        AVUtil.rate = rate;
    }

    public static void setStages(String stages) {
        AVUtil.stages = stages;
    }

    public static void setUUID(String uUID) {
        uuid = uUID;
    }

    public static void setUid(String uid) {
        AVUtil.uid = uid;
    }

    public static void setUidList(ArrayList<String> uidList) {
        AVUtil.uidList = uidList;
    }

    public static void setWid(String wid) {
        AVUtil.wid = wid;
    }

    public static void setWidList(ArrayList<String> widList) {
        AVUtil.widList = widList;
    }

    public static void setWx(String wX) {
        wx = wX;
    }

    public static void setWxList(ArrayList<String> wxList) {
        AVUtil.wxList = wxList;
    }
}
