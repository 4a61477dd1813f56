/*
 * String, process and randomness helpers. Like Util, each method with its own body first checks a
 * bit of SwordSwitches.switches7 and returns SwordProxy's result when the proxy supports the call.
 * The short methods at the end only forward to these. getCurProcessNameHashCode looks up the
 * current process name and its hash through ActivityManager and caches both in static fields,
 * which getCurProcessName also reads. randomBetween draws from a lazily created shared Random
 * under the class lock, while shuffleArray makes a new Random on each call.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

@SuppressLint({"InlinedApi"})
public class Util4Common {
    private static DecimalFormat sNumberFormat = new DecimalFormat("#,###");
    private static boolean sFlag = false;
    private static boolean sAltFlag = false;
    private static char sOpenTag = '<';
    private static char sCloseTag = '>';
    private static String sEm = "em";

    // Set only after sName and sNameHashCode are written. Because the field is volatile, a thread
    // that reads true also sees both values; until then they stay null and 0.
    private static volatile boolean sNameResolved = false;
    private static int sNameHashCode = 0;
    private static String sName = null;
    // Used only by randomBetween, which creates it on the first call while holding the class lock.
    private static Random random;

    /**
     * 将字符串中含有特殊字符转化转义字符
     * @param src 源字符串
     * @return 支持HTML的转换字符串
     */
    public static String escapeHtml(String src) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1372] >> 5 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(src, null, 78182);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        // Null becomes "". Otherwise "it's <b>" gives "it&apos;s &lt;b&gt;".
        if (src == null) {
            return "";
        }
        // "&" goes first so the entities added by later steps are not escaped a second time.
        // Unlike Util.escapeXml, single quotes also become "&apos;".
        String escaped = replaceAll(src, "&", "&amp;");
        String escaped2 = replaceAll(escaped, "<", "&lt;");
        String escaped3 = replaceAll(escaped2, ">", "&gt;");
        String escaped4 = replaceAll(escaped3, "\"", "&quot;");
        String escaped5 = replaceAll(escaped4, "'", "&apos;");

        return escaped5;
    }

    /**
     * 获取当前进程Hash值
     * @param context 上下文
     * @return 当前进程Hash
     */
    public static int getCurProcessNameHashCode(Context context) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1374] >> 6 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(context, null, 78199);
            if (fix.isSupported) {
                return (Integer) fix.result;
            }
        }
        // Once resolved, the cached hash is returned with no new lookup. Before that, a null
        // context, a missing list or no matching entry all return 0 and leave the cache
        // unresolved, so the next call tries again.
        if (sNameResolved) {
            return sNameHashCode;
        }

        if (context == null) {
            return sNameHashCode;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = null;
        // Only a NullPointerException is caught. That includes a null ActivityManager, because am
        // is dereferenced inside the try; other runtime exceptions reach the caller.
        try {
            processList = am.getRunningAppProcesses();
        } catch (NullPointerException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/Util4Common",
                    "getCurProcessNameHashCode");
            MLog.e("Util4Common", "NullPointerException at am.getRunningAppProcesses();");
        }
        if (processList == null) {
            MLog.e("Util4Common", "processList == null");
            return sNameHashCode;
        }
        for (ActivityManager.RunningAppProcessInfo ar : processList) {
            if (ar == null) {
                continue;
            }
            // The entry is taken only when its pid matches this process and it has a name. An
            // entry with a null name is skipped and the search goes on.
            if (ar.pid == pid) {
                if (ar.processName != null) {
                    sName = ar.processName;
                    sNameHashCode = ar.processName.hashCode();
                    sNameResolved = true;
                    break;
                }
            }
        }
        MLog.e("Util4Common", "found mProcessNameHashCode = " + sNameHashCode);
        return sNameHashCode;
    }

    /**
     * 获取指定url的hostname
     * @param urlString url
     * @return hostname
     */
    public static String getHost(String urlString) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1372] >> 6 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(urlString, null, 78183);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        try {
            URL url = new URL(urlString);

            return url.getHost();
        } catch (MalformedURLException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/Util4Common", "getHost");
        }
        return "";
    }

    /**
     * 获取当前进程名
     * @param context 上下文
     * @return 当前进程名
     */
    public static String getCurProcessName(Context context) {
        String str;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1374] >> 5 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(context, null, 78198);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }
        // If the name is not cached yet, this triggers the lookup. The lookup can still leave
        // sName null, for example when the context is null.
        if (sNameResolved) {
            str = sName;
        } else {
            getCurProcessNameHashCode(context);
            str = sName;
        }
        return str;
    }

    /**
     * 判断字符串是否相等
     * @param a 待比较的字符串
     * @param b 待比较的字符串
     * @return 字符串是否相等
     */
    public static boolean equalsNullSafe(String a, String b) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1371] >> 4 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyMoreArgs(new Object[]{a, b}, null, 78173);
            if (fix.isSupported) {
                return (Boolean) fix.result;
            }
        }
        // Two nulls count as equal and a single null counts as unequal. Otherwise String.equals
        // decides, which is case-sensitive.
        return a == null && b == null ? true : (a == null || b == null) ? false : a.equals(b);
    }

    /**
     * 判断是否为空字符串
     * @param s 需要判断的字符串
     * @return true是空，false否
     */
    public static boolean isBlank(String s) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1372] >> 3 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(s, null, 78180);
            if (fix.isSupported) {
                return (Boolean) fix.result;
            }
        }
        // trim drops characters up to and including the space, so null, "" and " \t\n" are all
        // blank, while "a" is not.
        return s != null && s.trim().length() > 0 ? false : true;
    }

    /**
     * 判断是否为1/n
     * @param n 待判断的基数
     * @return 是否为1/n
     */
    public static boolean isOneIn(int n) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1370] & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(Integer.valueOf(n), null, 78161);
            if (fix.isSupported) {
                return (Boolean) fix.result;
            }
        }
        // Uses the clock instead of a random draw: the result is true when the current millisecond
        // count is a multiple of n. So n=100 gives about one call in a hundred, and calls within
        // the same millisecond all get the same answer.
        return System.currentTimeMillis() % ((long) n) == 0;
    }

    /**
     * 生成[min, max]范围内的随机值
     * @param min 最小
     * @param max 最大
     * @return 生成[min, max]范围内的随机值
     */
    public static synchronized int randomBetween(int min, int max) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1369] >> 6 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(min), Integer.valueOf(max)}, null, 78159);
            if (fix.isSupported) {
                return (Integer) fix.result;
            }
        }
        if (random == null) {
            random = new Random();
        }
        // Math.min and Math.abs let the bounds come in either order. randomBetween(5, 2) draws
        // nextInt(4), giving 2 to 5 inclusive.
        return Math.min(min, max) + random.nextInt(Math.abs(max - min) + 1);
    }

    /**
     * 生成打乱顺序的 [0, length) 数组
     * @return 打乱后的数组
     */
    public static synchronized int[] shuffledRange(int length) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1370] >> 1 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(length, null, 78162);
            if (fix.isSupported) {
                return (int[]) fix.result;
            }
        }
        // A negative length throws NegativeArraySizeException, and 0 gives an empty array. The
        // array holds 0..length-1 before shuffleArray reorders it.
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            result[i] = i;
        }
        shuffleArray(result);
        return result;
    }

    /**
     * 打乱数组排序
     * @param ar 数组
     */
    public static int[] shuffleArray(int[] ar) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1370] >> 2 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyOneArg(ar, null, 78163);
            if (fix.isSupported) {
                return (int[]) fix.result;
            }
        }
        // Shuffles in place and returns the same array. index always equals i and wraps to 0 only
        // after the last step, so slot i swaps with a random slot in [i, length). An empty array
        // is returned untouched.
        Random rnd = new Random();
        int index = 0;
        for (int i = 0; i < ar.length; i++) {
            int j = index + rnd.nextInt(ar.length - index);
            int tmp = ar[j];
            ar[j] = ar[index];
            ar[index] = tmp;
            index++;
            if (index >= ar.length) {
                index = 0;
            }
        }
        return ar;
    }

    /**
     * 替换字符串某一部分
     * @param s 待处理的字符串
     * @param pattern 替换的起始字符串
     * @param replace 替换的最终字符串
     * @return 处理后的字符串
     */
    public static String replaceAll(String s, String pattern, String replace) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1372] >> 4 & 1) > 0) {
            SwordProxyResult fix = SwordProxy.proxyMoreArgs(new Object[]{s, pattern, replace}, null, 78181);
            if (fix.isSupported) {
                return (String) fix.result;
            }
        }

        if (s == null) {
            return null;
        }
        // Same loop as Util.replaceAllOccurrences. replaceAll("a'b", "'", "&apos;") yields
        // "a&apos;b", and the inserted text is not searched again.
        int index = s.indexOf(pattern);
        if (index >= 0) {
            String rev = "";
            do {
                rev += s.substring(0, index);
                rev += replace;
                s = s.substring(index + pattern.length());
                index = s.indexOf(pattern);
            } while (index >= 0);
            s = rev + s;
        }
        return s;
    }

    // Unlike isBlank, whitespace counts as text here, so " " is not empty.
    public static boolean isTextEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String s) {
        return isTextEmpty(s);
    }

    public static boolean isTextEqual(String a, String b) {
        return equalsNullSafe(a, b);
    }

    public static String getProcessName(Context context) {
        return getCurProcessName(context);
    }

    /** A random value in [min, max]. */
    public static int randomInt(int min, int max) {
        return randomBetween(min, max);
    }

    /** Sampling: true for about one call in flag (always for flag 1 or less). */
    public static boolean shouldReport(int flag) {
        return flag <= 1 || isOneIn(flag);
    }

    public static String getHostFromUrl(String url) {
        return getHost(url);
    }

    // Two aliases of shuffledRange, so both return a freshly shuffled 0..length-1 array on each
    // call.
    public static int[] getShuffledIndexes(int length) {
        return shuffledRange(length);
    }

    public static int[] createShuffledArray(int length) {
        return shuffledRange(length);
    }
}
