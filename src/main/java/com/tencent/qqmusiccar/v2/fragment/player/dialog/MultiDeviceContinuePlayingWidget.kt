/*
 * Shows a card that offers to continue on this device what another platform is playing, and starts
 * that playback when the card is tapped. onBind fills the card from the OtherPlatListeningList,
 * registers as a skin observer, hides the VIP tip, stores the platform name and draws the device
 * icon. A tap sends a click statistic, then fetches the other platform's play list by song ID on
 * an IO coroutine and hands it to PlaySongEngine. The close button resets the home player view
 * model. Tapping, closing and onUnbind all end in hideContinuePlaying, which gives the VIP tip
 * back its turn.
 */
package com.tencent.qqmusiccar.v2.fragment.player.dialog

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.OtherPlatListeningList
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.HomePlayerFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.music.data.PlayArgs
import com.tencent.qqmusiccar.v2.utils.music.engine.PlaySongEngine
import com.tencent.qqmusiccar.v2.utils.music.playlist.impl.SongListPlayListImpl
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v3.network.OpenApiSDKHelper
import com.tencent.qqmusiccommon.SimpleMMKV
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "MultiDeviceContinuePlayingDialog"

class MultiDeviceContinuePlayingWidget(
    private val playerViewModel: PlayerRootViewModel,
    private val homePlayerFragmentViewModel: HomePlayerFragmentViewModel,
    private val rootView: View,
    private val otherPlatListeningList: OtherPlatListeningList
) : PlayerViewWidget(), SkinObserver {
    private val albumImage = rootView.findViewById<QQMusicCarRoundImageView>(R.id.album)
    private val songNameView = rootView.findViewById<AppCompatTextView>(R.id.song_name)
    private val deviceTypeIcon = rootView.findViewById<AppCompatImageView>(R.id.iv_device_type)
    private val closeButton = rootView.findViewById<AppCompatImageView>(R.id.close)
    private val deviceTypeText = rootView.findViewById<AppCompatTextView>(R.id.tv_device_type)

    fun getOtherPlatListeningList(): OtherPlatListeningList {
        return otherPlatListeningList
    }

    fun getRootView() = rootView

    /**
     * The visibility change is posted to the main thread because playSongs calls this method from
     * an IO coroutine. When VIP tip data exists, the flag is set to false and then true, so
     * observers see a new true value even if the flag already held true.
     */
    fun hideContinuePlaying() {
        runOnMainThread {
            getRootView().visibility = View.INVISIBLE
        }
        if (playerViewModel.getVipTipDetail().value != null) {
            MLog.i(TAG, "hideContinuePlaying and post showVip data")
            playerViewModel.getVipTipsShown().value = false
            playerViewModel.getVipTipsShown().value = true
        }
    }

    override fun onBind() {
        SkinCompatManager.getInstance().addObserver(this)
        // The VIP tip is held back while the card is visible, and hideContinuePlaying releases it
        // again.
        playerViewModel.getVipTipsShown().value = false
        rootView.visibility = View.VISIBLE

        songNameView?.text = otherPlatListeningList.listeningSong?.getSongName() ?: ""
        // The label is the platform string followed by a fixed suffix, for example the platform
        // string and then "端在播".
        deviceTypeText?.text = otherPlatListeningList.platformString + "端在播"

        // Long audio songs hide the cover entirely, while other songs load their 300x300 album
        // picture through Glide.
        albumImage?.let { imageView ->
            if (otherPlatListeningList.listeningSong?.isLongAudioSong() == true) {
                imageView.visibility = View.GONE
            } else {
                imageView.visibility = View.VISIBLE
                Glide.with(imageView)
                    .load(otherPlatListeningList.listeningSong?.albumPic300x300)
                    .into(imageView)
            }
        }

        // The whole card is the tap target, and the statistic is reported before playback is
        // requested.
        rootView.setOnClickListener {
            reportContinuePlay()
            playSongs()
        }
        closeButton?.setOnClickListener {
            homePlayerFragmentViewModel.reset()
            hideContinuePlaying()
        }
        // Each bind overwrites the "platformType" MMKV key with the platform enum name.
        SimpleMMKV.mmkv.putString("platformType", otherPlatListeningList.plat.name)
        // Calling this once directly draws the device icon at bind time, without waiting for a
        // skin change.
        updateSkin(null, null)
    }

    override fun onUnbind() {
        super.onUnbind()
        SkinCompatManager.getInstance().removeObserver(this)
        hideContinuePlaying()
    }

    /**
     * Runs at bind and on every skin change, so the icon is reloaded and tinted with the current
     * c1 color using SRC_IN. A platform name that matches none of the helpers leaves the icon
     * untouched.
     */
    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        val icon = when {
            isPhone(otherPlatListeningList.plat.name) -> {
                R.drawable.skin_icon_phone
            }

            isPc(otherPlatListeningList.plat.name) -> {
                R.drawable.skin_icon_pc
            }

            isPad(otherPlatListeningList.plat.name) -> {
                R.drawable.skin_icon_pad
            }

            else -> null
        }
        icon?.let {
            SkinCompatResources.getDrawable(it)?.let { drawable ->
                drawable.colorFilter = PorterDuffColorFilter(
                    SkinCompatResources.getColor(R.color.c1),
                    PorterDuff.Mode.SRC_IN
                )
                deviceTypeIcon?.setImageDrawable(drawable)
            }
        }
    }

    private fun playSongs() {
        // A null or empty play list yields null. Otherwise the result is the song IDs in list
        // order, so three songs give three IDs.
        val songKeyList = otherPlatListeningList.playList?.let {
            if (it.isNullOrEmpty()) {
                null
            } else {
                ArrayList(it.map { it.getSongId() })
            }
        }
        if (songKeyList.isNullOrEmpty()) {
            MLog.e(TAG, "playSongs error songKeyList is null or empty $songKeyList")
            return
        }
        // Fetching songs by ID happens off the main thread. An empty result is treated as a
        // network failure: a warning toast is shown, the card is hidden and nothing is played.
        AppScope.launchIO {
            val songs = OpenApiSDKHelper.getSongListById(songKeyList)
            if (songs.isEmpty() && songKeyList.isNotEmpty()) {
                ToastBuilder.showWarningKeyArgs("PLAYER_NO_NETWORK")
                hideContinuePlaying()
                return@launchIO
            }
            val songKeyJson = GsonHelper.safeObjectToString(songKeyList)
            MLog.i(TAG, "songKeyJson = $songKeyJson")
            // The requested ID list is saved as JSON under "playFormSongIdList".
            SimpleMMKV.mmkv.putString("playFormSongIdList", songKeyJson)
            val playList = SongListPlayListImpl(CopyOnWriteArrayList(songs))
            PlaySongEngine.startPlay(
                PlayArgs(
                    1021,
                    1007L,
                    playList
                ).apply {
                    // The session ID is the ID of the song the other platform is currently
                    // playing, and it is set only when that song is present.
                    otherPlatListeningList.listeningSong?.let {
                        setSessionId(it.getSongId())
                    }
                }
            )
            // The card is hidden only after startPlay has been called.
            hideContinuePlaying()
        }
    }

    /**
     * Sends click statistic 1022829 with a JSON map whose single key "continue_play_from" holds
     * the platform enum name.
     */
    private fun reportContinuePlay() {
        val data = mapOf("continue_play_from" to otherPlatListeningList.plat.name)
        val dataJson = GsonHelper.safeObjectToString(data)
        ClickStatistics.obtainByType(1022829)
            .addString26(dataJson)
            .submit()
    }

    /**
     * These helpers match exact uppercase names. "ANDROID" and "IOS" count as phone, "PC" and
     * "MAC" as PC, and only "IPAD" as pad.
     */
    companion object {
        fun isPhone(name: String): Boolean {
            return name == "ANDROID" || name == "IOS"
        }

        fun isPc(name: String): Boolean {
            return name == "PC" || name == "MAC"
        }

        fun isPad(name: String): Boolean {
            return name == "IPAD"
        }
    }
}
