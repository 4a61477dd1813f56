package com.tencent.qqmusiccommon.util.music

import android.content.Context
import android.os.Bundle

import com.tencent.qqmusic.openapisdk.business_common.player.PlayerApiInner
import com.tencent.qqmusic.openapisdk.business_common.model.TP2PInitParam
import com.tencent.qqmusic.openapisdk.core.network.INetworkCheckInterface
import com.tencent.qqmusic.openapisdk.core.player.IMediaEventListener
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.core.player.ISDKSpecialNeedInterface
import com.tencent.qqmusic.openapisdk.core.player.PlayLyricCallback
import com.tencent.qqmusic.openapisdk.core.player.PlayerApi
import com.tencent.qqmusic.openapisdk.core.player.visualizer.VisualizerStrategy
import com.tencent.qqmusic.openapisdk.model.PayAccessInfo
import com.tencent.qqmusic.openapisdk.model.PlayParam
import com.tencent.qqmusic.openapisdk.model.PlaySpeedType
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusic.openapisdk.model.player.PlayerTransitionItem

class EmptyPlayerManagerImpl: PlayerApi, PlayerApiInner {
    override fun initIpcMode() {
    }

    override fun updatePlayingSongList(playList: List<SongInfo>) {
    }

    /**
     * The -1 is boxed into the nullable Int, so a caller that only checks for null will treat this
     * as a real result.
     */
    override fun addToNext(songInfo: SongInfo?, audioPlay: Boolean): Int? {
        return -1
    }

    override fun setPreferSongQuality(preferSongQuality: Int): Int {
        return -1
    }

    override fun getPreferSongQuality(): Int {
        return -1
    }

    override fun playSongs(playList: PlayParam): Int {
        return -1
    }

    override fun setPlayMode(iPlayMode: Int): Int {
        return -1
    }

    override fun getPlayMode(): Int {
        // Unlike the other mode and position getters, this returns 103 rather than -1, so callers
        // comparing against -1 will not detect the missing player here.
        return 103
    }

    override fun supportDolbyDecoder(): Boolean {
        return false
    }

    override fun setCurrentPlaySongQuality(quality: Int): Int {
        return -1
    }

    /**
     * Returns null rather than the -1 that the quality setter returns, so callers must handle both
     * forms of "no value".
     */
    override fun getCurrentPlaySongQuality(): Int? {
        return null
    }

    /**
     * Returns a read-only empty list, so indexing into it with getPlayPosition's -1 or
     * getCurPlayPos's 0 both fail.
     */
    override fun getPlayList(): List<SongInfo> {
        return emptyList()
    }

    override fun clearPlayList() {
    }

    override fun getPreSongInfo(): SongInfo? {
        return null
    }

    override fun getPlayPosition(): Int {
        return -1
    }

    override fun prev(reason: Int): Int {
        return -1
    }

    override fun next(reason: Int): Int {
        return -1
    }

    override fun getNextSongInfo(): SongInfo? {
        return null
    }

    /**
     * The listener is not kept, so it never receives progress callbacks, and unregistering later
     * needs no matching register.
     */
    override fun registerProgressChangedListener(listener: IProgressChangeListener) {
    }

    override fun unregisterProgressChangedListener(listener: IProgressChangeListener) {
    }

    override fun getEnableReplayGain(): Boolean {
        return false
    }

    override fun updatePlayEvent(event: String, extra: Bundle?) {
    }

    override fun deleteSongList(deleteList: List<SongInfo>) {
    }

    /**
     * Returns 0 rather than -1, so a caller using it as a count or limit simply gets nothing to
     * process.
     */
    override fun batchFavSongSize(): Int {
        return 0
    }

    override fun deleteSong(toDeleteSong: SongInfo?) {
    }

    /**
     * Returns 0 while getPlayPosition and getPlayPos return -1, so the answer to "where are we"
     * depends on which getter is used.
     */
    override fun getCurPlayPos(): Int {
        return 0
    }

    override fun canTryOpenQuality(song: SongInfo?, level: Int): Boolean {
        return false
    }

    override fun getCurrentSongInfo(): SongInfo? {
        return null
    }

    override fun destroy() {
    }

    override fun stop(): Int {
        return -1
    }

    override fun setPlaySpeed(speed: Float, playSpeedType: PlaySpeedType): Int {
        return -1
    }

    override fun appendSongToPlaylist(songInfoList: List<SongInfo>, pos: Int): Int {
        return -1
    }

    /**
     * A caller that applies -1f as a rate without checking it gets a negative speed.
     */
    override fun getPlaySpeed(playSpeedType: PlaySpeedType): Float {
        return -1f
    }

    override fun hasCheckDolbyFormat(): Boolean {
        return false
    }

    override fun hasCheckGalaxyType(): Boolean {
        return false
    }

    override fun getSongBitRate(): Int {
        return -1
    }

