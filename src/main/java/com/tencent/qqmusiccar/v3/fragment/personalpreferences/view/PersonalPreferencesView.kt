/*
 * Builds a panel for tuning recommendation preferences: a close icon, a title with a status label,
 * a scrolling list of preference controls, and two buttons along the bottom. The child views are
 * created as fields, added in init, then placed by one ConstraintSet that ties each view to the
 * parent or to its neighbours through generated ids. setData rebuilds the scrolling list group by
 * group, with a heading and then one control per item chosen by its showType. When a control
 * reports progress, the item's currentScore is overwritten and the item is handed to
 * dataChangeCallback.
 */
package com.tencent.qqmusiccar.v3.fragment.personalpreferences.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementProfile
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementProfileGroup
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The close icon, status label and both buttons are public, so code outside this class can reach
 * them.
 */
class PersonalPreferencesView(val mContext: Context) :
    ConstraintLayout(mContext) {

    // 关闭按钮
    val closeView: TAppCompatImageView = TAppCompatImageView(mContext).apply {
        // ConstraintSet refers to views only by id, so every child placed in applyConstraints
        // needs its own generated id before init runs.
        id = generateViewId()
        // Gives accessibility services a spoken label, since the icon has no text.
        contentDescription = "关闭"
        background = SkinCompatResources.getDrawable(R.drawable.personal_icon_close_with_circle)
    }

    // 顶部标题
    private val titleView: FontCompatTextView = FontCompatTextView(mContext).apply {
        id = generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.TitleM32D)
        text = "推荐偏好调节"
        setTextColor(SkinCompatResources.getColor(R.color.c1))
    }

    val statusTitle: FontCompatTextView = FontCompatTextView(mContext).apply {
        id = generateViewId()
        setTextSizeAndWeight(TextSizeAndWeight.BodyS24R)
        text = "调节状态生效中"
        setTextColor(SkinCompatResources.getColor(R.color.c3))
    }

    val enableButton: FontCompatTextView = FontCompatTextView(mContext).apply {
        id = generateViewId()
        background = SkinCompatResources.getDrawable(R.drawable.skin_md4_all_radius_50dp)
        setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
        text = "确定"
        gravity = Gravity.CENTER
        // The colour is read straight from the context's resources, unlike the other colours,
        // which go through SkinCompatResources.
        setTextColor(mContext.resources.getColor(R.color.c1_light))
    }

    val dismissButton: FontCompatTextView =
        FontCompatTextView(mContext).apply {
            id = generateViewId()
            background = SkinCompatResources.getDrawable(R.drawable.skin_md4_all_radius_50dp)
            setTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
            text = "重置"
            gravity = Gravity.CENTER
            setTextColor(SkinCompatResources.getColor(R.color.c1))
        }

    /**
     * A ScrollView takes a single child, so contentLayout holds all preference rows.
     */
    private val scrollView: ScrollView =
        ScrollView(mContext).apply {
            id = generateViewId()
            isVerticalScrollBarEnabled = false
        }
    private val contentLayout: LinearLayout =
        LinearLayout(mContext).apply { // ScrollView 的内容容器
            id = generateViewId()
            // Clipping is turned off so that children may draw beyond their own bounds.
            clipToPadding = false
            clipChildren = false
            clipToOutline = false
            orientation = LinearLayout.VERTICAL
            layoutParams =
                LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                )
        }

    /**
     * This is read at the moment each control reports progress, so it may be set before or after
     * setData. It receives the item the control reports, which may be null.
     */
    var dataChangeCallback: ((RecommendRequirementProfile?) -> Unit)? = null

    init {
        // a dark card of its own, under the coloured titles and names
        setBackgroundResource(R.color.page_background)
        // The children must be added before applyConstraints, because clone copies the constraints
        // of the children present and applyTo only affects those children.
        addView0()
        applyConstraints()
    }

    /**
     * A fresh view is built on each call, because a view can be attached to only one parent and
     * setData discards the old rows.
     */
    private fun buildGroupTitle(group: RecommendRequirementProfileGroup): FontCompatTextView {
        return FontCompatTextView(mContext).apply {
            id = generateViewId()
            text = group.groupName
            setTextSizeAndWeight(TextSizeAndWeight.TitleS28M)
            setTextColor(SkinCompatResources.getColor(R.color.c1))
        }
    }

    private fun addView0() {
        // Adding order is drawing order: the scroll view goes first, so the header and buttons
        // draw above it where they meet.
        removeAllViews()
        scrollView.addView(contentLayout)
        addView(scrollView)
        addView(closeView)
        addView(titleView)
        addView(statusTitle)
        addView(enableButton)
        addView(dismissButton)
    }

    private fun applyConstraints() {
        ConstraintSet().apply {
            clone(this@PersonalPreferencesView)
            // 关闭按钮（左上角）宽高 20，距离顶部 10
            constrainWidth(closeView.id, 20.dpToPxInt())
            constrainHeight(closeView.id, 20.dpToPxInt())
            // With a 10dp top margin and a 20dp height, the icon's bottom edge sits 30dp from the
            // top.
            connect(
                closeView.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                10.dpToPxInt(),
            )
            connect(
                closeView.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                10.dpToPxInt(),
            )

            // 标题
            constrainWidth(titleView.id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(titleView.id, ConstraintSet.WRAP_CONTENT)
            // The title's top and bottom are tied to the icon's top and bottom, which centres it
            // vertically on the 20dp icon.
            connect(
                titleView.id,
                ConstraintSet.TOP,
                closeView.id,
                ConstraintSet.TOP,
            )
            connect(
                titleView.id,
                ConstraintSet.START,
                closeView.id,
                ConstraintSet.END,
                8.dpToPxInt(),
            )
            connect(
                titleView.id,
                ConstraintSet.BOTTOM,
                closeView.id,
                ConstraintSet.BOTTOM,
            )

            constrainWidth(statusTitle.id, ConstraintSet.WRAP_CONTENT)
            constrainHeight(statusTitle.id, ConstraintSet.WRAP_CONTENT)
            // Only the bottom and start are tied, so the label's bottom edge lines up with the
            // title's bottom edge, 4dp after the title's end.
            connect(
                statusTitle.id,
                ConstraintSet.BOTTOM,
                titleView.id,
                ConstraintSet.BOTTOM,
            )
            connect(
                statusTitle.id,
                ConstraintSet.START,
                titleView.id,
                ConstraintSet.END,
                4.dpToPxInt(),
            )

            // 确定按钮（底部左侧）
            constrainWidth(enableButton.id, ConstraintSet.MATCH_CONSTRAINT)
            // enableButton's end is linked to dismissButton's start here, and dismissButton's
            // start links back at the next button block, which makes a horizontal chain. With
            // MATCH_CONSTRAINT widths, the weights split the space left after the 10dp outer
            // margins and the 4dp margins on each side of the gap.
            constrainHeight(enableButton.id, 20.dpToPxInt())
            setHorizontalWeight(enableButton.id, 1f)
            connect(
                enableButton.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                10.dpToPxInt(),
            )
            connect(
                enableButton.id,
                ConstraintSet.END,
                dismissButton.id,
                ConstraintSet.START,
                4.dpToPxInt(),
            )
            // Both buttons are 20dp tall and 10dp from the bottom, so their tops sit 30dp above
            // the parent's bottom.
            connect(
                enableButton.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                10.dpToPxInt(),
            )

            // 重置按钮（底部右侧）
            constrainWidth(dismissButton.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(dismissButton.id, 20.dpToPxInt())
            // The two buttons share the row equally.
            setHorizontalWeight(dismissButton.id, 1f)
            connect(
                dismissButton.id,
                ConstraintSet.START,
                enableButton.id,
                ConstraintSet.END,
                4.dpToPxInt(),
            )
            connect(
                dismissButton.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                10.dpToPxInt(),
            )
            connect(
                dismissButton.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                10.dpToPxInt(),
            )

            // 滚动视图填充关闭按钮与底部按钮之间的区域
            constrainWidth(scrollView.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(scrollView.id, ConstraintSet.MATCH_CONSTRAINT)
            // For example, the icon ends 30dp from the top, so the list starts at 40dp. The
            // buttons' tops are 30dp from the bottom, so the list ends 40dp from the bottom.
            connect(
                scrollView.id,
                ConstraintSet.TOP,
                closeView.id,
                ConstraintSet.BOTTOM,
                10.dpToPxInt(),
            )
            connect(
                scrollView.id,
                ConstraintSet.BOTTOM,
                enableButton.id,
                ConstraintSet.TOP,
                10.dpToPxInt(),
            )
            connect(
                scrollView.id,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                10.dpToPxInt(),
            )
            connect(
                scrollView.id,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                10.dpToPxInt(),
            )
        }.also { it.applyTo(this) }
    }

    // 按分组重建偏好调节项
    suspend fun setData(list: List<RecommendRequirementProfileGroup>) {
        // The views are changed on the main thread, so callers may invoke this from any
        // dispatcher; it suspends until the rebuild is done.
        withContext(Dispatchers.Main) {
            // Every call replaces all rows, and the old controls and their callbacks are dropped.
            // An empty list leaves the scroll area blank.
            contentLayout.removeAllViews()
            list.forEachIndexed { index, group ->
                contentLayout.addView(
                    buildGroupTitle(group),
                    LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT,
                    ).apply {
                        // The first heading gets no top margin, so the 10dp gap appears only
                        // between groups.
                        if (index != 0) {
                            setMargins(0, 10.dpToPxInt(), 0, 0)
                        }
                    },
                )
                // The when has no else branch, so an item whose showType is neither 0 nor 1 adds
                // no row.
                group.list.forEach { item ->
                    when (item.showType) {
                        0 ->
                            contentLayout.addView(
                                PersonalChangeColorSeeker(mContext).apply {
                                    id = generateViewId()
                                    setData(item)
                                    setProgressCallback { progressItem, progress ->
                                        progressItem?.currentScore = (progress * 100).toInt()
                                        dataChangeCallback?.invoke(progressItem)
                                    }
                                },
                                LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    16.dpToPxInt(),
                                ).apply {
                                    setMargins(0, 4.dpToPxInt(), 0, 0)
                                },
                            )

                        // This control gets a 32dp row, twice the 16dp given to showType 0, and
                        // the same 4dp top margin.
                        1 -> {
                            val seekBar =
                                ThreePointSeekBar(mContext).apply {
                                    id = View.generateViewId()
                                    setData(item)
                                    setProgressCallback { item, progress ->
                                        item?.currentScore = (progress * 100).toInt()
                                        dataChangeCallback?.invoke(item)
                                    }
                                }
                            contentLayout.addView(
                                seekBar,
                                LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    32.dpToPxInt(),
                                ).apply { setMargins(0, 4.dpToPxInt(), 0, 0) },
                            )
                        }
                    }
                }
            }
        }
    }
}
