/*
 * Shows one singer result in the search list. bindViewHolder fills the name, a trimmed description
 * and a circle-cropped avatar from a SearchZhiDaData, reports an exposure event and sets a click
 * listener. A click reports a click event with the same car-info key, then opens
 * DetailCommonSongListFragment for that singer through NavControllerProxy. Views are looked up
 * once when the holder is built and reused on every bind.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.report.buildKeyWithLong
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchZhiDaData
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class SearchSingerDirectResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IBindSearchResultHolder {

    private val headImage: AppCompatImageView = itemView.findViewById(R.id.singerHead)
    private val nameText: AppCompatTextView = itemView.findViewById(R.id.singerName)
    private val describeText: AppCompatTextView = itemView.findViewById(R.id.singerDescribe)

    init {
        itemView.setCoverScaleEffect()
    }

    /**
     * Only SearchZhiDaData is bound; for any other data type the views and listener keep whatever
     * the last bind left.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any, highLightText: String) {
        if (data is SearchZhiDaData) {
            nameText.text = setHighLight(data.zhiDa.title, highLightText)
            // Only the part of the subtitle before "视频" is shown
            val index = data.zhiDa.subTitle.indexOf("视频")
            // Requiring index > 0 means a subtitle without the marker (-1) or starting with it (0)
            // is shown whole; "ABC视频" gives index 3 and shows "ABC".
            if (index > 0) {
                describeText.text = setHighLight(data.zhiDa.subTitle.substring(0, index), highLightText)
            } else {
                describeText.text = setHighLight(data.zhiDa.subTitle, highLightText)
            }
            // The placeholder uses the skin's avatar drawable if one resolves, else the default
            // avatar.
            GlideApp.with(headImage)
                .load(data.zhiDa.pic)
                .placeholder(
                    SkinCompatResources.getDrawableIdFromContext(
                        headImage.context,
                        R.drawable.icon_singer_avatar
                    ) ?: R.drawable.icon_singer_avatar
                )
                .circleCrop()
                .into(headImage)

            // The listener is reset on each bind so it captures this row's data and position.
            holder.itemView.setOnClickListener {
                onSingerClicked(data, position, it)
            }
            // An exposure is submitted on every bind, so rebinding a row reports it again. A
            // non-numeric id is sent as -1, and position + 1 makes the rank 1-based, so the first
            // row reports 1.
            ExposureStatistics.obtainByType(5010114)
                .addResType(10013)
                .addResId(data.zhiDa.id.toLongOrNull() ?: -1)
                .addCarInfo(
                    buildKeyWithLong(
                        6,
                        10000221,
                        0,
                        position + 1,
                        10013,
                        data.zhiDa.id.toLongOrNull() ?: -1
                    )
                )
                .addExtArgs(data.extArgsStack)
                .submit()
        }
    }

    /**
     * The cast assumes bindViewHolder's type check has already passed. Statistics use the numeric
     * id, while navigation passes the mid string.
     */
    private fun onSingerClicked(item: Any, position: Int, view: View) {
        ClickStatistics.obtainByType(1011418)
            .addResType(10013)
            .addResIdLong((item as SearchZhiDaData).zhiDa.id.toLongOrNull() ?: -1)
            .addCarInfo(
                buildKeyWithLong(
                    6,
                    10000221,
                    0,
                    position + 1,
                    10013,
                    item.zhiDa.id.toLongOrNull() ?: -1
                )
            )
            .addExtArgs(item.extArgsStack)
            .submit()
        val bundle = Bundle()
        bundle.putString("type", "singer")
        bundle.putString("id", item.zhiDa.mid)
        NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, bundle)
    }
}
