package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerV3ViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.OftenSingerData
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.child.OftenSingerNewAlbumItemView
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.child.OftenSingerNormalItemView

/**
 * The often-listened row at the top of the singer list: one card per often-played singer, then
 * one card per recommended new album, sharing the width equally. Cards are reused between binds;
 * surplus cards are hidden.
 */
class OftenSingerRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val viewModel: SingerV3ViewModel? = null
) : LinearLayout(context, attrs, defStyleAttr) {

    private val singerViews = mutableListOf<OftenSingerNormalItemView>()
    private val albumViews = mutableListOf<OftenSingerNewAlbumItemView>()
    private val itemSpacing = dpToPxInt(7)

    init {
        orientation = HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun setData(data: OftenSingerData?) {
        val singers = data?.singers.orEmpty()
        val albums = data?.albums.orEmpty()
        while (singerViews.size < singers.size) {
            singerViews.add(OftenSingerNormalItemView(context, viewModel = viewModel))
        }
        while (albumViews.size < albums.size) {
            albumViews.add(OftenSingerNewAlbumItemView(context, model = viewModel))
        }
        removeAllViews()
        singers.forEachIndexed { index, singer ->
            val view = singerViews[index]
            view.setData(singer)
            addCard(view)
        }
        albums.forEachIndexed { index, album ->
            val view = albumViews[index]
            view.setData(album)
            addCard(view)
        }
        visibility = if (childCount == 0) View.GONE else View.VISIBLE
    }

    private fun addCard(view: View) {
        val params = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        if (childCount > 0) {
            params.marginStart = itemSpacing
        }
        addView(view, params)
    }
}
