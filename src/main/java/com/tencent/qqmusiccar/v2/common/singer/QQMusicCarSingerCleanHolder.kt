/*
 * Binds one singer entry to a grid or list cell, showing its name (with search-keyword
 * highlighting from the adapter's extras) and its avatar, loaded through Glide. Tapping the avatar
 * or the name sends click statistics and then opens a song-list page for local singers or a singer
 * detail page for online ones. The play action either plays the singer's local songs or asks
 * SingerV3ViewModel to load the singer and reports a click. onHolderCreated must run before
 * updateItem so that the view references exist, and updateItem stores the bound data in
 * itemView.tag, where the playlist-state collector reads it back to refresh the play icon.
 */
package com.tencent.qqmusiccar.v2.common.singer

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.image.albumpic.AlbumUrlBuilder
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderViewProvider
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.fragment.IGridItemPatch
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v2.fragment.detail.SongListTitleFragment
import com.tencent.qqmusiccar.v2.fragment.search.viewholder.highlightText
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v2.viewmodel.local.LocalMusicViewModel
import com.tencent.qqmusiccar.v2.viewmodel.player.PlayerStateViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerSearchViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerV3ViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.SingerListItemView
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@SuppressLint("NonConstantResourceId")
class QQMusicCarSingerCleanHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<QQMusicCarSingerData>(itemView, cleanAdapter), IHolderViewProvider, IGridItemPatch {
    /**
     * Taken from the application-wide ViewModelProvider, so every holder collects from the same
     * PlayerStateViewModel instance.
     */
    private val mPlayerStateViewModel =
        ViewModelProvider(MusicApplication.getInstance()).get(PlayerStateViewModel::class.java)

    /**
     * Stays null until onHolderCreated finds the view, so every later access is null-safe.
     */
    private var singerHead: QQMusicCarRoundImageView? = null
    private var singerName: AppCompatTextView? = null
    /**
     * Built once per holder, and providerHolderView hands back this same instance every time.
     */
    internal val mainView: SingerListItemView = SingerListItemView(context)

    override fun providerHolderView(): SingerListItemView {
        return mainView
    }

    override fun applyGridItemPatch(width: Int) {
        // When singerHead is missing, a zero-sized fallback gets the width, but it is never
        // attached to any view.
        var layoutParams = singerHead?.layoutParams ?: ViewGroup.MarginLayoutParams(0,0)
        // Width and height are set equal, so the avatar is square: a width of 200 gives a 200 by
        // 200 image.
        layoutParams.width = width
        layoutParams.height = width
        singerHead?.layoutParams = layoutParams
    }

    override fun onHolderCreated(itemView: View) {
        singerHead = itemView.findViewById<QQMusicCarRoundImageView>(R.id.singerHead)
        singerName = itemView.findViewById<AppCompatTextView>(R.id.singerName)

        itemView.setCoverScaleEffect()
        // The collector runs in the lifecycle owner's scope. collectLatest cancels unfinished work
        // for an older playlist state when a new one arrives.
        lifecycleOwner().lifecycleScope.launch {
            mPlayerStateViewModel.playListStateFlow.collectLatest {
                try {
                    // The tag is null until the first updateItem call, and in that case the
                    // refresh is skipped.
                    val singerData = itemView.tag as? QQMusicCarSingerData
                    singerData?.let { data ->
                        mainView.updatePlayIcon(data.singerID)
                    }
                } catch (e: Exception) {
                    // The exception is caught inside the lambda, so one failed refresh is logged
                    // and collection keeps going.
                    MLog.e("QQMusicCarSingerCleanHolder", e)
                }
            }
        }
    }

