/*
 * Works out which audio file extensions a local scan should accept and which ones the system can
 * play, always comparing upper-case extensions without the dot. On first need, initSupportTypes
 * takes the extension list from loadSystemAudioTypes, which reads the platform's extension table
 * by reflection. It then builds two maps: supportedTypes holds every system audio type plus the
 * Config extras, and allowedTypes drops blacklisted types and adds the Config extras and suffixes.
 * isPlayableFile and isSupportedType look up a path's last extension in these maps, and
 * isExcludedPath tests directories against Config keywords. Each method first checks a bit in
 * SwordSwitches.switches4 and, if SwordProxy reports support, returns the proxy's result instead
 * of running its own body.
 */
package com.tencent.qqmusiccar.business.localmediascan;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * 扫描filter类
 */
public class LocalMediaFilterUtils {

    /** 允许扫描的文件类型(大写） */
    private static volatile HashMap<String, Boolean> allowedTypes = null;
    /** 系统支持的所有文件类型(大写） */
    private static volatile HashMap<String, Boolean> supportedTypes = null;

    /** 过滤下列关键词 */
    private static String[] excludedKeywords = Config.excludedKeywords;

    /**
     * 获取系统支持的音频文件的类型
     *
     * @return 系统支持的音频文件类型(大写)
     */
    private static ArrayList<String> loadSystemAudioTypes() {
        if (SwordSwitches.switches4 != null) {
            // When this bit is set and the proxy supports the call, the proxy's list is returned
            // as is and no reflection runs.
            if ((SwordSwitches.switches4[853] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 40432);
                if (proxyResult.isSupported) {
                    return (ArrayList<String>) proxyResult.result;
                }
            }
        }
        // If the reflection below fails, this list is returned empty, and only the Config extras
        // make types available.
        ArrayList<String> fileTypes = new ArrayList<String>();

        try {
            // Class.forName also initializes the class. If the class or the sFileTypeMap field is
            // absent, the exception is caught below.
            Class<?> mediaFile = Class.forName("android.media.MediaFile");
            Field fType = mediaFile.getDeclaredField("sFileTypeMap");
            fType.setAccessible(true);
            // get(null) reads a static field, so no instance is needed.
            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (HashMap<String, Object>) fType.get(null);

            Set<String> set = map.keySet();
            for (String key : set) {
                Object type = map.get(key);
                // 获得某个类的类定义
                Class<?> mediaFileType = type.getClass();
                // Each map value is an entry object whose private mimeType field is read the same
                // reflective way.
                Field f1 = mediaFileType.getDeclaredField("mimeType");
                f1.setAccessible(true);
                String mimeType = (String) f1.get(type);
                // This is a substring test, so "audio/mpeg" and "application/ogg" both pass, while
                // "video/mp4" does not. Keys are upper-cased, so "mp3" becomes "MP3".
                if (mimeType.contains("audio") || mimeType.contains("ogg")) {
                    fileTypes.add(key.toUpperCase());
                }
            }
        } catch (Exception ex) {
            MLog.e("LocalMediaFilterUtils", ex);
        } catch (UnsatisfiedLinkError error) {
            MLog.e("LocalMediaFilterUtils", error);
        } catch (ExceptionInInitializerError error) {
            MLog.e("LocalMediaFilterUtils", error);
        }

        return fileTypes;
    }

