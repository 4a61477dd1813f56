/*
 * Binds a favourite button and its count label inside a song item view to one song's favourite
 * state. A tap runs its checks on an IO coroutine, then on the main thread toggles the favourite
 * through MyFavManager, logging in first if needed, and hands the result to onClick. Favour events
 * from PlayerFavorRepository, observed once onHolderCreated registers them, reload the state on IO
 * and redraw through updateFavorData on the main thread. Each click and each reload cancels the
 * previous job of its own kind before launching a new one.
 */
package com.tencent.qqmusiccar.v2.fragment.minefavmusic

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.userdata.MyFavManager
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.canCollect
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.ext.setRippleForeground
import com.tencent.qqmusiccar.v2.fragment.player.repository.PlayerFavorRepository
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.FavorEvent
import com.tencent.qqmusiccar.v2.utils.FavorSongServer
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * songInfo is a suspend provider that is called again on every tap and on every reload, so it can
 * return a different song over time. onClick receives the data after each toggle attempt and after
 * each reload.
 */
class FavorSongItemViewWidget(
    private val itemView: View,
    private val lifecycleOwner: LifecycleOwner,
    private val songInfo: suspend () -> SongInfo?,
    private val onClick: (favorData: FavorData, songInfo: SongInfo) -> Unit
) {
    companion object {
        private const val TAG = "FavorSongItemViewWidget"
    }

    private val favoriteView by lazy {
        itemView.findViewById<AppCompatImageView>(R.id.collect)
    }
    private val favoriteNumView by lazy {
        itemView.findViewById<AppCompatTextView>(R.id.fav_song_num)
    }
    private val favoriteContainer by lazy {
        itemView.findViewById<FrameLayout>(R.id.player_song_favorite_container)
    }
    /**
     * Set only by updateFavorData while the container is visible. The observer returns early while
     * this is null, so events that arrive before the first visible update are dropped.
     */
    private var favorData: FavorData? = null
    //喜欢点击任务
    private var clickJob: Job? = null

    //喜欢歌曲信息任务
    private var favSongJob: Job? = null

    // 喜欢事件回调
    private val favorObserver = Observer<Result<FavorEvent>> { event ->
        val data = favorData ?: return@Observer
        // Events that hold a failure are ignored.
        val favorEvent = event.getOrNull() ?: return@Observer
        // 状态0时按当前歌曲重新加载
        if (favorEvent.state == 0) {
            // A null song makes handleLoadFavSongSuccess ask the provider for the current song.
            handleLoadFavSongSuccess(data, null)
            return@Observer
        }
        val favorSong = favorEvent.songInfo ?: return@Observer
        // Events for songId -1 are ignored and do not clear the cache.
        if (favorSong.songId == -1L) {
            return@Observer
        }
        // 状态3时清除该歌曲的收藏数缓存
        if (favorEvent.state == 3) {
            MLog.i(TAG, "removeCache ${favorSong.songId}")
            // The cache is cleared before the songId check, so a state 3 event clears the count
            // even for a song that this item does not show.
            FavorSongServer.removeFromCache(favorSong.songId.toString())
        }
        if (favorSong.songId != data.songId) {
            return@Observer
        }
        handleLoadFavSongSuccess(data, favorSong)
    }

    /**
     * With isNetStation true, the container is hidden and neither the observer nor the click
     * listener is registered.
     */
    fun onHolderCreated(isNetStation: Boolean = false) {
        if (isNetStation) {
            favoriteContainer?.visibility = View.GONE
        } else {
            PlayerFavorRepository.instance.getFavorEvent()
                .observe(lifecycleOwner, favorObserver)
            favoriteView?.setRippleForeground()?.setIconScaleEffect()
            favoriteView?.setOnClickListener {
                // Throttling drops rapid repeated taps before any coroutine starts.
                if (Utils.isDefaultThrottled()) {
                    return@setOnClickListener
                }
                // 取消之前的任务
                clickJob?.cancel()
                clickJob = AppScope.launchIO {
                    val songInfo = songInfo()
                    if (songInfo == null) {
                        MLog.i(
                            TAG,
                            "setOnFavorSongItemClickListener songInfo is NULL"
                        )
                        return@launchIO
                    }
                    // Songs with isWeiYunOuterSong set are never toggled. A hot value other than 1
                    // shows the cannot-collect warning, and 1 shows the cannot-uncollect warning.
                    if (songInfo.isWeiYunOuterSong) {
                        if (songInfo.hot == null || songInfo.hot != 1) {
                            ToastBuilder.showWarningKey("WEI_YUN_SONG_CAN_NOT_COLLECT")
                        } else {
                            ToastBuilder.showWarningKey("WEI_YUN_SONG_CAN_NOT_UNCOLLECT")
                        }
                        return@launchIO
                    }
                    if (!songInfo.canCollect()) {
                        MyFavManager.showNoCopyrightDialog(songInfo)
                        MLog.i(
                            TAG,
                            "setOnFavorSongItemClickListener" +
                                " canCollect is false"
                        )
                        return@launchIO
                    }
                    if (!SongInfoHelper.isAvailableSong(songInfo)) {
                        MLog.i(
                            TAG,
                            "setOnFavorSongItemClickListener isCarShowGray"
                        )
                        return@launchIO
                    }
                    // The favourite lookup, the toggle and the login dialog all run on the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        val isOn: Boolean = MyFavManager.getInstance().isSongFavorite(songInfo)
                        // Cached count text takes priority. The song's own extraInfo count is the
                        // fallback.
                        var favNum = FavorSongServer.getFavNumText(songInfo.songId.toString()) ?: songInfo.extraInfo?.songFavNum
                        // hot is refreshed from MyFavManager before FavorData is built, so the
                        // data describes the state before the toggle.
                        songInfo.hot = if (isOn) 1 else 0
                        if (UserHelper.isLoggedIn()) {
                            val evenData = FavorData(
                                songInfo.songId,
                                favNum,
                                songInfo.hot
                            )
                            handleFavoriteState(evenData, songInfo)
                        } else {
                            // The toggle runs only when the dialog reports a successful login. It
                            // uses the favNum and hot captured before the dialog opened.
                            LoginDialog()
                                .setLoginInterface { isLogin ->
                                    if (isLogin) {
                                        val evenData = FavorData(
                                            songInfo.songId,
                                            favNum,
                                            songInfo.hot
                                        )
                                        handleFavoriteState(evenData, songInfo)
                                    }
                                    return@setLoginInterface false
                                }.showInActivity()
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理喜欢状态
     *
     * @param favorData 喜欢的数据
     * @param songInfo 喜欢的歌曲信息
     */
    private fun handleFavoriteState(favorData: FavorData, songInfo: SongInfo) {
        // Favourite status is read again here. A favourite song is deleted and any other song is
        // added, so one call flips the state once.
        MLog.i(TAG, "handleFavoriteState favorData = $favorData")
        var isFavorite = MyFavManager.getInstance().isSongFavorite(songInfo)
        val isSuc = if (isFavorite) {
            MyFavManager.getInstance().deleteFavSong(songInfo)
        } else {
            val ret = MyFavManager.getInstance().addFavSong(songInfo)
            MLog.i(
                TAG,
                "handleFavoriteState addToILike ret = $ret"
            )
            // 0和6均视为添加成功
            ret == 0 || ret == 6
        }
        // On failure, onClick still receives favorData and songInfo with their state from before
        // the toggle.
        if (!isSuc) {
            MLog.i(
                TAG,
                "handleFavoriteState error isFavorite = $isFavorite"
            )
            onClick(favorData, songInfo)
            return
        }
        isFavorite = !isFavorite
        // The cached count is updated for the new state. If updateSongFavNum returns null, the
        // count becomes an empty string and the label is hidden on the next redraw.
        val favNum = FavorSongServer.updateSongFavNum(songInfo, isFavorite)?.getFav() ?: ""
        songInfo.hot = if (isFavorite) 1 else 0
        songInfo.extraInfo?.songFavNum = favNum
        favorData.hot = songInfo.hot
        favorData.songFavNum = favNum
        // This method does not redraw the icon. Only onClick receives the updated data.
        onClick(favorData, songInfo)
    }

    /**
     * favorData is changed in place on IO and then redrawn on the main thread, so the caller's
     * object reflects the reloaded state.
     */
    private fun handleLoadFavSongSuccess(favorData: FavorData, songInfo: SongInfo?) {
        favSongJob?.cancel()
        favSongJob = AppScope.launchIO {
            // An explicit song wins over the provider. If both are null, nothing happens and the
            // earlier job is still cancelled.
            val info = songInfo ?: this@FavorSongItemViewWidget.songInfo() ?: return@launchIO
            val isOn: Boolean = MyFavManager.getInstance().isSongFavorite(info)
            var favNum = FavorSongServer.getFavNumText(info.songId.toString())
            if (favNum == null) {
                favNum = info.extraInfo?.songFavNum
            }
            info.hot = if (isOn) 1 else 0
            info.extraInfo?.songFavNum = favNum ?: ""
            favorData.hot = info.hot
            favorData.songFavNum = favNum ?: ""
            // The redraw comes before onClick, so the callback sees the view already showing the
            // new state.
            withContext(Dispatchers.Main) {
                updateFavorData(favorData)
                onClick(favorData, info)
            }
        }
    }

    /**
     * While the container is hidden, for a net station, through hideFavorContainer or because of a
     * missing icon, the stored favorData and the view stay unchanged.
     */
    fun updateFavorData(favorData: FavorData) {
        // 当UI可见的时候更新
        if (favoriteContainer?.visibility == View.VISIBLE) {
            this.favorData = favorData
            val isFavorite = isFavorite(favorData)
            val favNum = formatFavorNum(favorData)
            updateFavorView(
                isFavorite, favNum,
                favorData.isShowGray, favorData.isSurroundSound
            )
        }
    }

    private fun isFavorite(favorData: FavorData): Boolean {
        return favorData.hot == 1
    }

    private fun formatFavorNum(favorData: FavorData?): String {
        // Integer text is normalised, for example "007" becomes "7". Text that is not an integer,
        // such as "1.5k", is kept as it is, and null becomes an empty string.
        return favorData?.songFavNum?.toIntOrNull()?.toString() ?: (favorData?.songFavNum ?: "")
    }

    private fun updateFavorView(
        isFavorite: Boolean,
        showFavNumStr: String,
        isShowGray: Boolean,
        isSurroundSound: Boolean
    ) {
        MLog.i(TAG, "handleFavoriteState isFavorite = $isFavorite" + ", showFavNumStr = " + showFavNumStr)
        // The second argument is true exactly when the count label is shown: the count is
        // non-empty, the song is not surround sound, and localStyle is off.
        val icon = getFavorDrawable(isFavorite, showFavNumStr.isNotEmpty() && !isSurroundSound && !localStyle)

        val textColor = if (isShowGray) {
            Color.GRAY
        } else {
            SkinCompatResources.getColorById(R.color.c3)
        }

        // Surround sound songs and local style always hide the count, even when it is known.
        if (showFavNumStr.isEmpty() || isSurroundSound || localStyle) {
            favoriteNumView?.visibility = View.GONE
        }else{
            favoriteNumView?.visibility = View.VISIBLE
            favoriteNumView?.text = showFavNumStr
        }

        icon?.let {
            favoriteContainer?.visibility = View.VISIBLE
            favoriteView?.setImageDrawable(it)
            // A favourite icon is tinted with the like colour through the view. A non-favourite
            // icon gets a SRC_IN filter in the text colour on the drawable itself.
            if (isFavorite){
                getLikeColor().let { likeColor ->
                    favoriteView?.setColorFilter(likeColor)
                }
            }else{
                it.colorFilter = (PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN))
            }
        }?: run {
            // 图标不可用时隐藏收藏入口
            favoriteContainer?.visibility = View.GONE
        }
        // isShowGray greys both the count text and the non-favourite icon.
        favoriteNumView?.setTextColor(textColor)
    }

    private fun getFavorDrawable(isLike: Boolean, isNumzero: Boolean): Drawable? {
        // Each of the four skin drawables is chosen by favourite state and by whether a count is
        // shown. A null result hides the favourite entry.
        return if (isLike) {
            if (isNumzero) {
                SkinCompatResources.getDrawable(R.drawable.skin_icon_player_collect_number)
            } else {
                SkinCompatResources.getDrawable(R.drawable.skin_icon_player_collect)
            }
        } else {
            if (isNumzero) {
                SkinCompatResources.getDrawable(R.drawable.skin_icon_player_uncollect_number)
            } else {
                SkinCompatResources.getDrawable(R.drawable.skin_icon_player_uncollect)
            }
        }
    }

    private fun getLikeColor() = SkinCompatResources.getColorById(R.color.like)

    /** Local style (local and select lists): the favourite icon without the favour count. */
    private var localStyle = false

    /**
     * Takes effect on the next updateFavorView call. It does not redraw the icon by itself.
     */
    fun setLocalStyle(isLocal: Boolean) {
        localStyle = isLocal
    }

    /**
     * Only updateFavorView sets the container visible again, and it runs only when the container
     * is already visible, so within this class the hiding is permanent.
     */
    fun hideFavorContainer() {
        favoriteContainer?.visibility = View.GONE
    }

    /**
     * The getters below return the constructor arguments unchanged.
     */
    fun getItemView(): View {
        return itemView
    }

    fun getOnFavorClick(): (favorData: FavorData, songInfo: SongInfo) -> Unit {
        return onClick
    }

    fun getSongInfoProvider(): suspend () -> SongInfo? {
        return songInfo
    }
}
