/*
 * Works out two size ratios that the adapter later passes to the cover loader. The ratios come
 * from dimension resources, picked by screen orientation, and are divided by the cover width.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

/**
 * <p><b>主推排行榜ItemViewHolder</b></p><br>
 * <br>
 *
 */
internal class RecommendRankViewHolder(itemView: View) : FolderItemViewHolder(itemView) {

    /**
     * If ivCover is null, both ratios keep whatever values the base holder gives them.
     */
    init {
        // 按封面宽度计算进度区域与圆角所占比例
        ivCover?.resources?.let { resources ->
            val measureWidth = resources.getDimensionPixelSize(
                R.dimen.dp_55_5.takeIf { UIResolutionHandle.isCurrentPortrait() } ?: R.dimen.dp_69
            )
            // The progress width is the cover width minus two insets. For example, 200px − 10px −
            // 40px = 150px.
            val progressWidth = measureWidth - resources.getDimensionPixelSize(
                R.dimen.dp_3_2_5.takeIf { UIResolutionHandle.isCurrentPortrait() } ?: R.dimen.dp_3_7_5
            ) - resources.getDimensionPixelSize(
                R.dimen.dp_13_5.takeIf { UIResolutionHandle.isCurrentPortrait() } ?: R.dimen.dp_16
            )
            // The cover width is read again rather than reusing measureWidth. With the numbers
            // above, 150 / 200 gives 0.75.
            progressRatio = progressWidth * 1f / resources.getDimensionPixelSize(
                R.dimen.dp_55_5.takeIf { UIResolutionHandle.isCurrentPortrait() } ?: R.dimen.dp_69
            )
            val cornerRadius = resources.getDimensionPixelSize(
                R.dimen.dp_13_5.takeIf { UIResolutionHandle.isCurrentPortrait() } ?: R.dimen.dp_16
            )
            // The corner radius as a fraction of the cover width. For example, 40px / 200px gives
            // 0.2.
            cornerRatio =
                cornerRadius * 1f / resources.getDimensionPixelSize(
                    R.dimen.dp_55_5.takeIf { UIResolutionHandle.isCurrentPortrait() } ?: R.dimen.dp_69
                )
        }
    }
}
