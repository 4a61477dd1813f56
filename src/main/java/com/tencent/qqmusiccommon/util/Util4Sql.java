/*
 * Builds SQL WHERE fragments by string concatenation: IN and NOT IN lists, equality and inequality
 * tests, LIKE escaping, and AND-joining of fragments. equalsClause and notEqualsClause return null
 * for a missing value, and joinWithAnd drops null or empty fragments, so their results can be
 * combined directly. Most methods first check a SwordSwitches bit and may return a SwordProxy
 * result instead.
 */
package com.tencent.qqmusiccommon.util;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class Util4Sql {

    /**
     * Escapes \, % and _ so the text matches only itself in a LIKE pattern that ends with
     * ESCAPE '\'.
     */
    public static String escapeLike(String text) {
        // Backslash is doubled first so the backslashes added for % and _ are not doubled again;
        // e.g. 50%_a becomes 50\%\_a.
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    public static String inClause(String columnName, Object... values) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[156] >> 6 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(
                    new Object[]{columnName, values}, null, 1255)).isSupported) {
                return (String) sp.result;
            }
        // Values are joined with their toString form and not quoted; e.g. ("id", 1, 2, 3) gives
        // "id IN (1,2,3)", and no values give "id IN ()".
        return columnName + " IN (" + TextUtils.join(",", values) + ")";
    }

    public static String notInClause(String columnName, Object... values) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[156] >> 7 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(
                    new Object[]{columnName, values}, null, 1256)).isSupported) {
                return (String) sp.result;
            }
        return columnName + " NOT IN (" + TextUtils.join(",", values) + ")";
    }

    public static String equalsClause(String columnName, Object value) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[156] >> 2 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{columnName, value},
                    null, 1251)).isSupported) {
                return (String) sp.result;
            }
        if (value == null) {
            return null;
        }

        // A value whose string form is empty, such as "", also yields null, so callers get no
        // clause rather than "col=".
        if (TextUtils.isEmpty(String.valueOf(value))) {
            return null;
        }

        return columnName + "=" + value;
    }

    public static String notEqualsClause(String columnName, Object value) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[156] >> 3 & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{columnName, value},
                    null, 1252)).isSupported) {
                return (String) sp.result;
            }
        if (value == null) {
            return null;
        }

        if (TextUtils.isEmpty(String.valueOf(value))) {
            return null;
        }

        return columnName + "!=" + value;
    }

    public static String joinWithAnd(Iterable<String> s) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[155] >> 6 & 1) > 0)
            if ((sp = SwordProxy.proxyOneArg(s, null, 1247)).isSupported) {
                return (String) sp.result;
            }
        return join(" AND ", s);
    }

    private static String join(CharSequence delimiter, Iterable<String> tokens) {
        byte[] switches1 = SwordSwitches.switches1;
        SwordProxyResult sp;
        if (switches1 != null && (switches1[157] & 1) > 0)
            if ((sp = SwordProxy.proxyMoreArgs(new Object[]{delimiter, tokens},
                    null, 1257)).isSupported) {
                return (String) sp.result;
            }
        StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        // Null and empty tokens are skipped, so the delimiter never doubles; e.g. ["a=1", null,
        // "b=2"] gives "a=1 AND b=2", and all-empty input gives "".
        for (String token : tokens) {
            if (TextUtils.isEmpty(token)) {
                continue;
            }
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(delimiter);
            }
            sb.append(token);
        }
        return sb.toString();
    }

}
