/*
 * Binds an album direct-hit search result: the cover, plus a title and subtitle with the keyword
 * highlighted. A click sends a click statistic and opens the album's song list detail page, and
 * each bind sends an exposure statistic. Data of any other type leaves the views untouched. Both
 * statistics report the row position counted from one, so position 0 is sent as 1.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.ext.setCoverScaleEffect
import com.tencent.qqmusiccar.v2.report.buildKeyWithLong
import com.tencent.qqmusiccar.v2.view.QQMusicCarRoundImageView
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchZhiDaData
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

class SearchAlbumDirectResultViewHolder(itemView: View) : ViewHolder(itemView),
    IBindSearchResultHolder {
    private var albumCover: QQMusicCarRoundImageView =
        itemView.findViewById(R.id.albumCover)
    private var albumName: AppCompatTextView =
        itemView.findViewById(R.id.albumName)
    private var albumAuthor: AppCompatTextView =
        itemView.findViewById(R.id.albumAuthor)

    /**
     * Applies the cover scale effect to the whole item once, when the holder is created, not on
     * each bind.
     */
    init {
        itemView.setCoverScaleEffect()
    }

    override fun bindViewHolder(holder: ViewHolder, position: Int, data: Any, highLightText: String) {
        // Any other data type is skipped, so a recycled holder keeps its previous content and
        // click listener.
        if (data is SearchZhiDaData) {
            albumName.text = setHighLight(data.zhiDa.title, highLightText)
            albumAuthor.text = setHighLight(data.zhiDa.subTitle, highLightText)
            // The default cover drawable shows while the picture loads.
            GlideApp.with(albumCover).load(data.zhiDa.pic)
                .placeholder(R.drawable.icon_default_cover).into(albumCover)
            // The listener is replaced on each bind, so it holds this bind's data and position.
            itemView.setOnClickListener {
                val searchZhiDaData = data as SearchZhiDaData
                // An id that does not parse as a Long is reported as -1; e.g. id "123" gives 123
                // and "abc" gives -1.
                ClickStatistics.obtainByType(1011418)
                    .addResType(10002)
                    .addResIdLong(searchZhiDaData.zhiDa.id.toLongOrNull() ?: -1L)
                    .addCarInfo(buildKeyWithLong(6,
                        10000221,
                        0,
                        position + 1,
                        10002,
                        searchZhiDaData.zhiDa.id.toLongOrNull() ?: -1L))
                    .addExtArgs(searchZhiDaData.extArgsStack)
                    .submit()

                //navigate to detail page
                val args = Bundle()
                // The detail fragment gets type "album" and the raw id string, not the parsed Long
                // used in the statistics.
                args.putString("type", "album")
                args.putString("id", searchZhiDaData.zhiDa.id)
                NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, args)
            }

            // Exposure is sent on each bind, so a row that is bound again while scrolling is
            // counted again.
            ExposureStatistics.obtainByType(5010114)
                .addResType(10002)
                .addResId(data.zhiDa.id.toLongOrNull() ?: -1L)
                .addCarInfo(buildKeyWithLong(6,
                    10000221,
                    0,
                    position + 1,
                    10002,
                    data.zhiDa.id.toLongOrNull() ?: -1L))
                .addExtArgs((data).extArgsStack)
                .submit()
        }

    }
}
