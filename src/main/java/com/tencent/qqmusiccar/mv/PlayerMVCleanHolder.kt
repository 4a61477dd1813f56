/*
 * Binds one video feed entry into an MV player list row, showing its cover with a center crop, a
 * formatted play count with a watching suffix, its title and its uploader nickname. The row views
 * are looked up lazily on first use, and a view model is obtained once when the holder is built. A
 * click asks that view model for audio focus and requests video info for the entry's vid only when
 * focus is granted. Each bind also reports a first-time exposure for the vid.
 */
package com.tencent.qqmusiccar.mv

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.mv.report.ItemExposureUtils
import com.tencent.qqmusiccar.v2.common.mv.formatCount
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.model.mv.VideoFeedRsp
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

@BindLayout(id = R.layout.item_mv_player)
@SuppressLint("NonConstantResourceId")
class PlayerMVCleanHolder(itemView: View, cleanAdapter: CleanAdapter) : BaseCleanHolder<VideoFeedRsp.VecFeed>(itemView, cleanAdapter) {
    private val mvCover: QQMusicCarRoundImageView by lazy { itemView.findViewById(R.id.cover) }
    private val mvPlayNum: AppCompatTextView by lazy { itemView.findViewById(R.id.tv_play_num) }
    private val mvTitle: AppCompatTextView by lazy { itemView.findViewById(R.id.tv_mv_title) }
    private val mvSingerName: AppCompatTextView by lazy { itemView.findViewById(R.id.tv_singer_name) }

    /**
     * Nullable: when no view model is available, clicks still report statistics but never request
     * focus or fetch video info.
     */
    private val mMVViewModel: MVViewModel? = getViewModel(MVViewModel::class.java, MVViewModel.provideFactory())
    override fun onHolderCreated(itemView: View) {
    }

    @SuppressLint("CheckResult")
    override fun updateItem(data: VideoFeedRsp.VecFeed, position: Int) {
        GlideApp.with(itemView)
            .load(data.video.coverPic)
            .centerCrop()
            .into(mvCover)
        mvPlayNum.text = formatCount(data.video.playcnt) + "人正在观看"
        mvTitle.text = data.video.name
        mvSingerName.text = data.video.uploaderNick
        // A new listener is set on every bind, so a recycled holder's click always acts on the
        // entry most recently bound to it.
        itemView.setOnClickListener {
            // Comparing with true treats both a denied focus request and a missing view model as a
            // refusal, which skips the fetch.
            if (mMVViewModel?.requestAudioFocus() == true) {
                mMVViewModel?.fetchVideoInfo(data.video.vid, false);
            }
            // The click is reported whether or not focus was granted.
            ClickStatistics.with(1013240)
                .setResourceId(data.video.vid)
                .report()
        }

        // Exposure is reported only once per video id
        if (ItemExposureUtils.shouldExpose(data.video.vid)) {
            MLog.i("PlayerMVCleanHolder", "updateItem exposure vid = " + data.video.vid)
            // Marking the vid as soon as the check passes makes a later bind of the same vid, such
            // as scrolling back to it, skip this block.
            ItemExposureUtils.markExposed(data.video.vid)
            ExposureStatistics.create(5011936)
                .setResourceId(data.video.vid)
                .report()
        }
    }
}
