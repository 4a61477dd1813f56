/*
 * Small string helpers: they pick a fallback for an empty string, join values with a separator,
 * and test for a case-insensitive substring. contains tries each start offset and calls
 * regionMatches there. regionMatches uses String.regionMatches when both inputs are Strings and
 * compares char by char otherwise. Every method first tests its own bit in SwordSwitches.switches7
 * and, if that bit is set and SwordProxy reports support, returns the proxy's result.
 */
package com.tencent.qqmusic.module.common.text;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TextUtil {
    public static String firstNonEmpty(@Nullable String str, @NonNull String str2) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1052] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 75624);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so firstNonEmpty(null, "x") and
        // firstNonEmpty("", "x") both return "x", while " " is kept.
        return TextUtils.isEmpty(str) ? str2 : str;
    }

    @NonNull
    public static String join(@NonNull String str, @Nullable String... strArr) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1052] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, strArr}, null, 75623);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        if (strArr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Every element, null included, is followed by the separator, and StringBuilder writes a
        // null element or separator as "null". Example: join(",", "a", "b") builds "a,b," before
        // the trailing separator is removed.
        for (Object obj : strArr) {
            sb.append(obj);
            sb.append(str);
        }
        // The length check keeps an empty array at "". String.valueOf measures a null separator as
        // the four characters "null" that were appended for it.
        if (sb.length() > 0) {
            // drop the trailing separator, whatever its length
            sb.setLength(sb.length() - String.valueOf(str).length());
        }
        return sb.toString();
    }

    public static boolean contains(CharSequence charSequence, CharSequence charSequence2) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1052] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{charSequence, charSequence2}, null, 75621);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (!(charSequence == null || charSequence2 == null)) {
            // An empty needle makes length2 the haystack length, so offset 0 matches and the
            // result is true. A longer needle makes length2 negative, skips the loop and returns
            // false. Example: contains("Hello", "LL") tries offsets 0 to 3 and matches at 2.
            int length = charSequence2.length();
            int length2 = charSequence.length() - length;
            for (int i = 0; i <= length2; i++) {
                if (regionMatches(charSequence, true, i, charSequence2, 0, length)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean regionMatches(CharSequence charSequence, boolean ignoreCase, int thisStart, CharSequence charSequence2, int start, int length) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1052] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{charSequence, Boolean.valueOf(ignoreCase), Integer.valueOf(thisStart), charSequence2, Integer.valueOf(start), Integer.valueOf(length)}, null, 75622);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        if (charSequence instanceof String && charSequence2 instanceof String) {
            return ((String) charSequence).regionMatches(ignoreCase, thisStart, (String) charSequence2, start, length);
        }
        // These are computed before the sign checks, but a negative start still fails the
        // condition below, and any failed bound returns false instead of throwing.
        int thisRemaining = charSequence.length() - thisStart;
        int otherRemaining = charSequence2.length() - start;
        if (thisStart >= 0 && start >= 0 && length >= 0 && thisRemaining >= length && otherRemaining >= length) {
            while (length-- > 0) {
                char c1 = charSequence.charAt(thisStart++);
                char c2 = charSequence2.charAt(start++);
                if (c1 == c2) {
                    continue;
                }
                if (!ignoreCase) {
                    return false;
                }
                // Both the upper- and lower-case forms are compared because some characters agree
                // under only one of the two mappings.
                if (Character.toUpperCase(c1) != Character.toUpperCase(c2)
                        && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
