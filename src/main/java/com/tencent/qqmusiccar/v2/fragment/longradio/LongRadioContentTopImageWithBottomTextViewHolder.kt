/*
 * Binds one long-radio card: the cover, the title, an optional badge, and a play button whose
 * image is a circle-cropped copy of the cover. Tapping the play button submits a click statistic
 * and asks a PlaySongsViewModel, scoped to the application, to play the card's folder by its id.
 * Each bindCardContent call ends with onPrepareCard, which registers the play button with
 * ClickPlayHelper under the card's id.
 */
package com.tencent.qqmusiccar.v2.fragment.longradio

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.activity.base.PlayFromHelper
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioCardContentData
import com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation
import com.tencent.qqmusiccar.v2.transformations.PlayButtonViewTarget
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.music.utils.ClickPlayHelper
import com.tencent.qqmusiccar.v2.viewmodel.player.PlaySongsViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.music.ExtraInfo

@SuppressLint("ClickableViewAccessibility")
class LongRadioContentTopImageWithBottomTextViewHolder(itemView: View): AbstractLongRadioContentViewHolder(itemView) {
    private val cover: AppCompatImageView = itemView.findViewById(R.id.cover)
    private val titleText: AppCompatTextView = itemView.findViewById(R.id.tv_main_title)
    private val playAction: AppCompatImageView = itemView.findViewById(R.id.play_action)
    /**
     * Badge image; it is shown only while the bound card has a non-empty badgeUrl.
     */
    private val ivFPaid: AppCompatImageView = itemView.findViewById(R.id.fpaid_top)

    init {
        // Set once per holder in init rather than on every bind, since the play button view is
        // reused across binds.
        playAction.setIconScaleEffect()
    }

    private fun playSongsFromCard(cardContentData: LongRadioCardContentData, view: View) {
        // If bit 3 of switches1[692] is set and SwordProxy reports the call as supported, the
        // proxy takes over and nothing below runs; the other methods gate on different bits in the
        // same way.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[692].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(cardContentData, view), null, 5540).isSupported
        ) {
            return
        }
        // Numeric fields are parsed leniently: an id of "123" is sent as 123, while a null, empty
        // or non-numeric value such as "abc" becomes -1 rather than throwing.
        val statistics = ClickStatistics.obtainByType(1018739)
            .addResId(cardContentData.id.toIntOrNull() ?: -1)
            .addInt6(1)
            .addInt7(cardContentData.channelId?.toIntOrNull() ?: -1)
            .addInt8(cardContentData.moduleId?.toIntOrNull() ?: -1)
            .addCarInfo(cardContentData.tjCar)
            .addExtArgs(ExtArgsStack.of("type_word", cardContentData.channelName))
        statistics.submit()

        // The application is the ViewModelStoreOwner, so every holder gets the same
        // PlaySongsViewModel instance, and it is not cleared with any fragment.
        val playViewModel = ViewModelProvider(
            MusicApplication.getInstance(),
            PlaySongsViewModel.provideFactory()
        )[PlaySongsViewModel::class.java]
        val extraInfo = ExtraInfo().setFromPath(PlayFromHelper.getFromString()).setTjCar(cardContentData.tjCar)
        val folderInfo = FolderInfo()
        // The same parse is used for folderInfo.id and for folderId below, so both carry -1 when
        // the card id is not a valid Long.
        folderInfo.id = cardContentData.id.toLongOrNull() ?: -1
        folderInfo.dissName = cardContentData.mainTitle
        extraInfo.setFolderInfo(folderInfo)

        playViewModel.playSongList(
            folderId = cardContentData.id.toLongOrNull() ?: -1,
            extraInfo = extraInfo
        )
    }

    override fun onPrepareCard(position: Int, cardContentData: LongRadioCardContentData) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[692].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(position, cardContentData), this, 5539).isSupported
        ) {
            return
        }
        // Registers the play button with type 11 and the card id, which becomes -1 if the id is
        // not numeric.
        ClickPlayHelper.handleClick(playAction, 11,
            cardContentData.id.toLongOrNull() ?: -1
        )
    }

    override fun bindCardContent(position: Int, cardContentData: LongRadioCardContentData) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[692].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(position, cardContentData), this, 5538).isSupported
        ) {
            return
        }
        // 更新封面图片
        val imageRequestOptions = RequestOptions()
            .transform(
                CenterCrop(),
                RoundedCorners(
                    DensityUtils.getDimenPixelSize(R.dimen.dp_6))
            )
        // The cover is center-cropped first and then given dp_6 rounded corners; with the order
        // reversed, the crop would cut the corners off.
        GlideApp.with(cover)
            .load(cardContentData.coverUrl)
            .apply(imageRequestOptions)
            .into(cover)
        // 播放按钮封面图片更新
        GlideApp.with(playAction)
            .load(cardContentData.coverUrl)
            .transform(
                PlayButtonCropTransformation(),
                CircleCrop()
            ).into(PlayButtonViewTarget(playAction, cover))

        // 更新标题文字
        titleText.text = cardContentData.mainTitle

        // 是否有VIP或购买标签
        val badgeUrl = cardContentData.badgeUrl
        // isNullOrEmpty treats a null URL and "" the same way: both hide the badge.
        if (!badgeUrl.isNullOrEmpty()) {
            ivFPaid.visibility = View.VISIBLE
            GlideApp.with(ivFPaid)
                .load(cardContentData.badgeUrl)
                .transform(CenterCrop(), RoundedCorners(DensityUtils.getDimenPixelSize(R.dimen.dp_4)))
                .into(ivFPaid)
        } else {
            // Hidden explicitly so that a badge from an earlier bind of this view does not stay
            // visible for a card without one.
            ivFPaid.visibility = View.GONE
        }

        // The listener is replaced on every bind, so a tap always plays the card bound most
        // recently rather than an earlier one.
        for (objectView in listOf(playAction)) {
            objectView.setOnClickListener { view -> playSongsFromCard(cardContentData, view) }
        }
        // Runs after the click listener is set, so ClickPlayHelper works on a button that is
        // already wired to the current card.
        onPrepareCard(position, cardContentData)
    }
}
