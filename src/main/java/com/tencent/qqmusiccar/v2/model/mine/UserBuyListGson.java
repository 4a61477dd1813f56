/*
 * Carries three counts that Gson fills from the JSON keys song_count, album_count and peri_count,
 * on top of the fields of QQMusicCarBaseRepo. Each count is exposed through a getter. A getter
 * returns the SwordProxy result, cast to Integer, instead of the field when its bit in
 * SwordSwitches.switches4 is set and the proxy reports isSupported.
 */
package com.tencent.qqmusiccar.v2.model.mine;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo;

public class UserBuyListGson extends QQMusicCarBaseRepo {

    // 单曲数量
    @SerializedName("song_count")
    private int songCount;

    // 专辑数量
    @SerializedName("album_count")
    private int albumCount;

    // 听书数量
    @SerializedName("peri_count")
    private int periCount;

    /**
     * If the JSON has no album_count, the field keeps the int default of 0, and so does this
     * getter without the proxy.
     */
    public int getAlbumCount() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[493] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37547);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        return albumCount;
    }

    /**
     * Same pattern as getAlbumCount, but backed by peri_count and its own switch bit.
     */
    public int getPeriCount() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[493] >> 4 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37549);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        return periCount;
    }

    /**
     * Returns songCount, read from song_count. It is 0 when that key is absent.
     */
    public int getSongCount() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[493] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 37548);
            if (proxyOneArg.isSupported) {
                return (Integer) proxyOneArg.result;
            }
        }
        return songCount;
    }
}
