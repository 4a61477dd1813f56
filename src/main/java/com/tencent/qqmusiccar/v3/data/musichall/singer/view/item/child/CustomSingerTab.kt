/*
 * A FrameLayout tab shows the title of a BaseSingerEnum, or a small arrow when no data is set, and
 * passes itself and its current data to the click callback. Its child views are built once during
 * init. The selected state then sets the title font and colour and the background tint, and these
 * are applied again on each setSelected call and each skin change. The tab watches
 * SkinCompatManager only while it is attached to a window.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.child

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v3.data.musichall.singer.data.BaseSingerEnum
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import com.lordaren.qqmusiccar.appcompat.widget.TImageView
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.TextSizeAndWeight

/**
 * 自定义 Tab 视图
 */
@SuppressLint("ViewConstructor")
class CustomSingerTab(
    val mContext: Context,
    val click: (tab: CustomSingerTab, data: BaseSingerEnum?) -> Unit,
) :
    FrameLayout(mContext), SkinObserver {

    /**
     * Setting data rewrites the title and shows the arrow only for null data, so null gives an
     * empty title with a visible arrow.
     */
    var data: BaseSingerEnum? = null
        set(value) {
            field = value
            titleView?.text = value?.title ?: ""
            arrowView?.isVisible = value == null
        }

    /**
     * These stay null until initViews assigns them during init, so every use goes through a safe
     * call.
     */
    private var titleView: FontCompatTextView? = null
    private var arrowView: ImageView? = null

    init {
        initViews()
    }

    private fun initViews() {
        // title
        val title = FontCompatTextView(context).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                dpToPxInt(20)
            ).apply {
                leftMargin = dpToPxInt(10)
                rightMargin = dpToPxInt(10)
                gravity = Gravity.CENTER
            }
            gravity = Gravity.CENTER
            id = R.id.tab_title
        }
        addView(title)

        // arrow
        val arrow = TImageView(context).apply {
            // The 12dp arrow is centred in the frame, in the same place as the centred title, so
            // the title and arrow overlap when both are shown.
            layoutParams = LayoutParams(dpToPxInt(12), dpToPxInt(12)).apply {
                gravity = Gravity.CENTER
            }
        }
        this.arrowView = arrow
        // This gives the arrow its down icon before the view is added.
        updateArrow(false)
        addView(arrowView)

        // 赋值
        titleView = rootView.findViewById(R.id.tab_title)
        this.setIconScaleEffect()
        rootView.setIconScaleEffect()
        // The background must exist before updateSelectedState runs, because companionSetTabBg
        // only tints a non-null background.
        setBackgroundResource(R.drawable.skin_home_tab_item_selector)
        // The click sends the data held at click time, which is null for an arrow-only tab.
        setOnClickListener { view ->
            click(this@CustomSingerTab, this.data)
        }

        // 确定Tab选中样式
        updateSelectedState()
    }

    /**
     * Picks the up or down icon, tints it with c1, and sets it as the arrow view's background
     * rather than its image.
     */
    fun updateArrow(isExpand: Boolean) {
        arrowView?.apply {
            val resId =
                if (isExpand) com.tencent.qqmusiccar.R.drawable.icon_arrow_up else com.tencent.qqmusiccar.R.drawable.icon_arrow_down
            val drawable: Drawable? = ContextCompat.getDrawable(context, resId)
            drawable?.colorFilter =
                PorterDuffColorFilter(SkinCompatResources.getColor(R.color.c1), PorterDuff.Mode.SRC_IN)
            background = drawable
        }
    }

    /**
     * The default argument reads the current isSelected, which init and skin updates rely on;
     * setSelected passes its new value explicitly.
     */
    private fun updateSelectedState(isSelected: Boolean = this.isSelected) {
        companionSetTabTitle(isSelected)
        companionSetTabBg(isSelected)
        companionSetTabArrow(isSelected)
    }

    private fun companionSetTabTitle(isSelected: Boolean) {
        titleView?.apply {
            // 根据选中状态应用不同的字体样式
            val fontStyle = if (isSelected) TextSizeAndWeight.TitleS28M else TextSizeAndWeight.BodyM28R
            setTextSizeAndWeight(fontStyle)

            // 应用颜色
            if (isSelected) {
                setTextColor(SkinCompatResources.getColor(R.color.black100))
            } else {
                setTextColor(SkinCompatResources.getColor(R.color.c1))
            }
        }
    }

    private fun companionSetTabBg(isSelected: Boolean) {
        // SRC_IN replaces the background's colours with b1 when selected or md2 otherwise, while
        // keeping the background's alpha shape.
        background?.apply {
            colorFilter = PorterDuffColorFilter(
                if (isSelected) SkinCompatResources.getColor(R.color.b1) else SkinCompatResources.getColor(R.color.md2),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * The arrow tint ignores isSelected and is always c1, but applying it again picks up the new
     * c1 after a skin change.
     */
    private fun companionSetTabArrow(isSelected: Boolean) {
        arrowView?.apply {
            background?.apply {
                colorFilter = PorterDuffColorFilter(
                    SkinCompatResources.getColor(R.color.c1),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    // 生命周期
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The tab is added here and removed on detach, so the skin manager only calls back tabs
        // that are attached to a window.
        SkinCompatManager.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SkinCompatManager.getInstance().deleteObserver(this)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // 当View的selected状态被更改时调用
        updateSelectedState(selected)
    }

    /**
     * Reapplies the current selected state so the title, background and arrow read their colours
     * from the new skin.
     */
    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        // 皮肤更新时的回调，重新应用当前的选中状态以确保颜色正确
        updateSelectedState()
    }
}
