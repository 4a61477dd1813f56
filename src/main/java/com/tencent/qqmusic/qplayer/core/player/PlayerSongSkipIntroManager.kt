/*
 * Remembers per-album intro and outro skip lengths in seconds and applies them to playback. The
 * lengths live in an access-ordered LRU map keyed by album id and are persisted as JSON in MMKV
 * under storageKey. Player listeners are registered by init when a saved non-empty cache loads, or
 * by the first setSkipIntroTime call. Event 202 moves the current song's cached seconds into the
 * atomic pending values in milliseconds. Event 501 and progress callbacks each consume their
 * pending value with a single seek. init should run first, because writes made before it go to the
 * default key.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.core.player.IProgressChangeListener
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusiccommon.SimpleMMKV
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * 缓存歌曲的片头片尾时间
 */
object PlayerSongSkipIntroManager {

    /**
     * Runs on each progress tick so the outro check sees the live position.
     */
    private val progressListener = IProgressChangeListener { curPlayTime, _, _, _ ->
        skipTailIfNeeded(curPlayTime)
    }

    /**
     * Only events 202 and 501 are acted on; handleEvent ignores all others.
     */
    private val eventListener = MusicEventHandleInterface { eventType, arg1 ->
        handleEvent(eventType, arg1)
    }

    private const val msPerSecond = 1000L

    /**
     * In seconds, the same unit as SongInfo.duration, which is multiplied by msPerSecond
     * elsewhere.
     */
    private const val minSongDuration = 120

    // 调试日志
    private val DEBUG: Boolean by lazy { Global.isDebug() }

    // 按访问顺序淘汰的缓存，最多512条
    class LRUCache<K, V> : LinkedHashMap<K, V>(16, 0.75f, true) {

        private val maxEntries = 512

        override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
            get() = super.entries

        override val keys: MutableSet<K>
            get() = super.keys

        /**
         * With access order on, the least recently read or written album is dropped once a put
         * pushes size to 513.
         */
        public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>): Boolean {
            return size > maxEntries
        }

        override val size: Int
            get() = super.size

