/*
 * Binds one row of the cache-cleaning list: a title, a formatted size, and a selection icon driven
 * by the row's CacheWrapper.clearable flag. bind does a full update through updateContent and then
 * updateCheckState, while the adapter can call either one alone for partial refreshes. Each public
 * method first checks a bit of SwordSwitches.switches1 and returns without touching any view when
 * SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.clearcache.ClearCacheDealer.CacheWrapper
import com.tencent.qqmusiccar.v2.ext.formatFileSize

class CacheListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_cache_title)

    private val sizeView: AppCompatTextView = itemView.findViewById(R.id.tv_cache_size)

    private val statusIcon: AppCompatImageView = itemView.findViewById(R.id.iv_item_status)

    /**
     * Full bind; position must be a valid index into dataList, because both steps read
     * dataList[position].
     */
    fun bind(dataList: List<CacheWrapper>, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1310].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(dataList, position),
                this@CacheListItemViewHolder,
                10486
            ).isSupported
        ) return
        updateContent(dataList, position)
        updateCheckState(dataList[position])
    }

    fun updateCheckState(wrapper: CacheWrapper) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1310].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(
                wrapper,
                this@CacheListItemViewHolder,
                10485
            ).isSupported
        ) return
        statusIcon.isSelected = wrapper.clearable
    }

    fun updateContent(list: List<CacheWrapper>, position: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1310].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(list, position),
                this@CacheListItemViewHolder,
                10484
            ).isSupported
        ) return
        val wrapper = list[position]
        val title = itemView.resources.getString(wrapper.titleRes)
        // 第0项是全部按钮，显示其余各项大小之和
        val size = if (position != 0) wrapper.size
        else {
            // Example: for sizes [x, 100, 250, 50], row 0 shows 400 and its own size x is ignored;
            // a list with only the first item gives 0.
            var totalSize = 0L
            for (i in 1 until list.size) {
                totalSize += list[i].size
            }
            totalSize
        }
        // The trailing space and the leading dash in sizeView make the two views read as one
        // "title - size" line.
        titleView.text = title + " "
        sizeView.text = "- ${size.formatFileSize}"
        statusIcon.isSelected = wrapper.clearable

        // Accessibility reads only the title, not the size.
        itemView.contentDescription = title
    }
}
