/*
 * Reads the song id tag of a local audio file, choosing a reader from the file name.
 * Encrypted-media files are handed to AudioStreamEKeyManager. Other files are opened as a
 * DataSource and passed to the MP3 parser or the M4A parser, with MP3 checked first. Every
 * exception ends in null.
 */
package com.tencent.qqmusic.common.id3.songidtag;

import android.text.TextUtils;

import com.tencent.qqmusic.common.id3.SongIdTag;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.qplayer.core.player.proxy.id3.DataSource;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusicplayerprocess.audio.playermanager.AudioStreamEKeyManager;

public class SongIdTagModifyUtil {
    public static SongIdTag getSongIdTag(String fileName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[99] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(fileName, null, 34398);
            if (swordProxyResult.isSupported) {
                return (SongIdTag)swordProxyResult.result;
            }
        }
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        boolean isEncSong = FileConfig.isQmcEncryptedFile(fileName);
        boolean isEKeySong = FileConfig.isEncryptedMediaFile(fileName);
        // The source is created before the try so the finally block can close it on every path,
        // including the early encrypted-media return where it was never opened.
        DataSource dataSource = new DataSource(fileName, isEKeySong, isEncSong);
        SongIdTag songIdTag = null;
        try {
            if (isEKeySong) {
                return AudioStreamEKeyManager.INSTANCE.getSongIdTag(fileName);
            }
            // Opened before the format checks and before the parsers read from it.
            dataSource.open();
            MLog.i("SongIdTagModifyUtil", "getSongIdTag:" + (Object)fileName + " isEncrypt=" + isEncSong);
            if (dataSource.isMp3()) {
                songIdTag = SongIdTagModifyUtilForMp3.getSongIdTag(dataSource, fileName);
                return songIdTag;
            }
            if (dataSource.isM4a()) {
                songIdTag = SongIdTagModifyUtilForM4a.getSongIdTag(dataSource, fileName);
                return songIdTag;
            }
            return null;
        }
        catch (Exception e) {
            MLog.e("SongIdTagModifyUtil", "getSongIdTag", e);
            return null;
        }
        finally {
            // Close failures are only logged, so they never replace the result already being
            // returned.
            try {
                dataSource.close();
            }
            catch (Exception e) {
                MLog.e("SongIdTagModifyUtil", "getSongIdTag", e);
            }
        }
    }
}
