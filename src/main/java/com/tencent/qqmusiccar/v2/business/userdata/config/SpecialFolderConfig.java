/*
 * Builds FolderInfo objects for four special folders: local songs, downloads, recent play and play
 * record. Each factory returns a new object on every call, so a caller can change it without
 * affecting others. Each one also sets an owner key equal to the text of its numeric id, version
 * code 100 and type 0. When a factory's bit in SwordSwitches.switches4 is set and SwordProxy
 * supports the call, the proxy's object is returned instead.
 */
package com.tencent.qqmusiccar.v2.business.userdata.config;

import com.tencent.qqmusic.common.pojo.FolderInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @Description:本地歌曲、我的下载、播放记录和最近播放等特殊歌单
 */

public class SpecialFolderConfig {

    /**
     * Local songs use id 0 and folder type -1. This is the only factory with a fixed creation time
     * of 0, so every call yields an equal object apart from identity.
     */
    public static FolderInfo createLocalSongFolderInfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[466] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 37333);
            if (proxyOneArg.isSupported) {
                return (FolderInfo) proxyOneArg.result;
            }
        }
        FolderInfo localSongFolderInfo = new FolderInfo();
        // String.valueOf(0) gives "0". Every factory keeps the owner key as the text of its id,
        // such as "-6" for recent play.
        localSongFolderInfo.setOwnerKey(String.valueOf(0));
        localSongFolderInfo.setId(0L);
        localSongFolderInfo.setDissName("本地歌曲");
        localSongFolderInfo.setCreateTs(0L);
        localSongFolderInfo.setVersionCode(100);
        localSongFolderInfo.setFolderType(-1);
        localSongFolderInfo.setType(0);
        return localSongFolderInfo;
    }

    /**
     * Downloads use id 1 and folder type -3. The creation time is taken at the moment of the call,
     * so two calls a few milliseconds apart differ in createTs.
     */
    public static FolderInfo createDownloadFolderInfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[466] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 37334);
            if (proxyOneArg.isSupported) {
                return (FolderInfo) proxyOneArg.result;
            }
        }
        FolderInfo downloadFolderInfo = new FolderInfo();
        downloadFolderInfo.setOwnerKey(String.valueOf(1));
        downloadFolderInfo.setId(1L);
        downloadFolderInfo.setDissName("我的下载");
        downloadFolderInfo.setCreateTs(System.currentTimeMillis());
        downloadFolderInfo.setVersionCode(100);
        downloadFolderInfo.setFolderType(-3);
        downloadFolderInfo.setType(0);
        return downloadFolderInfo;
    }

    /**
     * Recent play is the only factory that also sets a diss id; it is -6, like its id and owner
     * key. It uses folder type -2 and an initial music size of 0, and its switch is bit 0 of
     * switches4[467].
     */
    public static FolderInfo createRecentPlayFolderInfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[467] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 37337);
            if (proxyOneArg.isSupported) {
                return (FolderInfo) proxyOneArg.result;
            }
        }
        FolderInfo downloadFolderInfo = new FolderInfo();
        downloadFolderInfo.setOwnerKey(String.valueOf(-6));
        downloadFolderInfo.setId(-6L);
        downloadFolderInfo.setDissName("最近播放");
        downloadFolderInfo.setCreateTs(System.currentTimeMillis());
        downloadFolderInfo.setVersionCode(100);
        downloadFolderInfo.setFolderType(-2);
        downloadFolderInfo.setType(0);
        downloadFolderInfo.setMusicSize(0L);
        downloadFolderInfo.setDissId(-6L);
        return downloadFolderInfo;
    }

    /**
     * Play record uses id -3 and music size 0 but sets no folder type or diss id, so those stay at
     * FolderInfo's defaults.
     */
    public static FolderInfo createPlayRecordFolderInfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[466] >> 7 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 37336);
            if (proxyOneArg.isSupported) {
                return (FolderInfo) proxyOneArg.result;
            }
        }
        FolderInfo playrecordFolderInfo = new FolderInfo();
        playrecordFolderInfo.setOwnerKey(String.valueOf(-3));
        playrecordFolderInfo.setId(-3L);
        playrecordFolderInfo.setDissName("播放记录");
        playrecordFolderInfo.setCreateTs(System.currentTimeMillis());
        playrecordFolderInfo.setVersionCode(100);
        playrecordFolderInfo.setType(0);
        playrecordFolderInfo.setMusicSize(0L);
        return playrecordFolderInfo;
    }


}
