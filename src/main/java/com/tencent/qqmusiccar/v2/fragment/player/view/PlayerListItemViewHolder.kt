/*
 * Binds one SongInfo to a row of the player play-list list and turns a tap on that row into a
 * playback request. updateItem fills the text, fee label, source-device icon, quality badge and
 * disk icon, then works out whether the row is the playing song and drives the background and the
 * Lottie equalizer animation from that. Both the click path and the current-song check branch on
 * the shared PlayListDialogViewModel's isEmpty(): true means the rows are the live queue,
 * otherwise they show a selected play list that must be loaded first. needHideCommercial is read
 * once at creation and applied last on every bind.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.openapisdk.model.util.SongActionIcon
import com.tencent.qqmusic.urlmanager.getDisplayQuality
import com.tencent.qqmusic.urlmanager.qualityToText
import com.tencent.qqmusic.openapisdk.business_common.utils.singerNames
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.extensions.IHolderLayoutIdProvider
import com.tencent.qqmusiccar.cleanadapter.helper.CleanAdapterHelper
import com.tencent.qqmusiccar.network.traffic.APKTrafficHelper
import com.tencent.qqmusiccar.v2.ext.isUnplayable
import com.tencent.qqmusiccar.v2.fragment.player.dialog.MultiDeviceContinuePlayingWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayListDialogViewModel
import com.tencent.qqmusiccar.v2.utils.music.engine.interceptor.showNoNetworkTip
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.ApnManager
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlayerListItemViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SongInfo>(itemView, cleanAdapter), IHolderLayoutIdProvider {
    /**
     * Set from the adapter's KEY_HIDE_COMMERCIAL extra in onHolderCreated; when true,
     * hideCommercial overrides whatever fee label updateItem chose.
     */
    private var needHideCommercial = false
    private val songPosition by lazy { itemView.findViewById<AppCompatTextView>(R.id.songPosition) }
    private val animationView by lazy { itemView.findViewById<LottieAnimationView>(R.id.animationView) }
    private val songName by lazy { itemView.findViewById<AppCompatTextView>(R.id.songName) }
    private val singerNameView by lazy { itemView.findViewById<AppCompatTextView>(R.id.singerName) }
    private val itemBgView by lazy { itemView.findViewById<View>(R.id.itemBg) }
    private val vipView by lazy { itemView.findViewById<AppCompatTextView>(R.id.tv_vip) }
    private val qualityTextView by lazy {
        itemView.findViewById<AppCompatTextView>(R.id.tv_quality)
    }
    private val dolbyQualityView by lazy {
        itemView.findViewById<AppCompatImageView>(R.id.dolbyQuality)
    }
    private val from by lazy {
        itemView.findViewById<AppCompatImageView>(R.id.from)
    }
    private val weiYunDiskType by lazy {
        itemView.findViewById<AppCompatImageView>(R.id.iv_song_info_wei_yun_disk_type)
    }
    /**
     * Tint for the row background; 0 means no tint is applied and the drawable keeps its own
     * color.
     */
    var bgColor = 0
    /**
     * Resolved on first access and cached; throws IllegalStateException if the holder is not yet
     * attached to a fragment at that moment.
     */
    private val vmFragment: PlayListDialogViewModel? by lazy {
        val fragment = attachedFragment
            ?: throw IllegalStateException("PlayerListItemViewHolder parentFragment is null")
        CleanAdapterHelper.getFragmentViewModel(fragment, PlayListDialogViewModel::class.java)
    }

    override fun holderLayoutId(): Int {
        return R.layout.item_player_list
    }

    override fun onHolderCreated(itemView: View) {
        itemView.setOnClickListener {
            ClickStatistics.obtainByType(1022499)
                .addSongId(getData()?.songId ?: 0L)
                .addString3("1")
                .addInt6(vmFragment?.size?.value ?: 0)
                .submit()
            lifecycleOwner().lifecycleScope.launch {
                // Starts as the row position and may be remapped to an offline-playable song
                // below; it is only used in the live-queue branch.
                var index = holderPosition
                // True when the view model is missing or isEmpty() is false. In that case the rows
                // show a selected list, so the whole list replaces the queue starting at this row.
                // With a null view model, selectedPlayList is null and nothing plays.
                if (vmFragment?.isEmpty() != true) {
                    vmFragment?.selectedPlayList?.value?.let {
                        MusicPlayerHelper.getInstance().playSongs2(
                            it.listId,
                            it.listType,
                            vmFragment?.songs?.value ?: emptyList(),
                            index,
                            0, false, it.name
                        )
                        // Flips the view model into live-queue mode, so later taps and isCurrent
                        // checks treat the rows as the playing queue.
                        vmFragment?.emptyFlag?.value = true
                    }
                } else {
                    if (!ApnManager.isNetworkAvailable()) {
                        // Without network, jump to a song that can be played offline
                        withContext(Dispatchers.IO) {
                            // Only SongInfo entries are kept, and holderPosition indexes this
                            // filtered list.
                            val songs = cleanAdapter.getAllData().filterIsInstance<SongInfo>()
                            val song = songs[holderPosition]
                            val songList = APKTrafficHelper.getOfflinePlaySongs(true)
                            // Prefers the tapped song if it is offline-playable, otherwise falls
                            // back to the first row that is. Example: tapping row 5 whose song is
                            // not offline but row 2's is gives index 2. If neither is found,
                            // playSong is null and index stays at the tapped row.
                            val playSong = songList.firstOrNull { song.songId == it.songId }
                                ?: songs.firstOrNull { song -> songList.any { it.songId == song.songId } }
                            showNoNetworkTip(playSong)
                            playSong?.let {
                                index = songs.indexOfFirst { it.songId == playSong.songId }
                            }
                        }
                    }
                    // Runs after the withContext block returns, so it sees any index remapped on
                    // the IO thread.
                    MusicPlayerHelper.getInstance().playAtPosition(index, 0, false, false)
                }
            }
        }
        needHideCommercial = cleanAdapter.extraInfo.getBooleanExtra(
            "KEY_HIDE_COMMERCIAL", false
        )
    }

    @SuppressLint("SetTextI18n")
    override fun updateItem(data: SongInfo, position: Int) {
        songPosition.text = (position + 1).toString()
        songName.text = data.songName
        songName.isSelected = true
        // Fee label for VIP songs appears only when the song is not available and one of the two
        // fee texts applies; the long-track check wins over the paid check.
        if (data.isVipSong()) {
            val isUsable = SongInfoHelper.isAvailableSong(data)
            val feeDesc: String? = if (SongActionIcon.showLongTrackVip(data)) {
                "听书会员"
            } else if (SongInfoHelper.isPaidSong(data)) {
                "付费"
            } else {
                null
            }
            if (!isUsable && feeDesc != null) {
                vipView.text = feeDesc
                vipView.visibility = View.VISIBLE
            } else {
                vipView.visibility = View.GONE
            }
        } else {
            // Non-VIP songs show the fixed VIP text whenever shouldShowVIP allows it.
            vipView.text = "VIP"
            vipView.visibility =
                if (SongActionIcon.shouldShowVIP(data)) View.VISIBLE else View.GONE
        }
        updatePlatformIcon(data)
        singerNameView.text = data.singerNames()
        singerNameView.isSelected = true
        // A row is current only in live-queue mode and when the data equals the player's current
        // song; in selected-list mode no row is highlighted.
        val isCurrent = vmFragment?.isEmpty() == true
                && data == MusicPlayerHelper.getInstance().currentSongInfo2

        updateItemBackground(isCurrent)
        updateAnimationView(isCurrent)
        updateQuality(data)
        updateWeiYunIcon(data)
        // Must run after the fee-label logic above, because it only hides vipView and never
        // restores it.
        hideCommercial()
    }

    private fun hideCommercial() {
        if (!needHideCommercial) return
        vipView.visibility = View.GONE
    }

    /**
     * Public so callers can toggle the equalizer without a full rebind; playing only starts if not
     * already animating, and stopping pauses a running animation or parks an idle one on frame 1.
     */
    fun startOrStopAnimation(play: Boolean) {
        animationView.repeatCount = LottieDrawable.INFINITE
        if (play) {
            if (!animationView.isAnimating) {
                animationView.playAnimation()
            }
        } else {
            if (animationView.isAnimating) {
                animationView.pauseAnimation()
            } else {
                animationView.frame = 1
            }
        }
        // The callback on KeyPath "**" reaches every layer. With skin tint it recolors all of them
        // to c1; otherwise returning null removes any filter a previous bind added.
        if (AppStyleManager.useSkinTint()) {
            val c = SkinCompatResources.getColor(context, R.color.c1)
            val sp = PorterDuffColorFilter(c, PorterDuff.Mode.SRC_IN)
            animationView.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER
            ) { sp }
        } else {
            animationView.addValueCallback(
                KeyPath("**"),
                LottieProperty.COLOR_FILTER
            ) {
                null
            }
        }
    }

    /**
     * The icon is tinted with c3 only when shown; a hidden icon keeps its last filter.
     */
    private fun updateWeiYunIcon(data: SongInfo) {
        val isWeiYun = data.isWeiYunSong()
        weiYunDiskType.visibility = if (isWeiYun) View.VISIBLE else View.GONE
        if (isWeiYun) {
            weiYunDiskType.setColorFilter(
                PorterDuffColorFilter(
                    SkinCompatResources.getColor(R.color.c3),
                    PorterDuff.Mode.SRC_IN
                )
            )
        }
    }

    /**
     * The position number and the animation swap places, so exactly one of the two is visible for
     * each row.
     */
    private fun updateAnimationView(isCurrent: Boolean) {
        songPosition.visibility = if (isCurrent) View.GONE else View.VISIBLE
        animationView.visibility = if (isCurrent) View.VISIBLE else View.GONE
        if (isCurrent) {
            // Buffering counts as playing, so the animation keeps running while a track loads.
            val isPlaying = MusicPlayerHelper.getInstance().isPlaying3
                    || MusicPlayerHelper.getInstance().isBuffering3
            startOrStopAnimation(isPlaying)
        }
    }

    /**
     * Also calls updateAnimationView, so callers changing the current row need only this method;
     * updateItem therefore runs updateAnimationView twice per bind.
     */
    fun updateItemBackground(isCurrent: Boolean) {
        if (bgColor != 0) {
            itemBgView.background?.colorFilter = PorterDuffColorFilter(
                bgColor, PorterDuff.Mode.SRC_IN
            )
        }
        // INVISIBLE rather than GONE keeps the background's layout space on non-current rows.
        if (isCurrent) showChildAnim(itemBgView) else hideChildAnim(itemBgView)
        updateAnimationView(isCurrent)
    }

    private fun hideChildAnim(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    private fun showChildAnim(view: View?) {
        view?.visibility = View.VISIBLE
    }

    private fun updateQuality(data: SongInfo) {
        // VIP and unplayable songs never show a quality badge; otherwise the display quality
        // depends on whether the player supports the Dolby decoder.
        val quality = if (data.isVipSong() || data.isUnplayable()) {
            null
        } else {
            data.getDisplayQuality(OpenApiSDK.getPlayerApi().supportDolbyDecoder())
        }
        // first is true only when qualityToText returns non-empty text; a null quality becomes
        // (false, "") and hides both views.
        val qualityText = quality?.let {
            val value = qualityToText(it)
            Pair(value.isNotEmpty(), value)
        } ?: Pair(
            false,
            ""
        )
        if (qualityText.first) {
            // Two quality values get image badges instead of text: 24 shows icon_dtsx_list and 12
            // shows icon_dolby_svg, both hiding the text view. Any other value with text, for
            // example one that maps to a non-empty label, shows that label in the text view.
            when (quality) {
                24 -> {
                    qualityTextView.visibility = View.GONE
                    dolbyQualityView.visibility = View.VISIBLE
                    dolbyQualityView.setImageDrawable(
                        SkinCompatResources.getDrawable(R.drawable.icon_dtsx_list)
                    )
                }

                12 -> {
                    qualityTextView.visibility = View.GONE
                    dolbyQualityView.visibility = View.VISIBLE
                    dolbyQualityView.setImageDrawable(
                        SkinCompatResources.getDrawable(R.drawable.icon_dolby_svg)
                    )
                }

                else -> {
                    qualityTextView.visibility = View.VISIBLE
                    dolbyQualityView.visibility = View.GONE
                    qualityTextView.text = qualityText.second
                }
            }
        } else {
            qualityTextView.visibility = View.GONE
            dolbyQualityView.visibility = View.GONE
        }
    }

    private fun updatePlatformIcon(data: SongInfo) {
        // Matches when songKeyListStr contains the song id's string form as a substring. Without
        // other-platform data, or without a match, the run branch hides the icon.
        MusicPlayerHelper.getInstance().otherPlatformData?.takeIf {
            it.songKeyListStr.contains(data.songId.toString())
        }?.let {
            // Stays null when the platform type is none of phone, PC or pad; then no drawable is
            // set.
            var resId: Int? = null
            when {
                MultiDeviceContinuePlayingWidget.isPhone(it.platformType) -> {
                    resId = R.drawable.skin_icon_phone
                }

                MultiDeviceContinuePlayingWidget.isPc(it.platformType) -> {
                    resId = R.drawable.skin_icon_pc
                }

                MultiDeviceContinuePlayingWidget.isPad(it.platformType) -> {
                    resId = R.drawable.skin_icon_pad
                }
            }
            resId?.let {
                SkinCompatResources.getDrawable(it)?.let {
                    it.setColorFilter(
                        PorterDuffColorFilter(
                            SkinCompatResources.getColor(R.color.c3),
                            PorterDuff.Mode.SRC_IN
                        )
                    )
                    from.setImageDrawable(it)
                }
            }
            // Visibility is set whether or not a drawable was found above.
            from.visibility = View.VISIBLE
        } ?: run {
            from.visibility = View.GONE
        }
    }
}
