/*
 * Folder view holder that sets the play-progress ratio and corner ratio from dimension resources
 * once, when it is created.
 */
package com.tencent.qqmusiccar.v2.fragment.recommend.item

import android.view.View
import com.tencent.qqmusiccar.R

class RecommendAiFolderViewHolder(itemView: View) : FolderItemViewHolder(itemView) {
    init {
        itemView.resources?.let {
            // This computes the play-progress ratio as (size minus the two insets) divided by
            // size. For example, with dimens resolving to 138, 8 and 32 px, it gives 98/138 ≈
            // 0.71, and cornerRatio is 32/138 ≈ 0.23.
            progressRatio =
                (it.getDimensionPixelSize(R.dimen.dp_69) - it.getDimensionPixelSize(R.dimen.dp_3_7_5) - it.getDimensionPixelSize(
                    R.dimen.dp_16
                )) * 1f / it.getDimensionPixelSize(R.dimen.dp_69)
            cornerRatio = it.getDimensionPixelSize(R.dimen.dp_16) * 1f / it.getDimensionPixelSize(R.dimen.dp_69)
        }
    }
}
