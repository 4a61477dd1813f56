/*
 * Adds a player view model and a tag to the widget host. The model is created on demand when none
 * is bound, and a model that is replaced, or still held at destroy, is reset through reset2.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import androidx.lifecycle.LifecycleEventObserver
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel

@Deprecated("")
class ViewWidgetOwner : ViewWidgetHostOwner(), IViewWidgetOwner, LifecycleEventObserver {

    private var playerViewModel: PlayerViewModel? = null

    private var tag: Any? = null

    private fun peekViewModel(): PlayerViewModel? {
        return playerViewModel
    }

    override fun bindPlayerViewModel(viewModel: PlayerViewModel) {
        // The previous model is reset before the new one takes its place.
        peekViewModel()?.reset2()
        MLog.i(logTag, "bindPlayerViewModel,new $viewModel")
        this.playerViewModel = viewModel
    }

    override fun getViewModel(): PlayerViewModel {
            peekViewModel()?.also { playerViewModel = it }
                ?.let { return it }
            // No model is bound yet, so a default one is created and kept, and later calls return
            // the same instance.
            val create = PlayerViewModel()
            MLog.i(
                logTag,
                "create default getViewModel"
            )
            playerViewModel = create
            return playerViewModel ?: create

        }

    override fun onWidgetDestroy() {
        super.onWidgetDestroy()
        peekViewModel()?.reset2()
    }

    override fun setTag(tag: Any) {
        this.tag = tag
    }

}
