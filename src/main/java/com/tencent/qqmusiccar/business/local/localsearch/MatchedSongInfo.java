/*
 * Holds one song match for local search, wrapping a SongInfo and a public selected flag. Each
 * getter and setter first checks a bit in SwordSwitches.switches4. When that bit is set and the
 * proxy reports the call supported, the method returns the proxy's result, or skips the
 * assignment, instead of running its own body. The three name getters take their values from the
 * wrapped SongInfo, not from the string fields, and fall back to an empty string when no SongInfo
 * is set.
 */
package com.tencent.qqmusiccar.business.local.localsearch;

import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MatchedSongInfo {

    /**
     * 专辑名称
     */
    private String  albumName = "";

    /**
     * 歌曲名称
     */
    private String  songName = "";

    /**
     * 歌手名称
     */
    private String singerName = "";


    /**
     * 匹配到的歌曲
     */
    private SongInfo songInfo = null;

    /**
     * 是否选中
     */
    public boolean selected = false;

    public MatchedSongInfo(long appId, int limit){

    }

    /**
     * On the non-proxied path, returns the wrapped song's album name, or "" when either songInfo
     * or its album name is null.
     */
    public String getAlbumName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[753] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39630);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }if(songInfo!=null && songInfo.getAlbumName()!=null){
            return songInfo.getAlbumName();
        }
        return "";
    }

    /**
     * Unlike the album and singer getters, this passes songInfo's song name through without a null
     * check; only a missing songInfo yields "".
     */
    public String getSongName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[753] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39628);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }if(songInfo!=null){
            return songInfo.getSongName();
        }
        return "";
    }

    public String getSingerName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[753] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39629);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }if(songInfo!=null && songInfo.getSingerName()!=null){
            return songInfo.getSingerName();
        }
        return "";
    }

    /**
     * Returns the wrapped SongInfo, which stays null until setSongInfo is called.
     */
    public SongInfo getSongInfo() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[753] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39626);
            if (proxyResult.isSupported) return (SongInfo) proxyResult.result;
        }return songInfo;
    }

    public void setSingerName(String singerName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[753] & 1) > 0 && SwordProxy.proxyOneArg(singerName, this, 39625).isSupported) {
            return;
        }this.singerName = singerName;
    }

    public void setAlbumName(String albumName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[752] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(albumName, this, 39621).isSupported) {
            return;
        }this.albumName = albumName;
    }

    public void setSongName(String songName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[752] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(songName, this, 39623).isSupported) {
            return;
        }this.songName = songName;
    }

    /**
     * Replacing songInfo changes what all three name getters return from then on.
     */
    public void setSongInfo(SongInfo songInfo) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[753] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(songInfo, this, 39627).isSupported) {
            return;
        }this.songInfo = songInfo;
    }
}
