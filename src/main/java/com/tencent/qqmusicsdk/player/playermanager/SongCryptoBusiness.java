/*
 * Chooses a crypto type code for a song about to play and for a cached file. getCryptoType tests
 * the play arguments in a fixed order where the first match wins, and getCacheCryptoType defers to
 * CacheSongManager.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;

public class SongCryptoBusiness {

    /**
     * Source WeiYunSource returns 3 even for a type-113 song; next, type 113 returns 2; next, a
     * true ekeyEncrypt extra returns 4; anything else returns 0.
     */
    @CryptoMethods
    public static int getCryptoType(@NonNull PlayArgs args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[94] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(args, null, 67954);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // 微云解密
        if ("WeiYunSource".equals(args.source)) {
            return 3;
        }
        if (args.songInfo.getType() == 113) {
            return 2;
        }
        // 是否是ekey直接解密的文件
        if (args.extras.getBoolean("ekeyEncrypt", false)) {
            return 4;
        }
        return 0;
    }

    /**
     * The nullable path goes straight to CacheSongManager.getCryptoMethod.
     */
    @CryptoMethods
    public static int getCacheCryptoType(@Nullable String cachePath) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[94] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(cachePath, null, 67953);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return CacheSongManager.getCryptoMethod(cachePath);
    }
}
