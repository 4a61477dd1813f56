package com.tencent.qqmusic.componentframework

/**
 * Holds the dependence the host app lends to the component framework; a default stands until
 * the application sets its own at start.
 */
object ComponentConnectManager {

    @Volatile
    private var dependence: DependenceInterface = DefaultDependenceImpl()

    fun getDependence(): DependenceInterface = dependence

    fun setDependence(impl: DependenceInterface) {
        dependence = impl
    }
}
