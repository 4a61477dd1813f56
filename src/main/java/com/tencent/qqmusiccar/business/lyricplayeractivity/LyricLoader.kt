package com.tencent.qqmusiccar.business.lyricplayeractivity

import com.bribetro.base.Lyric
import com.bribetro.lrc.LrcParser
import com.tencent.qqmusiccar.business.lyricplayeractivity.load.LyricLoadObject
import com.tencent.qqmusiccar.business.lyricplayeractivity.load.LyricLoadObjectCacheHelper
import com.tencent.qqmusiccar.business.lyricplayeractivity.load.LyricLoadObjectListener
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo
import java.io.File

/**
 * Loads the lyric of one song through its lyric load object (local files, then the lyric search)
 * and hands each change to [stateChanged] with the load object's state as the sub-state; [state]
 * counts as the lyric views do: 20 loading, 40 no lyric, 60 failed, 70 loaded ([lyric] then holds
 * the parsed line lyric).
 */
abstract class LyricLoader(songInfo: SongInfo) : LyricLoadObjectListener {

    var state: Int = 0
        protected set

    var lyric: Lyric? = null
        protected set

    private val loadObject: LyricLoadObject = LyricLoadObjectCacheHelper.obtain(songInfo, this, true)

    /** Starts the load (local files first); the states come through [stateChanged]. */
    fun startLoad() {
        loadObject.startLoad(true, true)
    }

    override fun loadBack() {
        val loadState = loadObject.loadState
        state = when (loadState) {
            0, 1 -> 20
            2 -> 40
            5 -> 70
            else -> 60
        }
        if (state == 70) {
            val text = loadObject.lyricText
                ?: loadObject.lyricPath?.let { path -> File(path).takeIf { it.exists() }?.readText() }
            lyric = text?.let { LrcParser(it, null).parse(false) }
        }
        stateChanged(loadState)
    }

    abstract fun stateChanged(substate: Int)
}
