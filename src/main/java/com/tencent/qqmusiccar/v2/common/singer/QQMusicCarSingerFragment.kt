/*
 * Shows a paged list of singers and opens a singer's song list when one is tapped. The adapter is
 * created once, when the fragment is constructed, and is reached three ways: the base class gets
 * it from createPagingDataAdapter, callers get it from singerAdapter, and submitPagingData feeds
 * pages into it.
 */
package com.tencent.qqmusiccar.v2.common.singer

import android.os.Bundle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import com.tencent.mobileqq.webviewplugin.ExtArgsStack
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVWithPagingFragment
import com.tencent.qqmusiccar.v2.fragment.UIArgs
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.QQMusicCarSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.holder.QQMusicCarSingerViewHolder
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment

open class QQMusicCarSingerFragment : QQMusicCarRVWithPagingFragment<QQMusicCarSingerData, QQMusicCarSingerViewHolder>() {
    /**
     * Built when the fragment is constructed, so getClickListener runs at that point and its
     * lambda is fixed for the adapter's whole life.
     */
    private val adapter = QQMusicCarSingerAdapter(getClickListener())

    val singerAdapter: QQMusicCarSingerAdapter
        get() = adapter

    fun submitPagingData(pagingData: PagingData<QQMusicCarSingerData>) {
        // Bound to the fragment lifecycle, so paging stops when the lifecycle is destroyed and a
        // later submit replaces the earlier stream.
        adapter.submitData(lifecycle, pagingData)
    }


    /** Shows the empty state; a tap on it runs [listener]. */
    open fun showEmptyView(listener: (() -> Unit)?) {
        showEmpty(listener)
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recyclerView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_qqmusiccar_recyclerview
    }

    override fun getClickListener() : (QQMusicCarSingerData) -> Unit {
        return { singer ->
            val bundle = Bundle()
            bundle.putString("type", "singer")
            bundle.putString("id", singer.singerMID)
            // UIArgs combine the singer's report data with an ExtArgsStack that starts from
            // singer.ext and has singer.extArgsStack appended.
            bundle.putAll(UIArgs.create(singer.tjReport, null, null, ExtArgsStack.from(singer.ext).append(singer.extArgsStack)))
            NavControllerProxy.navigate(DetailCommonSongListFragment::class.java, bundle)
        }
    }

    override fun createPagingDataAdapter(): PagingDataAdapter<QQMusicCarSingerData, QQMusicCarSingerViewHolder> {
        // Returns the same instance that submitPagingData fills, so the base class and callers
        // work on one adapter.
        return adapter
    }
}
