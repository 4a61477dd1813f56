/*
 * Supplies song metadata to the player SDK through IMediaMetaDataInterface: an availability flag,
 * cover bitmaps, a key-value metadata map and an asynchronous fetch. Each override first tests one
 * bit of SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's result replaces the method's own logic. Otherwise the method runs its own
 * body or the interface default. The class holds no state.
 */
package com.tencent.qqmusiccommon.util.music

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import com.tencent.qqmusic.openapisdk.core.player.IMediaMetaDataInterface
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.image.albumpic.SingleSongCoverBuilder
import java.util.HashMap

class ApkMetaDataInterfaceImpl : IMediaMetaDataInterface {

    override fun isAvailable(): Boolean {
        if (SwordSwitches.switches1 != null) {
            // Infix shr and and bind tighter than >, so this reads ((byte shr 6) and 1) > 0; for
            // example, a byte of 0b0100_0000 shifted right 6 gives 1 and passes.
            if (SwordSwitches.switches1!![349].toInt() shr 6 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    null,
                    this,
                    2799
                )
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
        }
        // Without a supported proxy result, the interface reports itself as available.
        return true
    }

    override fun getCoverBitmaps(songInfo: SongInfo): Map<String, Bitmap> {
        if (SwordSwitches.switches1 == null) {
            // A null switch array means no proxy check can be made, so the interface default is
            // used directly.
            return super.getCoverBitmaps(songInfo)
        }
        if (SwordSwitches.switches1!![350].toInt() and 1 > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                songInfo,
                this,
                2801
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Map<String, Bitmap>
            }
        }
        return super.getCoverBitmaps(songInfo)
    }

    override fun getMetaDataMap(songInfo: SongInfo): Map<String, String> {
        if (SwordSwitches.switches1 != null) {
            if (SwordSwitches.switches1!![349].toInt() shr 7 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                    songInfo,
                    this,
                    2800
                )
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Map<String, String>
                }
            }
        }
        // The fallback map has one entry: the album art URI built from the song after
        // MusicPlayerHelper.resolveSongInfo, with 1 passed as the second argument to
        // getAlbumPicUrl.
        return HashMap<String, String>().apply {
            put(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                SingleSongCoverBuilder.getAlbumPicUrl(
                    MusicPlayerHelper.getInstance().resolveSongInfo(songInfo),
                    1
                )
            )
        }
    }

    override fun fetchMetaData(songInfo: SongInfo, callback: (Map<String, String>) -> Unit) {
        // Because && short-circuits, proxyMoreArgs is called only when the array is non-null and
        // the bit is set. When it reports support, this method returns without invoking callback
        // or the default.
        if (SwordSwitches.switches1 != null && SwordSwitches.switches1!![350].toInt() shr 1 and 1 > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf(songInfo, callback),
                this,
                2802
            ).isSupported
        ) {
            return
        }
        super.fetchMetaData(songInfo, callback)
    }

    companion object
}
