package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.OtherPlatListeningList
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.dialog.MultiDeviceContinuePlayingWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.HomePlayerFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

/**
 * Home player part of multi-device continue playing: follows the list the user is listening to
 * on another platform and, while it has a song, shows the continue-playing card
 * ([MultiDeviceContinuePlayingWidget]) in the home player's continue_playing_container. A new
 * list replaces the card; an empty or reset list (the card's close button) removes it.
 */
class LoadOtherPlatformPlayListWidget(
    private val playerViewModel: PlayerRootViewModel,
    private val homePlayerFragmentViewModel: HomePlayerFragmentViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    companion object {
        private const val TAG = "LoadOtherPlatformPlayListWidget"
    }

    private val cardView: View? = rootView.findViewById(R.id.continue_playing_container)

    private var cardWidget: MultiDeviceContinuePlayingWidget? = null

    override fun onBind() {
        homePlayerFragmentViewModel.otherPlatListeningList.observe(this) { result ->
            showListeningList(result?.getOrNull())
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        cardWidget = null
    }

    private fun showListeningList(list: OtherPlatListeningList?) {
        cardWidget?.let {
            removeWidget(it)
            cardWidget = null
        }
        val card = cardView ?: return
        if (list?.listeningSong == null) {
            MLog.i(TAG, "[showListeningList] nothing playing on other platforms")
            return
        }
        MLog.i(TAG, "[showListeningList] show continue playing for ${list.listeningSong?.songName}")
        MultiDeviceContinuePlayingWidget(playerViewModel, homePlayerFragmentViewModel, card, list).also {
            cardWidget = it
            addWidget(it)
        }
    }
}
