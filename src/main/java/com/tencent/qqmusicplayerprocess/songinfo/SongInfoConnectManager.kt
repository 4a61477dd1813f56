/*
 * Keeps process-wide, swappable implementations: a dependence, a connector, a song delegate and a
 * file delegate. Each one starts with a default and is read and replaced through its getter and
 * setter. The default song delegate reaches the connector through a lambda each time it needs it,
 * so a later setConnector also changes what that delegate sees. getServiceInfo asks whichever
 * connector is current at the moment of the call.
 */
package com.tencent.qqmusicplayerprocess.songinfo

import com.tencent.qqmusic.componentframework.DefaultDependenceImpl
import com.tencent.qqmusic.componentframework.DependenceInterface

object SongInfoConnectManager {

    /** This object, as a static field for Java callers. */
    @JvmField
    val instance: SongInfoConnectManager = this

    internal var dependence: DependenceInterface = DefaultDependenceImpl()

    @Volatile
    private var connector: SongInfoConnector = DefaultSongInfoConnector()

    @Volatile
    private var songDelegate: SongDelegate = DefaultSongDelegate { connector }

    /**
     * The default file delegate answers false every time.
     */
    @Volatile
    private var fileDelegate: FileDelegate = FileDelegate { false }

    fun getDependence(): DependenceInterface {
        return dependence
    }

    fun setDependence(impl: DependenceInterface) {
        SongInfoConnectManager.dependence = impl
    }

    fun getConnector(): SongInfoConnector = connector

    fun setConnector(impl: SongInfoConnector) {
        connector = impl
    }

    fun getSongDelegate(): SongDelegate = songDelegate

    fun setSongDelegate(impl: SongDelegate) {
        songDelegate = impl
    }

    fun getFileDelegate(): FileDelegate = fileDelegate

    fun setFileDelegate(impl: FileDelegate) {
        fileDelegate = impl
    }

    /** Which process the component runs in, as the connector reports it. */
    fun getServiceInfo(): SongInfoConnector.ProcessState = connector.getProcessState()
}