    override fun getPlayState(): Int {
        return -1
    }

    override fun getDuration(): Long {
        return -1L
    }

    override fun useAc4DolbyFormat(enable: Boolean) {
    }

    override fun setEnableReplayGain(enable: Boolean): Int {
        return -1
    }

    /**
     * Neither the context nor the network check is retained, so init can be skipped or repeated
     * without effect.
     */
    override fun init(context: Context, checkInterface: INetworkCheckInterface?) {
    }

    /**
     * Together with isPlaying, isPause and isBuffering, this means every state query answers
     * false, so state-based branches fall through to their default.
     */
    override fun isStoped(): Boolean {
        return false
    }

    override fun useGalaxySoundEffect(enabled: Boolean, type: String) {
    }

    override fun enableNotification(enable: Boolean) {
    }

    override fun setEnableBluetoothListener(enable: Boolean) {
    }

    override fun getCurSoundEffect(): SoundEffectItem? {
        return null
    }

    override fun getPlaySpeed(): Float {
        return -1f
    }

    override fun getBufferLength(): Long {
        return -1L
    }

    override fun setEnableMediaButton(enable: Boolean) {
    }

    override fun getAccessByQuality(songInfo: SongInfo, playQuality: Int): PayAccessInfo? {
        return null
    }

    /**
     * The listener is not stored, so no media events are ever delivered to it.
     */
    override fun registerEventListener(listener: IMediaEventListener) {
    }

    override fun setSoundEffectType(item: SoundEffectItem?, callBack: ((Int) -> Boolean)?): Int {
        TODO("Not yet implemented")
    }

    override fun isBuffering(): Boolean {
        return false
    }

    override fun seekToPlay(pos: Long): Int {
        return -1
    }

    /**
     * Returns an empty string rather than null, so callers reading a tag get text but no content.
     */
    override fun getRadioRecommendTag(): String {
        return ""
    }

    override fun getTotalLength(): Long {
        return -1L
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun isPause(): Boolean {
        return false
    }

    override fun pause(auto: Boolean): Int {
        return -1
    }

    override fun seek(pos: Int, absolute: Boolean, msec: Int): Long {
        return -1L
    }

    override fun play(): Int {
        return -1
    }

    /**
     * Returns 0L while getDuration returns -1L; a progress ratio computed with Long division gives
     * 0 / -1 = 0, but a percentage based on duration goes negative.
     */
    override fun getCurrentPlayTime(): Long {
        return 0L
    }

    override fun play(position: Int): Int {
        return -1
    }

    override fun playPos(pos: Int, reason: Int, auto: Boolean): Int {
        return -1
    }

    override fun registerAudioVisualizerFeature(strategy: VisualizerStrategy) {
    }

    override fun unRegisterAudioVisualizerFeature(strategy: VisualizerStrategy) {
        TODO("Not yet implemented")
    }

    override fun next(): Int {
        return -1
    }

    override fun unregisterEventListener(listener: IMediaEventListener) {
    }

    override fun resume(): Int {
        return -1
    }

    override fun getPlayPos(): Int {
        return -1
    }

    override fun getSongQualitySize(songinfo: SongInfo, quality: Int): Long {
        return -1L
    }

    override fun getSongCanPlayQuality(songinfo: SongInfo, quality: Int): Boolean {
        return false
    }

    override fun getSongHasQuality(songinfo: SongInfo, quality: Int): Boolean {
        return false
    }

    override fun setPlayKey(playKey: Int): Int {
        return -1
    }

    override fun setSDKSpecialNeedInterface(sdkSpecialNeedInterface: ISDKSpecialNeedInterface) {
    }

    override fun setPlayLyricCallback(callback: PlayLyricCallback?) {
    }

    override fun supportDtscDecoder(): Boolean {
        return false
    }

    override fun supportDtsxDecoder(): Boolean {
        return false
    }

    /**
     * Returns null rather than an empty list, unlike the song-list getters, so callers must
     * null-check here.
     */
    override fun getPlayerTransitionList(): List<PlayerTransitionItem>? {
        return null
    }

    /** Default parameters: no player, so nothing to set up P2P for. */
    override fun getTP2PInitParam(): TP2PInitParam {
        // A new instance is built on every call, so changes made to one result do not carry over
        // to the next.
        return TP2PInitParam()
    }

    override fun updateP2PConfig(configStr: String) {
    }

    override fun getCurrentPlaySongs(): List<SongInfo> {
        return emptyList()
    }

    override fun getNextPlaySongs(size: Int): List<SongInfo> {
        return emptyList()
    }

    /**
     * The nullable Boolean gives three states, and null here means neither enabled nor disabled.
     */
    override fun isEnableRestoreLastPlay(): Boolean? {
        return null
    }

    override fun updateCustomMetaDataValue(customParam: Map<String, String>) {
    }
}
