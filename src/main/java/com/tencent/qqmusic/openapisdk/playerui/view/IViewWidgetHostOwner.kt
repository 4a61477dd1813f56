/*
 * Contract for the host of widgets: binding and unbinding them, the lifecycle owner, the context,
 * and pause, resume and destroy callbacks. BaseViewWidget calls only getViewModelStoreOwner, to
 * supply its viewModelStore.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

interface IViewWidgetHostOwner {

    fun bindWidget(vararg widgets: BaseViewWidget)

    fun bindViewWidgetOwner(owner: LifecycleOwner)

    fun getViewContext(): Context?

    fun getViewModelStoreOwner(): ViewModelStoreOwner

    fun setTag(tag: Any)

    fun unbindWidget(vararg widgets: BaseViewWidget)

    fun isResume(): Boolean

    fun onWidgetPause()

    fun onWidgetResume()

    fun onWidgetDestroy()

}
