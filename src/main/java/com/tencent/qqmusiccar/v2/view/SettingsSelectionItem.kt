/*
 * Builds a settings row with a title, an optional subtitle and a selection text, and runs a
 * caller-supplied action when the row is tapped. The constructor reads the styleable attributes,
 * inflates a landscape or portrait layout into this view and copies the values into its child text
 * views. After that, the public setters write straight to the child views, and the string fields
 * are read only during inflation.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusiccar.R

/**
 * 通用设置选择项组件
 * 
 * 这是一个可复用的UI组件，用于展示带有标题、副标题和选择文本的设置项。
 * 
 * 主要功能：
 * 1. 显示设置项标题和副标题
 * 2. 显示选择文本
 * 3. 支持自定义选择文本和点击响应
 */
class SettingsSelectionItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are looked up once after inflation; if the chosen layout lacks an id, that
     * reference stays null and every setter touching it does nothing.
     */
    private var rootView: View? = null
    private var titleView: AppCompatTextView? = null
    private var subtitleView: AppCompatTextView? = null
    private var selectionTextView: AppCompatTextView? = null
    private var moreIconView: AppCompatImageView? = null

    // 可配置的属性
    private var title: String = ""
    private var subtitle: String = ""
    private var selectionText: String = ""
    /**
     * Fixed after construction: it picks the layout once and decides how subtitles are formatted.
     */
    private var isLandscape = true

    init {
        // 从 XML 属性读取配置（按 styleable 下标：3 标题，2 副标题，0 选择文本，1 横屏）
        context.obtainStyledAttributes(attrs, R.styleable.SettingsSelectionItem).apply {
            // A string-resource reference is resolved through the context, a literal value is read
            // as it is, and an absent attribute yields an empty string.
            title = getResourceId(3, -1).let {
                if (it != -1) context.getString(it) else getString(3) ?: ""
            }
            subtitle = getResourceId(2, -1).let {
                if (it != -1) context.getString(it) else getString(2) ?: ""
            }
            selectionText = getResourceId(0, -1).let {
                if (it != -1) context.getString(it) else getString(0) ?: ""
            }
            isLandscape = getBoolean(1, true)
            recycle()
        }

        // Must run after the attributes are read, since isLandscape selects the layout and the
        // fields supply the initial texts.
        inflateLayout()
    }

    private fun inflateLayout() {
        rootView = LayoutInflater.from(context).inflate(
            if (isLandscape) R.layout.layout_settings_selection_item
            else R.layout.layout_settings_selection_item_portrait,
            this,
            true
        )

        // 获取子视图引用
        rootView?.apply {
            titleView = findViewById(R.id.settings_item_title)
            subtitleView = findViewById(R.id.settings_item_subtitle)
            selectionTextView = findViewById(R.id.tv_selection_text)
            moreIconView = findViewById(R.id.iv_btn_more)

        }
        titleView?.text = title
        // A blank subtitle leaves the view as the layout defines it. For a subtitle "Auto",
        // landscape shows "- Auto", while portrait makes the view visible and shows "Auto".
        if (subtitle.isNotBlank()) {
            if (isLandscape) {
                subtitleView?.text = "- " + subtitle
            } else {
                subtitleView?.visibility = VISIBLE
                subtitleView?.text = subtitle
            }
        }
        selectionTextView?.text = selectionText
    }

    /** One-call setup: title, optional tip and selection text, and the click action. */
    fun setup(
        title: String,
        tip: String = "",
        selectionText: String = "",
        onClick: () -> Unit
    ) {
        setTitle(title)
        setSubtitle(tip)
        setSelectionText(selectionText)
        setOnSelectionClickListener(onClick)
    }

    /**
     * 设置设置项标题
     */
    fun setTitle(title: String) {
        titleView?.text = title
    }

    /**
     * 设置副标题
     */
    fun setSubtitle(subtitle: String) {
        // A blank argument changes nothing, so a subtitle shown earlier stays on screen.
        if (subtitle.isNotBlank()) {
            if (isLandscape) {
                subtitleView?.text = "- " + subtitle
            } else {
                subtitleView?.visibility = VISIBLE
                subtitleView?.text = subtitle
            }
        }
    }

    /**
     * 设置选择文本
     */
    fun setSelectionText(selectionText: String) {
        selectionTextView?.text = selectionText
    }

    /**
     * 设置整个设置项的点击监听器
     */
    fun setOnSelectionClickListener(onClickListener: () -> Unit) {
        // Each call replaces the previous listener for the whole row.
        this.setOnClickListener { onClickListener() }
    }

}
