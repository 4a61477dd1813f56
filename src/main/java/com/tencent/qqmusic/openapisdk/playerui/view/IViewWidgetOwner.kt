/*
 * Deprecated host owner variant that also binds and returns one PlayerViewModel.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel

@Deprecated("")
interface IViewWidgetOwner : IViewWidgetHostOwner {

    fun bindPlayerViewModel(viewModel: PlayerViewModel)

    fun getViewModel(): PlayerViewModel

}