    /**
     * 获得白名单支持的文件类型
     *
     * @return 白名单文件类型（大写）
     */
    public static ArrayList<String> getAllowedTypes() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[853] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 40426);
                if (proxyResult.isSupported) {
                    // Returns a new list on each call, so callers may change it without touching
                    // the map. Its order follows HashMap iteration.
                    return (ArrayList<String>) proxyResult.result;
                }
            }
        }
        ArrayList<String> list = new ArrayList<String>();
        // Initialization is lazy. Two threads may both run it, but each publishes a complete map,
        // so the last write simply wins.
        if (allowedTypes == null) {
            initSupportTypes();
        }

        // Checked again because initSupportTypes can return through the proxy without setting the
        // map. In that case the result is an empty list.
        if (allowedTypes != null) {
            for (String type : allowedTypes.keySet()) {
                list.add(type);
            }
        }
        return list;
    }

    private static void initSupportTypes() {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[853] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 40430);
                if (proxyResult.isSupported) {
                    // Returning here leaves both maps null, so later callers retry initialization.
                    return;
                }
            }
        }
        // Both maps are filled locally and published only when complete, so a concurrent caller
        // never sees a non-null map that is still incomplete.
        HashMap<String, Boolean> allowedTypes = new HashMap<String, Boolean>();
        HashMap<String, Boolean> supportedTypes = new HashMap<String, Boolean>();
        ArrayList<String> ary = loadSystemAudioTypes();
        for (String type : ary) {
            // Upper-cases again even though loadSystemAudioTypes already did; the result is the
            // same for those entries.
            type = type.toUpperCase();
            MLog.d("LocalMediaFilterUtils", "[initSupportType] type=" + type);
            supportedTypes.put(type, true);
            // The blacklist check is an exact, case-sensitive match, so blacklist entries must be
            // upper case to take effect.
            if (!isInTypeBlackList(type)) {
                allowedTypes.put(type, true);
            }
        }
        // Extra types are added after the blacklist check, so a type listed here is allowed even
        // if it is also blacklisted; they count as supported too, as the system table that newer
        // systems no longer have may not report them.
        for (String type : Config.extraSupportedTypes) {
            // Extras are stored as written, not upper-cased, so they only match lookups if Config
            // lists them in upper case.
            allowedTypes.put(type, true);
            supportedTypes.put(type, true);
        }
        // 这些类型带有前缀"."，去掉后转成大写
        for (String type : Config.extraSupportedSuffixes) {
            // For example ".flac" becomes "FLAC". These suffixes go only into allowedTypes, so
            // isSupportedType does not accept them. Each entry needs at least one character, or
            // substring(1) throws.
            allowedTypes.put(type.substring(1).toUpperCase(), true);
        }
        // supportedTypes is written before allowedTypes. Since both are volatile, a caller that
        // sees allowedTypes non-null also sees supportedTypes set.
        LocalMediaFilterUtils.supportedTypes = supportedTypes;
        LocalMediaFilterUtils.allowedTypes = allowedTypes;
    }

    /**
     * 是否为排除目录
     *
     * @param dir 需要验证的目录
     * @return true 是排除目录，false 非排除目录
     */
    public static boolean isExcludedPath(String dir) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[853] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dir, null, 40429);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
        }
        // This is a case-sensitive substring test anywhere in the path, and the first hit returns
        // true. With an empty keyword array every path passes.
        for (String excluded : excludedKeywords) {
            if (dir.contains(excluded)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断是否属于TypeBlackList
     */
    private static boolean isInTypeBlackList(String type) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[853] >> 6 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(type, null, 40431);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
        }
        for (String blackType : Config.typeBlackList) {
            if (blackType.equals(type)) {
                MLog.d("LocalMediaFilterUtils", "[isInTypeBlackList] type in black list: " + type);
                return true;
            }
        }
        return false;
    }

    public static boolean isPlayableFile(String pathName) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[853] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pathName, null, 40427);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
        }
        // A null or empty path is never playable and does not trigger initialization.
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }
        if (allowedTypes == null) {
            initSupportTypes();
        }

        // 将路径中的文件名称，转换成某个扩展名的大写格式。
        int index = pathName.lastIndexOf(".");
        // The extension is whatever follows the last dot, even one in a directory name. For
        // example "/sdcard/a.b/song" yields "B/SONG", which matches nothing, so the result is
        // false.
        if (index != -1) {
            String type = pathName.substring(index + 1);
            type = type.toUpperCase();
            // "Song.Mp3" gives "MP3", which is found if MP3 is allowed. A null map after proxied
            // init counts as not playable.
            boolean isPlayableFile = (allowedTypes != null) && (allowedTypes.get(type) != null);

            // 过滤歌曲名带xx.ncm.mp3、xx.kgm.mp3、xx.kwm.mp3等的路径
            if (isPlayableFile) {
                // Lower-casing with a fixed English locale keeps letters such as "I" from turning
                // into locale-specific characters, which would defeat the ASCII patterns below.
                String path = pathName.toLowerCase(Locale.ENGLISH);//切换到英语
                // Only paths with an allowed extension reach this check. "x.ncm.mp3" and
                // "a.mgg1.flac" are rejected. The regexes begin with ".*" because matches() must
                // cover the whole string.
                if (path.contains(".ncm.")
                        || path.contains(".kgm.")
                        || path.contains(".kwm.")
                        || path.contains(".mdolby.flac")
                        || path.matches(".*\\.mgg\\d+\\.flac")
                        || path.matches(".*\\.mflac\\d+\\.flac")
                ) {
                    return false;
                }
            }
            return isPlayableFile;
        }

        return false;
    }

    /**
     * 判断传入的pathName是否支持的文件格式
     *
     * @param pathName 待判断的文件路径
     */
    public static boolean isSupportedType(String pathName) {
        if (SwordSwitches.switches4 != null) {
            if ((SwordSwitches.switches4[853] >> 3 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(pathName, null, 40428);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
            }
        }
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }
        // Same extension rule as isPlayableFile, but checked against supportedTypes. There is no
        // blacklist or name-pattern filtering and no Config suffix entries, so a blacklisted "XYZ"
        // can be supported yet not playable.
        if (supportedTypes == null) {
            initSupportTypes();
        }

        // 将路径中的文件名称，转换成某个扩展名的大写格式。
        int index = pathName.lastIndexOf(".");
        if (index != -1) {
            String type = pathName.substring(index + 1);
            type = type.toUpperCase();
            return (supportedTypes != null) && (supportedTypes.get(type) != null);
        }
        return false;
    }
}
