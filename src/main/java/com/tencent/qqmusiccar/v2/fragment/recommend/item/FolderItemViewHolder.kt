/*
 * Holds the views of a folder card and sends taps to two callbacks: taps on the cover, the cover
 * tag or the name run onClickFolder, and taps on the play background, its blurred copy or the
 * status icon run onClickPlay. The init block also works out progressRatio and cornerRatio from
 * dimension resources and leaves them in public vars. Each view field is nullable, so a layout
 * that lacks an id gets no listener for that view, and the other views still work.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R

open class FolderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val ivCover: AppCompatImageView? = itemView.findViewById(R.id.item_folder_cover)
    val coverTagView: AppCompatImageView? =
        itemView.findViewById(R.id.item_folder_cover_tag)
    val playCountView: AppCompatTextView? = itemView.findViewById(R.id.item_folder_play_cnt)
    val playBackgroundBlurView: AppCompatImageView? =
        itemView.findViewById(R.id.layout_play_background_blur)
    /**
     * Protected, unlike its siblings, so only this class and its subclasses can reach the play
     * background view.
     */
    protected val playBackgroundView: AppCompatImageView? =
        itemView.findViewById(R.id.layout_play_background)
    val playStatusView: AppCompatImageView? =
        itemView.findViewById(R.id.layout_play_status)

    /**
     * Both callbacks are read when a tap happens, not when the listener is set, so the owner can
     * assign them after construction; the defaults do nothing.
     */
    var onClickFolder: () -> Unit = {}
    var onClickPlay: () -> Unit = {}

    val folderNameView: AppCompatTextView? = itemView.findViewById(R.id.item_folder_name)

    val playCountIconView: AppCompatImageView? =
        itemView.findViewById(R.id.item_folder_play_cnt_icon)

    /**
     * Starts at 0 but is overwritten in init, and callers may change it later because it is a var.
     */
    var progressRatio = 0.0f

    var cornerRatio = 0.0f

    init {
        // Ratios of the play icon size taken up by the progress area and by the corner
        with(itemView.resources) {
            val iconSizeInPx = getDimensionPixelSize(R.dimen.dp_49)
            val iconPaddingInPx = getDimensionPixelSize(R.dimen.dp_3)
            val cornerRadiusInPx = getDimensionPixelSize(R.dimen.dp_16)

            // Multiplying by 1f forces float division, because plain integer division would
            // truncate the result to 0. Example: if the three dimens resolve to 49, 3 and 16 px,
            // progressRatio = 30 / 49 ≈ 0.61 and cornerRatio = 16 / 49 ≈ 0.33.
            progressRatio = 1f * (iconSizeInPx - iconPaddingInPx - cornerRadiusInPx) / iconSizeInPx
            cornerRatio = 1f * (cornerRadiusInPx) / iconSizeInPx
        }

        listOf(
            ivCover,
            coverTagView,
            folderNameView
        ).forEach {
            // The safe call skips views that are missing from the layout.
            it?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val switches1 = SwordSwitches.switches1
                    // When the bit is set and the proxy supports the call, the tap stops there and
                    // onClickFolder is not run; the holder and the tapped view are passed, with a
                    // null instance.
                    if (switches1 != null && ((switches1[746].toInt() shr 1) and 1) > 0) {
                        val proxyOneArg =
                            SwordProxy.proxyMoreArgs(
                                arrayOf(this@FolderItemViewHolder, view),
                                null,
                                5970
                            )
                        if (proxyOneArg.isSupported) {
                            return
                        }
                    }
                    onClickFolder.invoke()
                }
            })
        }

        listOf(
            playBackgroundView,
            playBackgroundBlurView,
            playStatusView
        ).forEach {
            it?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val switches1 = SwordSwitches.switches1
                    // Same check for the play views: a supported proxy call stops the tap before
                    // onClickPlay is run.
                    if (switches1 != null && ((switches1[746].toInt() shr 2) and 1) > 0) {
                        val proxyOneArg =
                            SwordProxy.proxyMoreArgs(
                                arrayOf(this@FolderItemViewHolder, view),
                                null,
                                5971
                            )
                        if (proxyOneArg.isSupported) {
                            return
                        }
                    }
                    onClickPlay.invoke()
                }
            })
        }
    }
}
