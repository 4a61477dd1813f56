/*
 * Static helpers for text, dates, colors and threads. Most methods first test one bit of
 * SwordSwitches.switches1 and, when it is set and SwordProxy marks the call supported, return the
 * proxy's result instead of running their own body. parseColorTags strips em tags and records
 * highlighted runs; buildHighlightedText turns that into colored spans, and fixText exposes the
 * same parse. escapeXml builds on replaceAll, colorWithAlphaFactor on withAlpha, and
 * isSameDayAsToday and isSameDayMillis both end in isSameDay.
 */
package com.tencent.qqmusiccommon.util;

import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.CharStack;
import com.tencent.qqmusic.innovation.common.util.ColorSet;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class Util4Common {

    public static AtomicBoolean atomicFlag = new AtomicBoolean(false);

    /**
     * 截取字符串控创建一个long
     * <p/>
     * 入参数不含空格，且最高位只能是-号，否则返回0
     */
    public static long parseLeadingLong(String s) {
        // The static array is read once into a local so the null check and the indexed read see
        // the same array.
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[154] & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(s, null, 1233)).isSupported) {
                return (Long) sp.result;
            }
        // Counts the leading run of digits, allowing '-' only at index 0; e.g. "123abc" gives 123,
        // "-45x" gives -45 and "abc" gives 0. A lone "-" or a run too long for a long reaches
        // Long.parseLong and throws NumberFormatException; null input throws NullPointerException.
        long len = 0;
        for (int i = 0; i < s.length(); i += 1) {
            if (Character.isDigit(s.charAt(i))
                    || (i == 0 && s.charAt(i) == '-'))
                len++;
            else
                break;
        }
        if (len == 0) {
            return 0;
        } else {
            return Long.parseLong(s.substring(0, (int) len));
        }
    }

    /**
     * 补齐字符串中数字到固定位数
     */
    public static String padNumbersToWidth(String s, int len) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[155] >> 3 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{s, len}, null,
                    1244)).isSupported) {
                return (String) sp.result;
            }
        // The appended sentinel letter forces a final digit run to be flushed inside the loop, and
        // it is removed again at the end. E.g. "a5b12" with len 3 becomes "a005b012"; a run
        // already len or longer is copied unchanged.
        s += 'a';
        StringBuilder result = new StringBuilder();
        StringBuilder buf = new StringBuilder();
        boolean isNum = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            // Matches exactly '0' to '9'.
            if (ch > '/' && ch < ':') {
                buf.append(ch);
                isNum = true;
            } else {
                if (isNum) {
                    for (int j = 0; j < len - buf.length(); j++) {
                        result.append("0");
                    }
                    result.append(buf.toString());
                    buf = new StringBuilder();
                }
                result.append(ch);
                isNum = false;
            }
        }
        result.deleteCharAt(result.length() - 1);
        return result.toString();
    }

    // XML的特殊字符
    public static String[] XML_ENTITIES = {"&lt;", "&gt;", "&quot;", "&apos;",
            "&amp;"};

    /**
     * Same order as XML_ENTITIES, so index i pairs each character with its entity.
     */
    public static String[] XML_CHARS = {"<", ">", "\"", "'", "&"};

    // 千分位格式
    private static DecimalFormat groupingFormat = new DecimalFormat("#,###");
    // 一位小数格式
    private static DecimalFormat oneDecimalFormat = new DecimalFormat("#.0");

    private static boolean flagValue = false;
    private static int countValue = 0;
    private static String textValue = null;

    public static String escapeXml(String text) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[137] & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(text, null, 1097)).isSupported) {
                return (String) sp.result;
            }
        if (text == null)
            return "";
        // "&" is replaced first so the '&' inside the entities added next is not escaped again;
        // e.g. "a<b" becomes "a&lt;b".
        text = replaceAll(text, "&", "&amp;");
        text = replaceAll(text, "<", "&lt;");
        text = replaceAll(text, ">", "&gt;");
        return replaceAll(text, "\"", "&quot;");
    }

    private static final int ALPHA_FACTOR = 1061386865;

    public static String formatDate(long time, String format) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[137] >> 7 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{time, format},
                    null, 1104)).isSupported) {
                return (String) sp.result;
            }
        // Uses the default locale and time zone; DateFormat.format(Object) accepts the boxed long
        // as milliseconds since the epoch.
        return new SimpleDateFormat(format).format(time);
    }

    /**
     * Fills the format with the arguments; without arguments the format is returned unchanged.
     * Unlike formatString, a bad format throws to the caller.
     */
    public static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        // Uses the default locale, so separators and digits may vary by device.
        return String.format(format, args);
    }

    public static String formatString(String format, Object... args) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[150] >> 6 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{format, args},
                    null, 1207)).isSupported) {
                return (String) sp.result;
            }
        String ret = "";
        if (format == null)
            return ret;
        try {
            // With no args the format is returned literally, so "%d" with no arguments comes back
            // as "%d" rather than failing.
            if (args == null || args.length == 0)
                return format;
            // Locale.US keeps decimal separators and digits fixed regardless of device locale; any
            // formatting exception turns into "".
            ret = String.format(Locale.US, format, args);
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    public static String getIndexLetter(String keyString) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[135] >> 4 & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(keyString, null, 1085)).isSupported) {
                return (String) sp.result;
            }
        // 非英文字母开头的处理成#
        String indexLetter = "";
        if (keyString == null) {
            indexLetter = "#";
        } else if (keyString.trim().length() == 0) {
            indexLetter = "#";
        } else {
            // The first non-space character decides; e.g. " apple" gives "A", while a digit, a
            // symbol or a Chinese character gives "#".
            char headChar = keyString.trim().substring(0, 1).charAt(0);
            if ((headChar >= 'a' && headChar <= 'z')
                    || (headChar >= 'A' && headChar <= 'Z')) {
                indexLetter = headChar + "";
                indexLetter = indexLetter.toUpperCase();
            } else {
                indexLetter = "#";
            }
        }
        return indexLetter;
    }

    public static int colorWithAlphaFactor(double alphaFactor, int color) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[154] >> 3 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{alphaFactor, color},
                    null, 1236)).isSupported) {
                return (Integer) sp.result;
            }
        // Scales a 0..1 factor to 0..255 with truncation; e.g. 0.5 gives 127. Values outside that
        // range are clamped by withAlpha.
        return withAlpha((int) (255 * alphaFactor), color);
    }

    public static int withAlpha(int alpha, int baseColor) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[154] >> 2 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{alpha, baseColor},
                    null, 1235)).isSupported) {
                return (Integer) sp.result;
            }
        alpha = Math.min(255, Math.max(0, alpha));
        // Replaces the top byte and keeps the low 24 RGB bits; e.g. alpha 128 over 0xFF112233
        // gives 0x80112233. For alpha above 127 the shift makes a negative int, which is still the
        // intended ARGB pattern.
        return (alpha << 24) + (baseColor & 0xffffff);
    }

    /**
     * 设置粗体和高亮
     */
    public static SpannableStringBuilder buildHighlightedText(String originText,
                                                              int color) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[143] >> 5 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(
                    new Object[]{originText, color}, null, 1150)).isSupported) {
                return (SpannableStringBuilder) sp.result;
            }
        SpannableStringBuilder spbuilder = null;
        if (originText == null || originText.length() == 0) {
            return new SpannableStringBuilder();
        }
        // Tags are removed first so span offsets index the plain text; e.g. "a<em>bc</em>d" gives
        // "abcd" with a span over 1..3.
        ColorSet colorSet = parseColorTags(originText);
        String content = colorSet.text;

        try {
            spbuilder = new SpannableStringBuilder(content);
            LinkedHashMap<Integer, String> tagMap = colorSet.highlights;
            if (tagMap != null && tagMap.keySet().size() > 0) {
                for (Integer key : colorSet.highlights.keySet()) {
                    String value = colorSet.highlights.get(key);
                    spbuilder.setSpan(new BoldAndForegrounedColorSpan(color),
                            key, key + value.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            MLog.e("Util4Common", e);
            // Any failure while setting spans yields an empty builder rather than partial output.
            spbuilder = new SpannableStringBuilder();
        }

        return spbuilder;
    }

    /**
     * 判断一个列表是否全部为null
     */
    public static boolean isAllNull(List args) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[150] >> 3 & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(args, null, 1204)).isSupported) {
                return (Boolean) sp.result;
            }
        // Both a null and an empty list count as all-null.
        if (args == null)
            return true;
        if (args.size() == 0)
            return true;
        for (Object o : args) {
            if (o != null)
                return false;
        }
        return true;
    }

    /**
     * 判断当前线程是否为主线程
     */
    public static boolean isMainThread() {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[152] >> 2 & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(null, null, 1219)).isSupported) {
                return (Boolean) sp.result;
            }
        // A thread without a Looper has myLooper() null and so is reported as not the main thread.
        if (Looper.getMainLooper() != Looper.myLooper())
            return false;
        return true;
    }

    /**
     * 判断是否是同一天
     *
     * @param date1, 毫秒
     * @param date2, 毫秒
     */
    public static boolean isSameDayMillis(long date1, long date2) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[139] & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{date1, date2},
                    null, 1113)).isSupported) {
                return (Boolean) sp.result;
            }
        return isSameDay(new Date(date1), new Date(date2));
    }

    public static boolean isSameDay(Date date1, Date date2) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[139] >> 1 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{date1, date2},
                    null, 1114)).isSupported) {
                return (Boolean) sp.result;
            }
        // Comparing yyyy-MM-dd strings checks the calendar day in the default time zone, so the
        // result can change with the device's zone; both dates must be non-null.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString1 = formatter.format(date1);
        String dateString2 = formatter.format(date2);
        return (dateString1.equals(dateString2));
    }

    /**
     * 判断一个字符串是否为空(null和""都为空)
     */
    public static boolean isBlank(String string) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[136] >> 4 & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(string, null, 1093)).isSupported) {
                return (Boolean) sp.result;
            }
        // trim() means whitespace-only strings are blank too; isTextEmpty is the stricter check.
        return string != null && string.trim().length() > 0 ? false : true;
    }

    /**
     * 判断发生时间和当前时间是同一天
     */
    public static boolean isSameDayAsToday(long happenTime) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[139] >> 2 & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(happenTime, null, 1115))
                    .isSupported) {
                return (Boolean) sp.result;
            }
        // Uses the device clock, so the answer depends on system time and zone.
        long now = System.currentTimeMillis();
        return isSameDayMillis(now, happenTime);
    }

    public static Date parseDate(String dateStr, String pattern) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[138] >> 5 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{dateStr, pattern},
                    null, 1110)).isSupported) {
                return (Date) sp.result;
            }
        Date d = null;
        // An invalid pattern throws IllegalArgumentException here, outside the try. A string that
        // cannot be parsed returns null.
        DateFormat format = new SimpleDateFormat(pattern);
        try {
            d = format.parse(dateStr);
        } catch (ParseException e) {
        }
        return d;
    }

    /**
     * 判断是否符合随机例出的几率
     *
     * @param times 基础随机
     * @return 为true的时候中奖
     */
    public static boolean chanceOneIn(int times) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[150] >> 4 & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(times, null, 1205)).isSupported) {
                return (Boolean) sp.result;
            }
        long now = System.currentTimeMillis();
        // Relies on the current millisecond being spread evenly, giving roughly a 1-in-times
        // chance; times 1 is always true and times 0 throws ArithmeticException.
        return (now % times) == 0 ? true : false;
    }

    public static String replaceAll(String string, String toBeReplaced,
                                    String newString) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[136] >> 7 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{string,
                    toBeReplaced, newString}, null, 1096)).isSupported) {
                return (String) sp.result;
            }
        if (string == null) {
            return null;
        }
        // Literal matching, not regex as in String.replaceAll. Each search resumes after the
        // previous match, so matches never overlap; e.g. ("a.b.c", ".", "-") gives "a-", then
        // "a-b-", then "a-b-c".
        int i = string.indexOf(toBeReplaced);
        String tempString = "";
        if (i < 0) {
            return string;
        }
        while (i >= 0) {
            tempString = tempString + string.substring(0, i) + newString;
            string = string.substring(i + toBeReplaced.length());
            i = string.indexOf(toBeReplaced);
        }
        tempString = tempString + string;
        return tempString;
    }

    /**
     * Display form of a text from the server: highlight tags taken out (see parseColorTags); the
     * plain text is in text.
     */
    public static ColorSet fixText(String str) {
        return parseColorTags(str);
    }

    /**
     * Unlike isBlank, whitespace-only strings are not empty.
     */
    public static boolean isTextEmpty(String s) {
        return s == null || s.length() == 0;
    }

    // 高亮标记名
    private static String EMPHASIS_TAG = "em";
    // 左右尖括号
    private static char TAG_OPEN = '<';
    private static char TAG_CLOSE = '>';

    /**
     * 根据指定标签类型处理字符串，去掉em标签。
     *
     * @param str 要处理的字符串
     * @return 去掉em标签后的字符串及各标签内容的位置。
     */
    public static ColorSet parseColorTags(String str) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[147] >> 4 & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(str, null, 1181)).isSupported) {
                return (ColorSet) sp.result;
            }
        // stack collects the output text plus any pending '<' and tag-name characters; nameStack
        // only ever holds '<' and tracks unclosed openers.
        CharStack stack = new CharStack(); // 字符栈
        CharStack nameStack = new CharStack(); // 左尖括号栈
        LinkedHashMap<Integer, String> tagIndexsMap = new LinkedHashMap<Integer, String>();
        ColorSet colorSet = new ColorSet();
        // 空串直接返回.
        if (TextUtils.isEmpty(str)) {
            return colorSet;
        }

        char ch;
        char[] charArr = str.toCharArray();
        int lastLeftIndex = 0, currentLeftIndex = 0;
        try {
            for (int i = 0; i < charArr.length; i++) {
                ch = charArr[i];
                if (ch == TAG_OPEN) {
                    // 将左尖括号入栈。
                    nameStack.push(ch);
                    stack.push(charArr[i]);
                } else if (ch == TAG_CLOSE) {
                    // A '>' with no pending '<' is kept as ordinary text in the else-branch below.
                    if (!TextUtils.isEmpty(nameStack.toString())
                            && nameStack.peek() == TAG_OPEN) {
                        // 从左尖括号到栈顶的首个尖括号，将字符串存入StringBuffer里。
                        StringBuffer tagName = new StringBuffer();
                        // Pops back to the nearest '<' so tagName holds the characters between the
                        // brackets.
                        while (stack.peek() != TAG_OPEN) {
                            tagName.insert(0, stack.pop());
                        }
                        // 判断标签类型，并作相应处理。
                        if (tagName.toString().equals(EMPHASIS_TAG)) {
                            // 如果是左“em”标签，保存左标签的位置。
                            stack.pop();
                            // The highlight start is the current length of plain text, an offset
                            // into the final output.
                            lastLeftIndex = stack.size();
                        } else if (tagName.toString().equals("/" + EMPHASIS_TAG)) {
                            // 如果是右“em”标签，出栈左尖括号，并记录左标签位置起的标签内容。
                            stack.pop();
                            currentLeftIndex = stack.size();
                            String subStr = stack
                                    .subSequence(lastLeftIndex, currentLeftIndex)
                                    .toString();
                            // Keys are start offsets, so a second highlight at the same offset
                            // overwrites the first. E.g. "x<em>ab</em>y" records 1 to "ab" and
                            // yields text "xaby".
                            tagIndexsMap.put(lastLeftIndex, subStr);
                        } else {
                            // 标签类型无效，依次入栈。
                            stack.pushAll(tagName.toString());
                            // The '<' was never popped, so with the name and '>' pushed back any
                            // other tag such as "<b>" stays in the text unchanged.
                            stack.push(charArr[i]);
                        }
                        // 将左尖括号出栈。
                        nameStack.pop();
                    } else if (TextUtils.isEmpty(nameStack.toString())) {
                        // 右尖括号入栈。
                        stack.push(charArr[i]);
                    }
                } else {
                    stack.push(ch);
                }
            }
        } catch (Exception e) {
            // On any exception the untouched input becomes the text and no highlight map is
            // stored.
            colorSet.text = str;
            return colorSet;
        }

        colorSet.highlights = tagIndexsMap;
        colorSet.text = stack.toString();
        return colorSet;
    }
}