        override val values: MutableCollection<V>
            get() = super.values
    }

    /**
     * Reads also reorder this map, so every access goes through synchronized(this).
     */
    private var skipCache = LRUCache<String, Pair<Long, Long>>()

    private var storageKey: String = "skip_intro"

    /**
     * Milliseconds, zeroed after use so each skip happens at most once per song change.
     */
    private val pendingHeadSkip = AtomicLong()

    private val pendingTailSkip = AtomicLong()

    private val totalDuration = AtomicLong()

    private val currentSong = AtomicReference<SongInfo?>()
    private val listenerRegistered = AtomicBoolean(false)

    private fun isLongEnoughToSkip(): Boolean {
        val song = currentSong.get()
        // A null song, set for trial-only songs, counts as too short, which blocks both skips.
        return (song?.duration?.toLong() ?: 0L) > minSongDuration
    }

    private fun handleEvent(eventType: Int, arg1: Any) {
        when (eventType) {
            202 -> {
                val song = MusicPlayerHelper.getInstance().currentSong
                // Trial-only songs get no skips. Otherwise cached (10, 15) becomes 10000 and 15000
                // ms pending.
                if (!song.canOnlyPlayTry()) {
                    val skipIntroTime = getSkipIntroTime(song)
                    pendingHeadSkip.set(skipIntroTime.first * msPerSecond)
                    pendingTailSkip.set(skipIntroTime.second * msPerSecond)
                    currentSong.set(song)
                } else {
                    pendingHeadSkip.set(0L)
                    pendingTailSkip.set(0L)
                    currentSong.set(null)
                }
                // Set in both branches because the outro check needs the full length in
                // milliseconds.
                totalDuration.set(song.duration * msPerSecond)
                if (isLogEnabled()) {
                    MLog.i(TAG, "song change skipIntroTime ${song.albumId} $pendingHeadSkip,$pendingTailSkip")
                }
            }

            501 -> {
                val skipIntroTime = pendingHeadSkip.get()
                // A value of 0 means nothing is pending, either none is cached or it was already
                // used.
                if (skipIntroTime > 0 && isLongEnoughToSkip()) {
                    MLog.i(TAG, "skipIntroHeadTime $skipIntroTime")
                    MusicPlayerHelper.getInstance().seek(skipIntroTime, false, 481)
                    pendingHeadSkip.set(0L)
                }
            }

            else -> {}
        }
    }


    val minDuration: Int
        get() = minSongDuration

    /** Shortest song (in ms) the skip-intro/outro entry is offered for. */
    fun getMinSongDuration(): Long = minSongDuration * msPerSecond

    private fun isLogEnabled(): Boolean {
        return DEBUG
    }

    private fun registerListeners() {
        MLog.i(TAG, "initListener")
        MusicPlayerHelper.getInstance().registerProgressChangeListener(progressListener)
        MusicPlayerHelper.getInstance().registerEventHandleInterface(eventListener)
        listenerRegistered.set(true)
    }

    private fun skipTailIfNeeded(curPlayTime: Long) {
        val skipTailTime = pendingTailSkip.get()
        val totalTime = totalDuration.get()
        // A tail of 0 fails this check, so no seek happens when no tail skip is configured.
        if (skipTailTime > 0L && isLongEnoughToSkip()) {
            // Example: total 240000, tail 15000 gives 225000. At position 225000 or later it seeks
            // to 239500, then clears the tail so it cannot fire again.
            val endSkipStart = totalTime - skipTailTime
            if (curPlayTime >= endSkipStart) {
                MLog.i(TAG, "skipTailTime $skipTailTime, curPlayTime $curPlayTime, endSkipStart $endSkipStart,totalTime $totalTime")
                MusicPlayerHelper.getInstance().seek(totalTime - 500, false, 481)
                pendingTailSkip.set(0L)
            }
        }
    }

    /**
     * 通过歌曲获取缓存的片头片尾
     */
    fun getSkipIntroTime(song: SongInfo): Pair<Long, Long>  {
        // An uncached album yields (0, 0), which the 202 handler turns into no skip.
        return synchronized(this) { skipCache[song.albumId.toString()] } ?: Pair(0L, 0L)
    }

    /**
     * 通过key获取缓存的片头片尾
     */
    fun getSkipIntroTimeByKey(key: String): Pair<Long, Long>  {
        return synchronized(this) { skipCache[key] } ?: Pair(0L, 0L)
    }

    /**
     * A missing, empty or unparsable saved value leaves the current cache and listener state
     * unchanged.
     */
    fun init(key: String) {
        storageKey = "key_skip_intro_$key"
        MLog.i(TAG, "init KEY_SKIP_INTRO_UIN $storageKey")
        val value = SimpleMMKV.mmkv.getString(storageKey, null)
        if (value != null) {
            val savedCache: LRUCache<String, Pair<Long, Long>>? = GsonHelper.safeFromJsonType(
                value,
                object : TypeToken<LRUCache<String, Pair<Long, Long>>?>() {}.type
            )
            if (savedCache != null && !savedCache.isEmpty()) {
                skipCache = savedCache
                registerListeners()
            }
        }
    }

    fun setSkipIntroTime(song: SongInfo, skipIntroTime: Pair<Long, Long>) {
        val key = song.albumId.toString()
        synchronized(this) {
            // A pair with both values zero or below deletes the entry rather than storing a no-op.
            if (skipIntroTime.second <= 0 && skipIntroTime.first <= 0) {
                skipCache.remove(key)
            } else {
                skipCache.put(key, skipIntroTime)
            }
        }
        if (!listenerRegistered.get()) {
            registerListeners()
        }
        // The whole map is serialized under the same lock, so the JSON never sees a half-applied
        // put or remove.
        AppScope.instance.launchIO {
            val json = synchronized(this@PlayerSongSkipIntroManager) { GsonHelper.toJson(skipCache) }
            SimpleMMKV.mmkv.putString(storageKey, json)
        }
        MLog.i(TAG, "setSkipIntroTime $key $skipIntroTime")
    }

    private const val TAG = "PlayerSongSkipIntroManager"
}
