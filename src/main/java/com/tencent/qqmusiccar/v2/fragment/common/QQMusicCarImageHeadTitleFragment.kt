/*
 * Swaps in an image-header layout in portrait and otherwise uses the parent layout. After the
 * parent inflates the view, a subclass that returns an image resource gets the image shown, and
 * the title fades in as the AppBarLayout collapses. When no image is given, the image view is
 * hidden and no scroll listener is added.
 */
package com.tencent.qqmusiccar.v2.fragment.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.appbar.AppBarLayout
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

/**
 * 图片带标题的Fragment
 */
abstract class QQMusicCarImageHeadTitleFragment : QQMusicCarSimpleTitleFragment() {
  private var titleImageView: AppCompatImageView? = null
  override fun getLayoutId(): Int {
    return if (UIResolutionHandle.isCurrentPortrait()) {
      R.layout.fragment_qqmusiccar_imagehead_title
    } else {
      super.getLayoutId()
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    if (view != null) {
      titleImageView = view.findViewById(R.id.ivTitleImage)
      val imageResId = getTitleImageResId()
      if (imageResId != null) {
        titleImageView?.setImageResource(imageResId)
        bindScrollListener(view)
      } else {
        titleImageView?.visibility = View.GONE
      }
    }
    return view
  }

  /**
   * Returning null, as this default does, hides the header image and leaves the title alpha
   * unchanged.
   */
  open fun getTitleImageResId(): Int? {
    return null
  }

  /**
   * The root view must contain an AppBarLayout with the id ablHead.
   */
  fun bindScrollListener(rootView: View) {
    rootView.findViewById<AppBarLayout>(R.id.ablHead).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
      updateTitleAlpha(rootView, appBarLayout, verticalOffset)
    })
  }

  companion object {
    /**
     * alpha is the absolute offset divided by totalScrollRange. With a range of 200, an offset of
     * -100 gives 0.5 and an offset of -200 gives 1. A range of 0 is skipped so there is no
     * division by zero.
     */
    private fun updateTitleAlpha(rootView: View, appBarLayout: AppBarLayout, verticalOffset: Int) {
      val totalScrollRange = appBarLayout.totalScrollRange
      if (totalScrollRange > 0) {
        val alpha = Math.abs(verticalOffset) * 1.0f / totalScrollRange
        rootView.findViewById<AppCompatTextView>(R.id.title)?.alpha = alpha
      }
    }
  }
}
