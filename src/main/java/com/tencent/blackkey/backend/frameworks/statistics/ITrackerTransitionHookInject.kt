/*
 * Injected provider of scene transition hooks, which BkTracker collects once during construction.
 */
package com.tencent.blackkey.backend.frameworks.statistics

import com.tencent.tme.platform.inject.contracts.IInjectMulti

interface ITrackerTransitionHookInject : IInjectMulti {
    fun getSceneTransitionHooks(tracker: ITracker): List<ITracker.TransitionHook>
}
