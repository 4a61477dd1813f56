/*
 * Builds a settings row with a title, an optional subtitle and an on/off icon, and hands taps on
 * the row or the icon to a caller callback. The constructor reads the styleable attributes,
 * inflates a landscape or portrait layout into this view and fills in the title and subtitle. The
 * caller owns the switch state: a tap only reports the current state, and the caller flips it with
 * setSwitchState, which swaps the icon, its accessibility text and its tooltip. The icon resource
 * setters must be called before setSwitchState to take effect.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusiccar.R

/**
 * 通用设置开关项组件
 * 
 * 这是一个可复用的UI组件，用于在设置界面中展示带有开关功能的设置项。
 * 
 * 主要功能：
 * 1. 显示设置项标题和副标题
 * 2. 提供开关按钮来控制设置状态
 * 3. 根据开关状态切换显示不同的开关图标
 * 4. 支持自定义开关点击的回调处理
 */
class SettingsSwitchItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var rootView: View? = null
    private var titleView: AppCompatTextView? = null
    private var subtitleView: AppCompatTextView? = null
    private var switchIconView: AppCompatImageView? = null
    
    // 可配置的属性
    private var title: String = ""
    private var subtitle: String = ""
    private var isLandscape = true
    private var layoutResId = R.layout.layout_settings_switch_item
    private var checkedSwitchResId = R.drawable.icon_switch_on
    private var uncheckedSwitchResId = R.drawable.icon_switch_off
    /**
     * Holds the last state given by setSwitchState or read from the attributes, and click
     * callbacks report this value.
     */
    private var isChecked = false

    init {
        // 从 XML 属性读取配置（按 styleable 下标：3 标题，1 副标题，2 开关状态，0 横屏）
        context.obtainStyledAttributes(attrs, R.styleable.SettingsSwitchItem).apply {
            title = getResourceId(3, -1).let {
                if (it != -1) context.getString(it) else getString(3) ?: ""
            }
            subtitle = getResourceId(1, -1).let {
                if (it != -1) context.getString(it) else getString(1) ?: ""
            }
            isChecked = getBoolean(2, false)
            isLandscape = getBoolean(0, true)
            recycle()
        }

        // Runs after the attributes are read because isLandscape chooses the layout and the fields
        // supply the initial texts.
        inflateLayout()
    }

    private fun inflateLayout() {
        rootView = LayoutInflater.from(context).inflate(
            if (isLandscape) R.layout.layout_settings_switch_item
            else R.layout.layout_settings_switch_item_portrait,
            this,
            true
        )

        rootView?.let { view ->
            titleView = view.findViewById(R.id.settings_item_title)
            subtitleView = view.findViewById(R.id.settings_item_subtitle)
            switchIconView = view.findViewById(R.id.settings_item_switch)
        }
        
        titleView?.text = title
        // A blank subtitle leaves the layout's subtitle untouched. Otherwise landscape prefixes "-
        // " and portrait makes the view visible.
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
     * 一次性配置标题、副标题、开关状态和监听器
     */
    fun bindItem(
        title: String,
        subtitle: String,
        checked: Boolean,
        onSwitchClick: (SettingsSwitchItem, Boolean) -> Unit
    ) {
        setTitle(title)
        setSubtitle(subtitle)
        setSwitchState(checked)
        setOnSwitchStateChangedListener(onSwitchClick)
    }

    /** One-call setup with defaults: an empty tip and an unchecked switch. */
    fun setup(
        title: String,
        tip: String = "",
        checked: Boolean = false,
        onSwitchClick: (SettingsSwitchItem, Boolean) -> Unit
    ) = bindItem(title, tip, checked, onSwitchClick)

    /**
     * 设置选中态图标
     */
    fun setCheckedSwitchResource(@DrawableRes resId: Int) {
        // Only stores the id; the icon changes on the next setSwitchState call.
        checkedSwitchResId = resId
    }

    /**
     * 设置未选中态图标
     */
    fun setUncheckedSwitchResource(@DrawableRes resId: Int) {
        uncheckedSwitchResId = resId
    }

    /**
     * 设置开关点击监听器（整个设置项和开关图标均可触发）
     * @param onSwitchStateChanged 点击回调，参数为本控件和当前的开关状态
     */
    fun setOnSwitchStateChangedListener(onSwitchStateChanged: (SettingsSwitchItem, Boolean) -> Unit) {
        // The callback gets the state from before the tap, not the toggled one. With the switch
        // off it receives false, and the caller would call setSwitchState(true) to turn it on.
        this.setOnClickListener {
            onSwitchStateChanged(this, isChecked)
        }
        // Giving the icon a listener makes it clickable, so it handles its own taps instead of
        // passing them to the row, which is why it gets the same callback. Each call replaces both
        // previous listeners.
        switchIconView?.setOnClickListener {
            onSwitchStateChanged(this, isChecked)
        }
    }

    /**
     * 设置副标题
     */
    fun setSubtitle(subtitle: String) {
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
     * 设置设置项标题
     */
    fun setTitle(title: String) {
        titleView?.text = title
    }

    /**
     * 设置开关状态
     * @param checked 开关状态，true表示开启，false表示关闭
     */
    fun setSwitchState(checked: Boolean) {
        // Updated first so that later click callbacks and the tooltip below see the new state.
        isChecked = checked
        if (checked) {
            switchIconView?.setImageResource(checkedSwitchResId)
            switchIconView?.contentDescription = "已打开"
        } else {
            switchIconView?.setImageResource(uncheckedSwitchResId)
            switchIconView?.contentDescription = "已关闭"
        }
        // The tooltip names the action a tap would request, the opposite of the current state.
        // tooltipText exists only from API 26, so older devices get no tooltip.
        val tooltip = if (isChecked) "关闭" else "打开"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switchIconView?.tooltipText = tooltip
        }
    }
}
