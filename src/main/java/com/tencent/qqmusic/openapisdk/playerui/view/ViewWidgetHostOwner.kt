/*
 * Connects an Android lifecycle owner to a tree of view widgets. Once bound to an activity or
 * fragment, it turns resume, pause and destroy events into showing, hiding and unbinding one inner
 * root widget. That root is created lazily, on the first bindWidget or resume, and every widget
 * passed in is attached under it. The owner also takes a context and a view-model store from the
 * bound provider for widgets to use.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog

open class ViewWidgetHostOwner : IViewWidgetHostOwner, LifecycleEventObserver {

    private lateinit var viewModelOwner: ViewModelStoreOwner
    private var lifecycleOwner: LifecycleOwner? = null
    private var lifecycle: Lifecycle? = null
    private var context: Context? = null

    private lateinit var innerViewWidget: InnerViewWidget

    private var resumed: Boolean = false


    private fun initViewContext() {
        // An activity is its own context; a fragment gives its attached context, which is null if
        // it is not attached yet; any other owner leaves the context null.
        context = when (val v = lifecycleOwner) {
            is Activity -> {
                v
            }

            is Fragment -> {
                Log.i("ViewWidgetHostOwner", "initContext Fragment ${v.context}")
                v.context
            }

            else -> null
        }
    }

    val logTag: String
        get() {
            // Uses the runtime class name, so subclasses log under their own name.
            return javaClass.simpleName
        }

    private fun ensureInnerWidget() {
        if (!::innerViewWidget.isInitialized) {
            innerViewWidget = object : InnerViewWidget() {
                override fun onBind() {
                    setHostOwner(this@ViewWidgetHostOwner)
                }
            }.apply {
                bind()
                // This covers bindWidget being called while already resumed. On a resume event the
                // flag is still false here, because onStateChanged sets it only after
                // onWidgetResume, which then shows the widget itself.
                if (isResume()) {
                    makeVisible()
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onWidgetResume()
                resumed = true
            }

            Lifecycle.Event.ON_PAUSE -> {
                onWidgetPause()
                resumed = false
            }

            Lifecycle.Event.ON_DESTROY -> {
                onWidgetDestroy()
            }

            else -> {
            }
        }
    }

    override fun bindViewWidgetOwner(provider: LifecycleOwner) {
        lifecycleOwner = provider
        lifecycle = provider.lifecycle.also {
            it?.addObserver(this)
        }
        // Only a provider that is also a view-model store owner sets the store; otherwise it stays
        // unset.
        if (provider is ViewModelStoreOwner) {
            viewModelOwner = provider
        }
        initViewContext()
    }

    override fun bindWidget(vararg viewWidgets: BaseViewWidget) {
        ensureInnerWidget()
        innerViewWidget.bindWidgets(*viewWidgets)
    }

    override fun getViewContext(): Context? = context

    override fun getViewModelStoreOwner(): ViewModelStoreOwner = viewModelOwner

    /**
     * The host keeps no tag of its own; owners that need one (ViewWidgetOwner) override this.
     */
    override fun setTag(tag: Any) {
    }

    override fun isResume(): Boolean {
        return resumed
    }

    override fun onWidgetDestroy() {
        if (::innerViewWidget.isInitialized) {
            innerViewWidget.unbind()
        }
        // Stops listening once the inner tree is unbound, so no later events reach this owner.
        lifecycle?.removeObserver(this)
    }

    override fun onWidgetPause() {
        innerViewWidget.makeInvisible()

        PlayerEffectLog.info(logTag, "onPause")
    }

    override fun onWidgetResume() {
        ensureInnerWidget()
        innerViewWidget.makeVisible()

        PlayerEffectLog.info(logTag, "onResume(0x${hashCode().toUInt().toString(16)})")
    }

    override fun unbindWidget(vararg viewWidgets: BaseViewWidget) {
        innerViewWidget.unbindWidgets(*viewWidgets)
    }

    companion object
}
