/*
 * A grid-mode fragment that lists albums through one lazily built QQMusicCarAlbumCleanAdapter and
 * exposes two header TextViews. The base class obtains the layout, recycler id, span count and
 * adapter through the overridden hooks. onViewCreated then binds the album count and batch action
 * views. Those lateinit fields throw if read before that point.
 */
package com.tencent.qqmusiccar.v2.common.longradio

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.v2.common.QQMusicCarRVCleanAdapterFragment
import com.tencent.qqmusiccar.v2.common.album.QQMusicCarAlbumCleanAdapter
import com.tencent.qqmusiccar.v2.fragment.GridSpaceParamHelper
import com.tencent.qqmusiccar.v2.fragment.GridType

open class QQMusicCarLongAudioFragment : QQMusicCarRVCleanAdapterFragment() {

    internal lateinit var albumNumView: TextView
    internal lateinit var batchView: TextView
    /**
     * Lazy, so createCleanAdapter and getAlbumAdapter always return the same adapter instance.
     */
    private val mAdapter : QQMusicCarAlbumCleanAdapter by lazy {
        QQMusicCarAlbumCleanAdapter(this)
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recent_play_long_audio_recyclerview
    }

    override fun createCleanAdapter(): CleanAdapter {
        return getAlbumAdapter()
    }

    fun getAlbumNumView(): TextView {
        return albumNumView
    }

    fun getBatchView(): TextView {
        return batchView
    }

    fun getAlbumAdapter(): QQMusicCarAlbumCleanAdapter {
        return mAdapter
    }

    fun setAlbumNumView(albumNumView: TextView) {
        this.albumNumView = albumNumView
    }

    fun setBatchView(batchView: TextView) {
        this.batchView = batchView
    }

    override fun isGridMode(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recent_play_long_audio
    }

    /**
     * The column count is looked up for GridType.AlBUM rather than fixed here.
     */
    override fun getSpanCount(): Int {
        return GridSpaceParamHelper.getSpanCount(GridType.AlBUM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ids are looked up in the view inflated from fragment_recent_play_long_audio. If an
        // id is missing, the non-null parameter makes this throw.
        setAlbumNumView(view.findViewById(R.id.long_radio_album_num))
        setBatchView(view.findViewById(R.id.action_more))
    }

    companion object
}
