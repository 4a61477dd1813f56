/*
 * Abstract base for table helpers, giving them database handles from DBManager and static helpers
 * that build SQL where-clause text. Each method first tests a bit in SwordSwitches.switches4; when
 * it is set and SwordProxy reports the call supported, the proxy's result is returned instead of
 * running the local code. The context is a static field, so whichever table was constructed last
 * decides it for every instance.
 */
package com.tencent.qqmusiccar.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class BaseTable {

    /**
     * Static and shared by all subclasses, so each constructor call replaces it, including with
     * null.
     */
    public static Context context;

    public BaseTable(Context context) {
        BaseTable.context = context;
    }

    /**
     * Goes through the static context's getApplicationContext, so a non-null context must have
     * been set by a constructor before this call.
     */
    public SQLiteDatabase getWritableDatabase() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[183] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35070);
            if (result.isSupported) {
                return (SQLiteDatabase) result.result;
            }
        }
        return DBManager.getWritableDatabase(context.getApplicationContext());
    }

    public SQLiteDatabase getReadableDatabase() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[183] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 35071);
            if (result.isSupported) {
                return (SQLiteDatabase) result.result;
            }
        }
        return DBManager.getReadableDatabase(context.getApplicationContext());
    }

    /**
     * Concatenates with no quoting: column "name" and value "abc" give name=abc, so the caller
     * must supply any quotes a text value needs.
     */
    public static String formatStringCondition(String column, String value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[183] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{column, value}, null, 35072);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return column + "=" + value;
    }

    /**
     * Same unquoted form for numbers: ("folderid", 42) gives folderid=42, and a negative value
     * gives folderid=-5.
     */
    public static String formatLongCondition(String column, long value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[184] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{column, Long.valueOf(value)}, null, 35073);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return column + "=" + value;
    }

    public static String formatIntCondition(String column, int value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[184] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{column, Integer.valueOf(value)}, null, 35074);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return column + "=" + value;
    }

    /**
     * Builds a placeholder clause for selection arguments: ("a", "b") gives "a = ?  and b = ? "
     * with the spacing of the appends, and no selections give an empty string; the caller binds
     * one argument per column in the same order.
     */
    public static String buildEqualsClause(String... selections) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[184] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(selections, null, 35080);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selections.length; i++) {
            sb.append(selections[i]).append(" = ? ");
            if (i != selections.length - 1) {
                sb.append(" and ");
            }
        }
        return sb.toString();
    }

    /**
     * Same shape with like: ("path") gives "path like ? ", and any wildcards must be part of the
     * bound argument, not of this text.
     */
    public static String buildLikeClause(String... selections) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[185] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(selections, null, 35081);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selections.length; i++) {
            sb.append(selections[i]).append(" like ? ");
            if (i != selections.length - 1) {
                sb.append(" and ");
            }
        }
        return sb.toString();
    }
}