    override fun updateItem(data: QQMusicCarSingerData, position: Int) {
        // The collector started in onHolderCreated reads this tag, so the play icon follows
        // whichever data the recycled holder shows now.
        itemView.tag = data
        arrayOf(
            singerHead,
            singerName,
        ).forEach {
            // Listeners are replaced on every bind so that they capture the current data and not
            // data from an earlier position.
            it?.setOnClickListener {
                // Throttled taps are dropped before statistics are sent or any navigation happens.
                if (Utils.isDefaultThrottled()) {
                    return@setOnClickListener
                }
                sendClickStatistics(data)
                gotoSingerFragment(data);
            }
        }

        // The colour is read from SkinCompatResources on each bind, so the text follows the active
        // skin.
        singerName?.setTextColor(SkinCompatResources.getColor(itemView.context, R.color.c1))

        // 搜索关键字高亮
        val highLightTxt = cleanAdapter.extraInfo.getStringExtra("highLightText") ?: ""
        singerName?.text = highlightText(data.singerName , highLightTxt)

        // 歌手头像
        var imageUrl = data.singerPic
        // A null or empty singerPic falls back to a URL built from singerMID with the argument 2.
        if (imageUrl.isNullOrEmpty()) {
            imageUrl = AlbumUrlBuilder.buildPhotoUrlByPicId(data.singerMID, 2)
        }
        singerHead?.let { imageView ->
            GlideApp.with(imageView)
                .load(imageUrl)
                .placeholder(
                    SkinCompatResources.getDrawable(
                        imageView.context,
                        R.drawable.icon_singer_avatar
                    )
                )
                .into(imageView)
        }

        // play
        mainView.setPlayActionClickListener {
            if (data.isLocal) {
                // A local singer without a singerID does nothing when play is tapped.
                data.singerID?.let {
                    val localMusicViewModel =  ViewModelProvider(MusicApplication.getInstance(),LocalMusicViewModel.provideFactory())
                        .get(LocalMusicViewModel::class.java)

                    localMusicViewModel.playSingerSongs(it)
                }
            } else {
                // Scoped to context rather than to the application, so holders that share that
                // context share this view model.
                val singerViewModel = ViewModelProvider(context).get(SingerV3ViewModel::class.java)
                singerViewModel.loadSingerInfo(data.singerID, data.singerMID)

                // 网络：点击歌手头像播放歌手歌曲：播放
                data.singerID?.let { singerID ->
                    val click = ClickStatistics.obtainByType(1011457)
                        .addResIdLong(singerID.toLong())
                    // The flag is read at tap time, and the Int6 value is 1 while it is set and 0
                    // otherwise.
                    val laodingFlag = ViewModelProvider(MusicApplication.getInstance()).get(SingerSearchViewModel::class.java).getLoadingFlag().get()
                    if (laodingFlag) {
                        click.addInt6(1)
                    } else {
                        click.addInt6(0)
                    }
                    click.submit()
                }
            }
        }
    }

    /**
     * Statistics are sent only when the adapter's extras carry a clicktype: a clicktype of -1
     * (missing) returns at once, and a restype of -1 is just left out.
     */
    private fun sendClickStatistics(data: QQMusicCarSingerData) {
        val extraData = cleanAdapter.extraInfo
        val clicktype = extraData.getIntExtra("clicktype", -1)
        if (clicktype == -1) {
            return
        }

        val restype = extraData.getIntExtra("restype", -1)
        val click = ClickStatistics.obtainByType(clicktype)
        if (restype != -1) {
            click.addResType(restype)
        }
        click.addExtArgs(data.extArgsStack)

        // A null singerID is reported as resource id 0.
        click.addResId(
            data.singerID?.toInt() ?: 0
        ).submit()
    }

    // 从本地下钻到列表yege
    private fun gotoLocalSingerFragment(data: QQMusicCarSingerData) {
        // A missing KEY_PRE_FROM_ID becomes 0 and is passed on to the song-list page.
        val prefromId = cleanAdapter.extraInfo
            .getIntExtra("KEY_PRE_FROM_ID", 0)
        val bundle = Bundle().apply {
            putInt("KEY_PRE_FROM_ID", prefromId)
            // The local page gets an Int type of 3, while the online route passes the String
            // "singer".
            putInt("type", 3)
            putString("title", data.singerName)
            val dataBundle = Bundle().apply {
                // A null singerID is sent as 0L.
                putLong("data_singer_id", data.singerID?.toLong() ?: 0)
                putString("data_singer_name", data.singerName)
            }
            putBundle("data", dataBundle)
        }
        NavControllerProxy.navigate(SongListTitleFragment::class.java, bundle)
    }

    // 从网络下钻到歌手萌版
    private fun gotoSingerPage(data: QQMusicCarSingerData) {
        val prefromId = cleanAdapter.extraInfo
            .getIntExtra("KEY_PRE_FROM_ID", 0)
        val bundle = Bundle().apply {
            putString("type", "singer")
            putString("id", data.singerMID)
            putString("title", "歌手详情")
            putInt("KEY_PRE_FROM_ID", prefromId)
            // The UIArgs entries are merged into the same bundle, and their ExtArgsStack is built
            // from data.ext with data.extArgsStack appended.
            putAll(UIArgs.create(data.tjReport, null, null, ExtArgsStack.from(data.ext).append(data.extArgsStack)))
        }
        NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
    }

    /**
     * data.isLocal alone decides between the local song-list route and the online singer page.
     */
    private fun gotoSingerFragment(data: QQMusicCarSingerData) {
        if (data.isLocal) {
            gotoLocalSingerFragment(data)
        } else {
            gotoSingerPage(data)
        }
    }

}
