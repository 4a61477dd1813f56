/*
 * Static helpers over the song database: delegations to UserFolderTable and SongTable, a lookup of
 * a song's extended fields, and builders for one-column SQL comparison strings. Most methods first
 * test a bit in SwordSwitches.switches4 and, when SwordProxy reports the call supported, return
 * its result instead; getExtendSong has no such test. The condition builders only concatenate
 * text, so callers decide quoting and how several conditions are joined.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.adapter;

import com.tencent.component.xdb.sql.args.QueryArgs;
import com.tencent.component.xdb.sql.args.WhereArgs;
import com.tencent.qqmusic.common.db.table.music.SongTable;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.UserFolderTable;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager;
import com.tencent.qqmusicplayerprocess.songinfo.module.IExtendSong;

public class SongDBAdapter {

    /**
     * Separators for joining condition strings, padded with spaces so "a=1" and "b=2" join as "a=1
     * and b=2"; both are static and not final.
     */
    protected static String andSeparator = " and ";


    protected static String orSeparator = " or ";

    public static String[] getAllFolderKeys() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[456] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null,
                    (Object) null, 37256);
            if (proxyResult.isSupported) {
                return (String[]) proxyResult.result;
            }
        }
        return UserFolderTable.getAllFolderKey();
    }


    /**
     * bigSongMask is passed unchanged to SongTable.getSongInfo.
     */
    public static SongInfo getSongInfo(long songId, int bigSongMask) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[457] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{Long.valueOf(songId), Integer.valueOf(bigSongMask)},
                    (Object) null, 37259);
            if (proxyResult.isSupported) {
                return (SongInfo) proxyResult.result;
            }
        }
        return SongTable.getSongInfo(songId, bigSongMask);
    }

    /**
     * The extended fields of the stored song row with this id; null when there is no such row or
     * the query fails.
     */
    public static IExtendSong getExtendSong(long id) {
        try {
            // The lookup goes through the database of SongInfoConnectManager's dependence provider
            // rather than MusicDatabase, and the matched row is turned into an ExtendSongPro by
            // ExtendSongCursorParser.
            return SongInfoConnectManager.instance.getDependence().getProvider().getDatabase().queryOne(
                    new QueryArgs(SongTable.TABLE_NAME).where(new WhereArgs().equal("id", id)),
                    new ExtendSongCursorParser());
            // CHECKSTYLE IGNORE LINE:IllegalCatch|IllegalThrow
        } catch (Exception e) {
            MLog.e("SongDBAdapter", e);
            return null;
        }
    }

    public static String buildEqualsIntCondition(String column, int value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[458] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{column, Integer.valueOf(value)}, (Object) null, 37265);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Plain concatenation with no spaces: column "type" and value 2 give "type=2", and the
        // column name is not quoted.
        return column + "=" + value;
    }

    public static String buildEqualsLongCondition(String column, long value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[457] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{column, Long.valueOf(value)}, (Object) null, 37264);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return column + "=" + value;
    }

    public static String buildEqualsStringCondition(String column, String value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[457] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{column, value}, (Object) null, 37263);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The value goes in as is, without quotes or escaping, so text must arrive already quoted
        // as an SQL literal: "name" and "'abc'" give "name='abc'", while a bare abc would be read
        // as a column name.
        return column + "=" + value;
    }

    public static String buildNotEqualsLongCondition(String column, long value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[458] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{column, Long.valueOf(value)}, (Object) null, 37266);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Column "sync_flag" and value -2 give "sync_flag!=-2"; SQLite accepts != as well as <>.
        return column + "!=" + value;
    }
}
