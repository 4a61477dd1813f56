package com.tencent.qqmusicplayerprocess.songinfo

import com.tencent.config.ProcessUtil
import com.tencent.qqmusic.component.bean.SongInfoDependenceImpl
import com.tencent.qqmusic.componentframework.bean.SongInfoDependenceInterface
import com.tencent.qqmusic.innovation.common.util.UtilContext

/**
 * What the song-info component asks of the host: where songs and their plugins come from, its
 * checks and which process it runs in. SongInfoConnectManager holds the one in use.
 */
interface SongInfoConnector {
    fun getSongSource(): SongInfoDependenceInterface
    fun getConfig(): Config
    fun getProcessState(): ProcessState

    interface Config {
        /** Whether loads on the main thread are reported. */
        fun isMainThreadCheckEnabled(): Boolean
    }

    fun interface ProcessState {
        fun isMainProcess(): Boolean
    }
}

/** Song rules the host decides for a song. */
interface SongDelegate {
    fun supportsQuality(song: SongInfo, quality: Int): Boolean
    fun isTryDisabled(song: SongInfo): Boolean
    fun isRestricted(song: SongInfo): Boolean
    fun onMidChanged(song: SongInfo, mid: String?)
}

/** File rules the host decides for a song's file. */
fun interface FileDelegate {
    fun isSpecialPath(path: String?): Boolean
}

/** The host's song source, without main-thread checks, in the process it runs in. */
open class DefaultSongInfoConnector(
    private val songSource: SongInfoDependenceInterface = SongInfoDependenceImpl()
) : SongInfoConnector {
    private val config = object : SongInfoConnector.Config {
        override fun isMainThreadCheckEnabled(): Boolean = false
    }
    private val processState = SongInfoConnector.ProcessState {
        ProcessUtil.isMainProcess(UtilContext.getApp())
    }

    override fun getSongSource(): SongInfoDependenceInterface = songSource
    override fun getConfig(): SongInfoConnector.Config = config
    override fun getProcessState(): SongInfoConnector.ProcessState = processState
}

/**
 * Qualities are those the song source lets the song switch to; mid changes go to its media
 * check. Nothing disables trials or restricts a song unless the host sets its own delegate.
 */
open class DefaultSongDelegate(private val connector: () -> SongInfoConnector) : SongDelegate {
    override fun supportsQuality(song: SongInfo, quality: Int): Boolean =
        connector().getSongSource().canSwitchQuality(song, quality)

    override fun isTryDisabled(song: SongInfo): Boolean = false

    override fun isRestricted(song: SongInfo): Boolean = false

    override fun onMidChanged(song: SongInfo, mid: String?) {
        connector().getSongSource().checkMediaMid(song, mid)
    }
}
