package com.tencent.qqmusicplayerprocess.songinfo

import com.tencent.qqmusic.componentframework.DefaultDependenceImpl
import com.tencent.qqmusic.componentframework.DependenceInterface

object SongInfoConnectManager {

    /**
     * Stays DefaultDependenceImpl until setDependence replaces it; getDependence returns whichever
     * was set last.
     */
    private var dependence: DependenceInterface = DefaultDependenceImpl()

    fun getDependence(): DependenceInterface {
        return dependence
    }

    fun setDependence(impl: DependenceInterface) {
        SongInfoConnectManager.dependence = impl
    }
}
