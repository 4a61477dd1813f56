/*
 * Extracts a song id tag stored at the end of an M4A file. It reads a 4-byte trailer, checks its
 * marker, then reads the comma-separated tag text that sits just before the trailer and splits it
 * into fields. Returns null when the marker is missing, the length is bad, the field count is
 * wrong, or a read or parse fails.
 */
package com.tencent.qqmusic.common.id3.songidtag;

import com.tencent.qqmusic.common.id3.SongIdTag;
import com.tencent.qqmusic.qplayer.core.player.proxy.id3.DataSource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.MLogProxy;

public class SongIdTagModifyUtilForM4a {
    public static SongIdTag getSongIdTag(DataSource dataSource, String fileName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[99] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{dataSource, fileName}, null, 34397);
            if (swordProxyResult.isSupported) {
                return (SongIdTag)swordProxyResult.result;
            }
        }
        byte[] trailer = new byte[4];
        try {
            int size = (int)dataSource.getSize();
            dataSource.readAt(size - 4, trailer, 0, 4);
            // trailer starts with "qmi" followed by the tag block length
            if (trailer[0] == 113 && trailer[1] == 109 && trailer[2] == 105) {
                // The length byte is signed, so stored values of 128 and up come out negative and
                // are rejected by the check below, along with anything up to 12.
                int tagLength = trailer[3];
                if (tagLength <= 12) return null;
                byte[] tagData = new byte[tagLength - 12];
                // The data ends exactly where the trailer starts; for example, with tagLength 30,
                // 18 bytes are read from size - 22 up to size - 4, leaving the first 8 bytes of
                // the declared block unread.
                dataSource.readAt(size - (tagLength - 8), tagData, 0, tagData.length);
                MLogProxy.debug("SongIdTagModifyUtilForM4a", "[getTag] tag:" + new String(tagData));
                String[] parts = new String(tagData).split(",");
                // Fields are songId, songType and an optional mediaMid, as in "123,1,abc"; a
                // non-numeric id or type throws and is caught below as null.
                if (parts.length == 2 || parts.length == 3) {
                    SongIdTag songIdTag = new SongIdTag();
                    songIdTag.songId = Long.parseLong(parts[0]);
                    songIdTag.songType = Integer.parseInt(parts[1]);
                    if (parts.length == 3) {
                        songIdTag.mediaMid = parts[2];
                    }
                    songIdTag.fileName = fileName;
                    MLogProxy.debug("SongIdTagModifyUtilForM4a", "[getTag] " + songIdTag.toString());
                    return songIdTag;
                }
            }
            return null;
        }
        catch (Exception e) {
            MLogProxy.error("SongIdTagModifyUtilForM4a", "[getTag] ", e);
            return null;
        }
    }
}
