package com.tencent.qqmusiccar.v2.ui

import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * Page visibility per fragment class, for helpers that follow whether a page is shown (list item
 * exposure). The pages report their changes with [dispatchVisibility]; the value is a pair of
 * (visible, force), force being true when the change is pushed by the host.
 */
object UIFrameworkHelper {

    private val visibilityFlows = ConcurrentHashMap<Class<*>, MutableStateFlow<Pair<Boolean, Boolean>>>()

    private fun flowOf(clazz: Class<*>): MutableStateFlow<Pair<Boolean, Boolean>> =
        visibilityFlows.getOrPut(clazz) { MutableStateFlow(true to false) }

    /**
     * The visibility of pages of [clazz]; a page is taken as visible until it reports otherwise.
     * Null for classes that are not fragments, which have no page visibility to follow.
     */
    @JvmStatic
    fun isNeedVisibility(clazz: Class<*>): Flow<Pair<Boolean, Boolean>>? {
        if (!Fragment::class.java.isAssignableFrom(clazz)) {
            return null
        }
        return flowOf(clazz).asStateFlow()
    }

    /** Called by a page when it becomes visible or invisible. */
    @JvmStatic
    fun dispatchVisibility(clazz: Class<*>, visible: Boolean, force: Boolean) {
        flowOf(clazz).value = visible to force
    }
}
