/*
 * Hands the playback SDK two proxies kept elsewhere in the app: the special-need listener from the
 * MusicPlayerHelper singleton and the main-process interface stored on MusicApplication. Each is
 * read again on every call and returned as is, nullable.
 */
package com.tencent.qqmusiccar

import com.tencent.qqmusic.openapisdk.business_common.player.IMainProcessProxyInterface
import com.tencent.qqmusic.openapisdk.business_common.player.ISpecialNeedProxyInterface
import com.tencent.qqmusic.openapisdk.business_common.player.PlaybackBridgeApi
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper

class QQMusicCarPlaybackBridgeApiImpl : PlaybackBridgeApi {

    override fun getSpecialNeedProxy(): ISpecialNeedProxyInterface? {
        return MusicPlayerHelper.getInstance().specialNeedListener
    }

    override fun getMainProcessProxy(): IMainProcessProxyInterface? {
        return MusicApplication.mMainProcessInterface
    }
}
