package com.tencent.qqmusic.common.pojo

import com.tencent.qqmusic.componentframework.DefaultDependenceImpl
import com.tencent.qqmusic.componentframework.DependenceInterface

object FolderInfoConnectManager {
    /**
     * Holds a default until setDependence is called; later calls replace it for all callers.
     */
    private var depenence: DependenceInterface = DefaultDependenceImpl()

    fun getDependence(): DependenceInterface {
        return depenence
    }

    fun setDependence(impl: DependenceInterface) {
        depenence = impl
    }
}
