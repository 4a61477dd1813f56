/*
 * Gives a screen-level scene its own Lifecycle and ViewModelStore without being an Activity, and
 * tracks one process-wide current scene. Construction moves the lifecycle to CREATED. startScene
 * advances it to RESUMED and makes the scene current. exitScene drives it to DESTROYED, clears its
 * ViewModels and resets the current scene, after which current() falls back to a shared empty
 * scene.
 */
package com.tencent.qqmusiccar.app.scene

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class AppScene : LifecycleOwner, ViewModelStoreOwner {
    private val _viewModelStore = ViewModelStore()

    private val appSceneLifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    init {
        // Forces the lazy registry to be created here, so every scene is CREATED as soon as it is
        // constructed.
        appSceneLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override val lifecycle: Lifecycle
        get() = appSceneLifecycleRegistry


    override val viewModelStore: ViewModelStore
        get() = _viewModelStore

    override fun hashCode(): Int {
        return ((_viewModelStore.hashCode() * 31 +
                appSceneLifecycleRegistry.hashCode()) * 31 +
                lifecycle.hashCode()) * 31 +
                viewModelStore.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Equality is by runtime class name only, so any two instances of the same scene class
        // compare equal.
        return this.javaClass.name == other?.javaClass?.name
    }

    @CallSuper
    open fun startScene() {
        appSceneLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        appSceneLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        _app_scene = this
    }

    @CallSuper
    open fun exitScene() {
        appSceneLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        appSceneLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        appSceneLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        viewModelStore.clear()
        // Resets unconditionally, so current() returns the empty scene even if a different scene
        // had started since this one.
        _app_scene = null
    }

    companion object {
        private val emptyAppScene = EmptyAppScene()

        // Scene started last; cleared when a scene exits
        private var _app_scene: AppScene? = emptyAppScene

        @JvmStatic
        fun current(): AppScene {
            return _app_scene ?: emptyAppScene
        }
    }
}
