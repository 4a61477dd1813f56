/*
 * Static helpers that read ID3 tags through ID3ProxyParserUtil, either from a content Uri or from
 * a file path, and convert the result with ID3ExtKt.toId3. A third helper checks a tag for
 * placeholder values. Each helper first lets SwordProxy answer when its SwordSwitches bit is set.
 */
package com.tencent.qqmusic.common.id3;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.qplayer.core.player.proxy.ID3Proxy;
import com.tencent.qqmusic.qplayer.core.player.proxy.ID3ProxyParserUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.definition.ID3;

public class ID3ParserUtil {
    @Nullable
    public static ID3 getId3FromUri(Context context, Uri uri) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[99] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context, uri}, null, 34393);
            if (proxyResult.isSupported) {
                return (ID3) proxyResult.result;
            }
        }
        ID3Proxy id3Proxy = ID3ProxyParserUtil.getId3FromUri(context, uri);
        // A null result from the parser is passed on as null rather than converted.
        if(id3Proxy == null) return null;
        return ID3ExtKt.toId3(id3Proxy);
    }

    @Nullable
    public static ID3 getId3FromPath(String path) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[98] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, null, 34392);
            if (proxyResult.isSupported) {
                return (ID3) proxyResult.result;
            }
        }
        ID3Proxy id3Proxy = ID3ProxyParserUtil.getId3FromPath(path);
        // The same null check as for the Uri variant keeps toId3 from ever receiving null.
        if(id3Proxy == null) return null;
        return ID3ExtKt.toId3(id3Proxy);
    }

    public static boolean isUnknownTag(ID3 id3) {
        byte[] switches = SwordSwitches.switches4;
        if (switches != null && (switches[99] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(id3, null, 34394);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True when the tag exists and any one field is a placeholder: an empty title, the 未知歌手
        // artist or the 未知专辑 album. For example, title "Song" with artist 未知歌手 gives true, and a
        // null tag gives false.
        return id3 != null && ("".equals(id3.getTitle()) || "未知歌手".equals(id3.getArtist()) || "未知专辑".equals(id3.getAlbum()));
    }
}
