/*
 * Groups the special-mode hooks the player can consult: predicates on a nullable SongInfo, global
 * state queries, setters for mode and tag, applySpecialInfo taking a PlayInfoProxy, intent
 * handling and notification building. All members are synchronous; buildSpecialNotification may
 * return null, and getSpecialFlags turns an optional IntArray into a BooleanArray.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

import android.app.Notification
import android.content.Intent
import com.tencent.qqmusic.openapisdk.business_common.model.PlayInfoProxy
import com.tencent.qqmusic.openapisdk.model.SongInfo

interface ISpecialNeedProxyInterface {

    fun isSpecialAtLevel(
        song: SongInfo?,
        permission: Int
    ): Boolean

    fun isSpecialSong(song: SongInfo?): Boolean

    fun isSpecialRepeat(): Boolean

    fun isSpecialPaused(): Boolean

    fun applySpecialInfo(info: PlayInfoProxy)

    fun getSpecialLevel(level: Int): Int

    fun isSpecialSkipped(song: SongInfo?): Boolean

    fun isSpecialDownloaded(song: SongInfo?): Boolean

    fun onSpecialSongChanged(song: SongInfo?)

    fun isSpecialDefaultOpen(): Boolean

    fun isSpecialPlayable(song: SongInfo?): Boolean

    fun setSpecialMode(mode: Int)

    fun hasSpecialNotice(): Boolean

    fun getSpecialState(): Int

    fun isSpecialReady(): Boolean

    /**
     * Besides a nullable Intent it takes three origin flags, fromKeyUp, fromInitSpecial and
     * isIpcCall, and returns a Boolean.
     */
    fun handleSpecialIntent(
        intent: Intent?,
        fromKeyUp: Boolean,
        fromInitSpecial: Boolean,
        isIpcCall: Boolean,
    ): Boolean

    /**
     * 特权相关逻辑
     */
    fun isSpecialActive(): Boolean

    fun isSpecialAllowed(): Boolean

    fun setSpecialTag(special: String?, isDefault: Boolean)

    fun getSpecialFlags(song: SongInfo?, arr: IntArray?): BooleanArray

    fun buildSpecialNotification(song: SongInfo?): Notification?

    fun needsSpecialNotify(song: SongInfo?): Boolean
}
