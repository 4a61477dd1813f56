/*
 * Finds a song id tag inside an MP3's ID3v2 header. getSongIdTag reads the 10-byte header and
 * computes the tag size. It then looks for the last UFID frame in the tag, or in only its final
 * 100 bytes for larger tags. The text after that frame's header goes to parseSongIdTag, which
 * splits it into numeric fields and builds the tag. Anything unexpected gives null.
 */
package com.tencent.qqmusic.common.id3.songidtag;

import android.text.TextUtils;

import com.tencent.qqmusic.common.id3.SongIdTag;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.qplayer.core.player.proxy.id3.DataSource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongIdTagModifyUtilForMp3 {
    /**
     * Two layouts are accepted: the older "id,quality", which fixes songType at 2, and
     * "id,quality,type[,mediaMid]". For example, "123,4" gives songId 123, quality 4 and songType
     * 2.
     */
    public static SongIdTag parseSongIdTag(String content, String fileName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[99] >> 7 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{content, fileName}, null, 34400);
            if (swordProxyResult.isSupported) {
                return (SongIdTag)swordProxyResult.result;
            }
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            SongIdTag songIdTag;
            parse : {
                MLog.d("SongIdTagModifyUtilForMp3", "[get] content:" + content);
                // String.split drops trailing empty fields, so "123,4," counts as two parts and
                // takes the older branch.
                String[] parts = content.split(",");
                songIdTag = new SongIdTag();
                songIdTag.fileName = fileName;
                if (parts.length == 2) {
                    MLog.d("SongIdTagModifyUtilForMp3", "[get] old ver:" + content);
                    songIdTag.songId = Long.parseLong(parts[0]);
                    songIdTag.quality = Integer.parseInt(parts[1]);
                    songIdTag.songType = 2;
                    // Leaving the labeled block skips the newer-layout parsing and goes straight
                    // to logging and returning the tag.
                    break parse;
                }
                // Any other count, such as 1 or 5, returns null; number parse errors are caught
                // below and also give null.
                if (parts.length != 3 && parts.length != 4) return null;
                MLog.d("SongIdTagModifyUtilForMp3", "[get] new ver:" + content);
                songIdTag.songId = Long.parseLong(parts[0]);
                songIdTag.quality = Integer.parseInt(parts[1]);
                songIdTag.songType = Integer.parseInt(parts[2]);
                if (parts.length == 4) {
                    songIdTag.mediaMid = parts[3];
                }
            }
            MLog.i("SongIdTagModifyUtilForMp3", "[get] " + songIdTag.toString());
            return songIdTag;
        }
        catch (Exception e) {
            MLog.e("SongIdTagModifyUtilForMp3", "get", e);
            return null;
        }
    }

    public static SongIdTag getSongIdTag(DataSource dataSource, String fileName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[99] >> 6 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{dataSource, fileName}, null, 34399);
            if (swordProxyResult.isSupported) {
                return (SongIdTag)swordProxyResult.result;
            }
        }
        try {
            byte[] header = new byte[10];
            dataSource.readAt(0L, header, 0, header.length);
            byte[] magic = new byte[3];
            System.arraycopy(header, 0, magic, 0, magic.length);
            String magicText = new String(magic);
            // A file without an ID3 marker at offset 0 falls through to null.
            if (!TextUtils.isEmpty((CharSequence)magicText) && magicText.equals("ID3")) {
                // ID3v2 tag size is stored as a syncsafe integer
                int tagSize = (header[6] << 21) + (header[7] << 14) + (header[8] << 7) + header[9];
                // For size bytes 0, 0, 2, 1 the sum is 2*128 + 1 = 257. The size counts bytes
                // after the 10-byte header, which is why the tag is read starting at offset 10.
                if (tagSize <= 0) {
                    MLog.e("SongIdTagModifyUtilForMp3", "ID3 Wrong Length!");
                    return null;
                }
                // Tags of 200000 bytes or more are not read and end at null.
                if (tagSize < 200000) {
                    byte[] tagData = new byte[tagSize];
                    dataSource.readAt(10, tagData, 0, tagData.length);
                    int ufidWindow = 100;
                    // Small tags are searched whole; larger ones only in their last 100 bytes, so
                    // a UFID frame that starts earlier in a large tag is not found.
                    if (tagSize < 100) {
                        String tagText = new String(tagData);
                        if (tagText.lastIndexOf("UFID") == -1) {
                            return null;
                        }
                        // The last match wins. Skipping 10 characters passes the frame header
                        // (4-byte ID, 4-byte size, 2-byte flags in ID3v2.3/2.4), so the frame body
                        // becomes the content to parse.
                        String ufidContent = tagText.substring(10 + tagText.lastIndexOf("UFID"));
                        MLog.d("SongIdTagModifyUtilForMp3", "\u6587\u4ef6" + fileName + "v2size < MAX_UFID_SIZE,UFID\u6570\u636e\u4e3a\uff1a" + ufidContent);
                        return SongIdTagModifyUtilForMp3.parseSongIdTag(ufidContent, fileName);
                    }
                    byte[] tailData = new byte[ufidWindow];
                    System.arraycopy(tagData, tagSize - ufidWindow, tailData, 0, tailData.length);
                    String tailText = new String(tailData);
                    if (tailText.lastIndexOf("UFID") == -1) {
                        return null;
                    }
                    String tailUfidContent = tailText.substring(10 + tailText.lastIndexOf("UFID"));
                    MLog.d("SongIdTagModifyUtilForMp3", "\u6587\u4ef6" + fileName + "\u7684UFID\u6570\u636e\u4e3a\uff1a" + tailUfidContent);
                    return SongIdTagModifyUtilForMp3.parseSongIdTag(tailUfidContent, fileName);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            MLog.e("SongIdTagModifyUtilForMp3", fileName);
            MLog.e("SongIdTagModifyUtilForMp3", e);
        }
        return null;
    }
}
