/*
 * Exposes the registry from getLifecycleRegistry as each widget's lifecycle.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import androidx.lifecycle.Lifecycle

abstract class ViewWidget : BaseViewWidget() {

    override val lifecycle: Lifecycle
        get() = getLifecycleRegistry()
}
