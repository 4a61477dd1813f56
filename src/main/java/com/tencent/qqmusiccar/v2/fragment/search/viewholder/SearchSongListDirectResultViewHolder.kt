/*
 * Binds a SearchZhiDaData playlist result into a cover, a title and a subtitle view, and reports
 * an exposure event each time it binds. A tap reports a click and then opens
 * DetailCommonSongListFragment with type "folder" and the item's id. bindViewHolder is the entry
 * point, and the click listener it installs leads to openSongList. Each method first offers its
 * arguments to SwordProxy when its switch bit is set, and returns early when the proxy reports
 * isSupported, so none of the code after that check runs.
 */
package com.tencent.qqmusiccar.v2.fragment.search.viewholder

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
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

internal class SearchSongListDirectResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), IBindSearchResultHolder {

    /**
     * The views are looked up once per holder and reused for every item this recycled holder
     * shows. The fields are non-null, so a layout missing any of these ids throws at construction.
     */
    private var cover: QQMusicCarRoundImageView = itemView.findViewById(R.id.songListCover)
    private var name: AppCompatTextView = itemView.findViewById(R.id.songListName)
    private var author: AppCompatTextView = itemView.findViewById(R.id.songListAuthor)

    init {
        itemView.setCoverScaleEffect()
    }

    /**
     * Only the click listener from bindViewHolder calls this, and it passes data already checked
     * to be SearchZhiDaData, so the cast below holds on that path.
     */
    private fun openSongList(data: Any, position: Int, view: View) {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        // The && short-circuits, so the proxy is called only when bit 0 of switches1[865] is set.
        // A supported result skips both the click report and the navigation.
        if (switches1 != null && (switches1[865].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf(data, Integer.valueOf(position), view), null, 6921).isSupported
        ) {
            return
        }
        // The click is reported before navigating. A non-numeric id is reported as -1: "7011"
        // gives 7011, but "abc" gives -1. The car-info key uses position + 1, so the first row
        // (position 0) is reported as 1.
        ClickStatistics.obtainByType(1011418)
            .addResType(10014)
            .addResIdLong((data as SearchZhiDaData).zhiDa.id.toLongOrNull() ?: -1L)
            .addCarInfo(
                buildKeyWithLong(
                    6, 10000221, 0, position + 1, 10014,
                    data.zhiDa.id.toLongOrNull() ?: -1L
                )
            )
            .addExtArgs(data.extArgsStack)
            .submit()
        // The fragment gets the raw string id, not the parsed long, so an id reported as -1 still
        // navigates with its original text.
        val bundle = Bundle()
        bundle.putString("type", "folder")
        bundle.putString("id", data.zhiDa.id)
        NavControllerProxy.navigate(
            DetailCommonSongListFragment::class.java,
            bundle
        )
    }

    /**
     * The proxy is called only inside the switch check, and its result is used only when
     * supported. Otherwise the IBindSearchResultHolder default is returned, because ViewHolder has
     * no such method for super to reach.
     */
    override fun getHighlightColor(): Int {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[864].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6919)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return super.getHighlightColor()
    }

    /**
     * Follows the same pattern: it returns the proxy's SpannableString when supported, and
     * otherwise the interface default.
     */
    override fun setHighLight(src: String, key: String, highLightColor: Int): SpannableString {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[864].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf(src, key, Integer.valueOf(highLightColor)),
                this,
                6920
            )
            if (result.isSupported) {
                return result.result as SpannableString
            }
        }
        return super.setHighLight(src, key, highLightColor)
    }

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, data: Any, highLightText: String
    ) {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[864].toInt() shr 4 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(holder, Integer.valueOf(position), data, highLightText), this, 6917
            ).isSupported
        ) {
            return
        }
        // Only SearchZhiDaData is bound. For any other type nothing here changes, so the views
        // keep what an earlier bind put in them.
        if (data is SearchZhiDaData) {
            name.text = setHighLight(data.zhiDa.title, highLightText)
            author.text = setHighLight(data.zhiDa.subTitle, highLightText)
            // Glide ties the request to the cover view, so a new bind's load replaces the previous
            // one. The placeholder shows until the image arrives.
            GlideApp.with(cover)
                .load(data.zhiDa.pic)
                .placeholder(R.drawable.icon_default_cover)
                .into(cover)
            // The listener is replaced on each bind and captures this bind's data and position.
            itemView.setOnClickListener { openSongList(data, position, it) }
            // An exposure is submitted on every bind, including rebinds of the same row. It uses
            // the same -1 id fallback and position + 1 key as the click report.
            ExposureStatistics.obtainByType(5010114)
                .addResType(10014)
                .addResId(data.zhiDa.id.toLongOrNull() ?: -1L)
                .addCarInfo(
                    buildKeyWithLong(
                        6,
                        10000221,
                        0,
                        position + 1,
                        10014,
                        data.zhiDa.id.toLongOrNull() ?: -1L
                    )
                )
                .addExtArgs(data.extArgsStack)
                .submit()
        }
    }

    override fun bindViewHolderWithPayloads(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any,
        payloads: MutableList<Any>,
        key: String
    ) {
        // A hotfix patch takes over this method when its switch is on
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[864].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(holder, Integer.valueOf(position), data, payloads, key),
                this,
                6918
            ).isSupported
        ) {
            return
        }
        // Apart from the proxy check, this hands all arguments unchanged to the interface's
        // default.
        super.bindViewHolderWithPayloads(holder, position, data, payloads, key)
    }
}
