/*
 * A search panel view that inflates a layout chosen by screen resolution, builds an on-screen grid
 * keyboard of letters and digits, and passes every edit of the search text to a callback set by
 * the host. Construction runs initViews and then bindListeners. Key taps, the backspace icon and
 * the clear-all icon each rewrite the edit text and then invoke onSearchTextChanged with the new
 * string. The TextWatcher only shows or hides the clear-all icon. While attached, the view is a
 * skin observer and re-tints its icons, text and keys on each skin change.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v3.data.musichall.singer.view.item.GridSeamSpacingDecoration
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.lordaren.qqmusiccar.base.observe.SkinObservable
import com.lordaren.qqmusiccar.base.observe.SkinObserver
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import org.json.JSONObject

/**
 * Implements SkinObserver so that updateSkin can re-apply colors; it gets updates only between
 * onAttachedToWindow and onDetachedFromWindow.
 */
@SuppressLint("ViewConstructor")
class SingerSearchPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SkinObserver {

    // 搜索输入框
    private lateinit var searchEditText: AppCompatEditText

    // 语音搜索按钮
    private lateinit var voiceSearchIcon: AppCompatImageView

    // 删除按钮（删除最后一个字符）
    private lateinit var clearIcon: AppCompatImageView

    // 字母键盘容器
    private lateinit var keyboardContainer: RecyclerView

    // 全部清空按钮
    private lateinit var allClearIcon: AppCompatImageView

    // 控件组
    private lateinit var group: androidx.constraintlayout.widget.Group

    // 毛玻璃背景
    private var blurBackground: View? = null

    // 搜索文本变化回调
    private var onSearchTextChanged: ((String) -> Unit)? = null

    // 语音搜索点击回调
    private var onVoiceSearchClicked: (() -> Unit)? = null

    // 语音搜索取消点击回调
    internal var onVoiceSearchCancelClicked: (() -> Unit)? = null

    // 语音搜索结果回调
    internal var onVoiceSearchResultCallback: ((String) -> Unit)? = null

    /**
     * Tag for the MLog calls, built from the class's simple name.
     */
    private val logTag = SingerSearchPanelView::class.java.simpleName

    /**
     * The order is required: initViews assigns the lateinit view fields that bindListeners reads,
     * and reversing it would throw on first access.
     */
    init {
        initViews()
        bindListeners()
    }

    /**
     * 根据分辨率类型获取布局id
     */
    private fun getHolderIdByUIResolutionType(): Int {
        // Resolution types 1, 5 and 6 inflate the portrait layout; every other type, including
        // unknown values, uses the default layout, so both layouts must define each id that
        // initViews looks up.
        return when (UIResolutionHandle.getResolutionType()) {
            1, 5, 6 -> R.layout.view_singer_search_panel_portrait /*竖屏*/
            else -> R.layout.view_singer_search_panel
        }
    }


    /**
     * 获取键盘的行数和列数
     * @return Pair<行数, 列数>
     */
    private fun getKeyBoardRowsAndCols(): Pair<Int, Int> {
        // Returns rows to columns; the products are 3×12, 6×6 and 2×18, which are 36 each, and
        // 5×8, which is 40. keyboardLetters has 36 entries, so type 4 leaves four cells empty.
        // Only cols sizes the GridLayoutManager, while rows goes only to the spacing decoration.
        return when (UIResolutionHandle.getResolutionType()) {
            1, 6 -> 3 to 12

            2, 3, 7 -> 6 to 6

            4 -> 5 to 8

            5 -> 2 to 18

            else -> 6 to 6
        }
    }

    /**
     * 设置图标样式
     */
    private fun applyIconStyle(iconView: View) {
        // Loads the drawable through skin resources so the current skin applies, then tints it
        // with c4 in SRC_IN mode, which keeps the drawable's shape and replaces its color; a null
        // drawable leaves the view with no background.
        val background = SkinCompatResources.getDrawable(R.drawable.stroke_md1_radius_10dp)
        background?.let {
            it.setColorFilter(
                SkinCompatResources.getColor(R.color.c4),
                PorterDuff.Mode.SRC_IN
            )
        }
        iconView.background = background
    }

    /**
     * 初始化字母键盘
     */
    private fun initKeyboard() {
        // Clears any existing child views before the keyboard is set up.
        keyboardContainer.removeAllViews()
        keyboardContainer.setNestedScrollingEnabled(false)
        val (rows, cols) = getKeyBoardRowsAndCols()

        // The layout manager and decoration are attached only after a layout pass reports a
        // positive height, and the listener then removes itself so they are added once; until then
        // the adapter is set but no items are laid out, and a container that keeps reporting zero
        // height keeps the listener registered.
        keyboardContainer.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (keyboardContainer.height > 0) {
                    MLog.d(logTag, "keyboardContainer height:${keyboardContainer.height}")
                    keyboardContainer.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                    // 创建布局管理器
                    val layoutManager = GridLayoutManager(context, cols, RecyclerView.VERTICAL, false)
                    keyboardContainer.setLayoutManager(layoutManager)

                    // 添加间距装饰
                    val spacing = GridSeamSpacingDecoration(rows, cols, true, true)
                    keyboardContainer.addItemDecoration(spacing)
                }
            }
        })

        // 创建适配器
        val adapter = KeyboardAdapter(keyboardLetters) { letter ->
            val currentText = searchEditText.text?.toString() ?: ""
            // Appends the tapped key to the current text, e.g. "AB" plus a tap on "C" gives "ABC",
            // and the cursor is then moved to the end.
            val newText = currentText + letter

            if (newText.isNotEmpty()) {
                val jsonObject = JSONObject()
                jsonObject.put("search_from", "eypad_search")
                // A click statistic with the search_from extension is submitted for each key tap.
                ClickStatistics.obtainByType(1024620).addEncodedExt(jsonObject.toString()).submit()
            }

            // setText fires the TextWatcher, which shows the clear-all icon once the trimmed text
            // is non-empty.
            searchEditText.setText(newText)
            searchEditText.setSelection(searchEditText.text?.length ?: 0)

            onSearchTextChanged?.invoke(newText)
        }
        keyboardContainer.setAdapter(adapter)

    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // Inflating with attachToRoot true makes the layout's views direct children of this
        // ConstraintLayout.
        val view = getHolderIdByUIResolutionType()
        LayoutInflater.from(context).inflate(view, this, true)

        searchEditText = findViewById(R.id.search_edit_text)
        voiceSearchIcon = findViewById(R.id.voice_search_bg)
        clearIcon = findViewById(R.id.clear_icon)
        keyboardContainer = findViewById(R.id.keyboard_container)
        allClearIcon = findViewById(R.id.allClear)
        group = findViewById(R.id.group)
        blurBackground = findViewById(R.id.blur_bg)

        // 设置文本大小
        val textSizeAndWeight = CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
        // The size is applied in pixels, using the first element of the helper's result.
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeAndWeight.first.toFloat())

        // 设置删除按钮
        val clearIconDrawable = SkinCompatResources.getDrawable(
            context,
            R.drawable.clear_icon_singer_search_panel
        )
        clearIcon.setImageDrawable(clearIconDrawable)
        // Tints the image view with c1 here; updateSkin later tints the drawable itself.
        clearIcon.setColorFilter(SkinCompatResources.getColor(R.color.c1))

        // In portrait only, both icons get the stroked, tinted background.
        if (UIResolutionHandle.isCurrentPortrait()) {
            applyIconStyle(clearIcon)
            applyIconStyle(voiceSearchIcon)
        }

        // With blur disabled, the blur view is hidden and portrait gets a solid background;
        // otherwise portrait shows the blur view over a light blur background. Landscape keeps its
        // background in both cases.
        if (AppStyleManager.isBlurDisabled()) {
            blurBackground?.setVisibility(View.GONE)

            if (UIResolutionHandle.isCurrentPortrait()) {
                setBackground(SkinCompatResources.getDrawable(R.drawable.skin_mini_player_main_background_portrait))
            }
        } else {
            if (UIResolutionHandle.isCurrentPortrait()) {
                blurBackground?.setVisibility(View.VISIBLE)
                setBackground(SkinCompatResources.getDrawable(R.drawable.player_blur_bg_light))
            }
        }

        // 初始化字母键盘
        initKeyboard()
    }

    /**
     * 绑定事件监听器
     */
    private fun bindListeners() {
        // 搜索框文本变化监听
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Visibility follows the trimmed length, so text of only spaces counts as empty
                // and hides clear-all; the checks skip redundant visibility writes.
                val textCount = s?.toString()?.trim()?.length ?: 0

                if (textCount > 0) {
                    if (allClearIcon.visibility != View.VISIBLE) {
                        allClearIcon.visibility = View.VISIBLE
                    }
                } else if (textCount == 0) {
                    if (allClearIcon.visibility != View.GONE) {
                        allClearIcon.visibility = View.GONE
                    }
                }
            }
        })

        // 删除按钮点击事件：删除最后一个字符
        clearIcon.setOnClickListener {
            // Drops the last character of the trimmed text, e.g. "ABC " becomes "AB"; when the
            // trimmed text is empty, nothing is changed and no callback fires.
            val currentText = searchEditText.text?.toString()?.trim() ?: ""
            if (currentText.isNotEmpty()) {
                val newText = currentText.substring(0, currentText.length - 1)
                searchEditText.setText(newText)
                onSearchTextChanged?.invoke(newText)
            }

            // The statistic is sent only when the text had more than one character before the
            // deletion, so removing the last remaining character reports nothing.
            if (currentText.length > 1) {
                val jsonObject = JSONObject()
                jsonObject.put("search_from", "eypad_search")
                ClickStatistics.obtainByType(1024620).addEncodedExt(jsonObject.toString()).submit()
            }
        }

        // clearSearchText already triggers the watcher that hides the icon; the host is then told
        // the text is "" and the icon is set to GONE explicitly.
        allClearIcon.setOnClickListener {
            clearSearchText()
            onSearchTextChanged?.invoke("")
            allClearIcon.visibility = View.GONE
        }

        // 语音搜索点击事件
        voiceSearchIcon.setOnClickListener {
            // The voice icon only forwards the tap; the cancel and result callbacks are stored and
            // returned by getters, but this class never invokes them.
            onVoiceSearchClicked?.invoke()
        }
    }

    fun scrollKeyboardToStart() {
        // Scrolls the key grid back to its first key.
        keyboardContainer.scrollToPosition(0)
    }

    /**
     * 获取搜索文本变化回调
     */
    fun getOnSearchTextChanged(): ((String) -> Unit)? {
        return onSearchTextChanged
    }

    /**
     * 获取语音搜索取消回调
     */
    fun getOnVoiceSearchCancelClicked(): (() -> Unit)? {
        return onVoiceSearchCancelClicked
    }

    /**
     * 获取语音搜索回调
     */
    fun getOnVoiceSearchClicked(): (() -> Unit)? {
        return onVoiceSearchClicked
    }

    /**
     * 获取语音搜索结果回调
     */
    fun getOnVoiceSearchResultCallback(): ((String) -> Unit)? {
        return onVoiceSearchResultCallback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers only while attached, so skin changes reach this view only when it is on
        // screen.
        SkinCompatManager.getInstance().addObserver(this)
    }

    override fun onDetachedFromWindow() {
        // Unregisters before the superclass detach runs, so no skin update arrives during or after
        // detachment.
        SkinCompatManager.getInstance().deleteObserver(this)
        super.onDetachedFromWindow()
    }

    /**
     * 设置控件组的可见性
     * @param visibility 可见性状态
     */
    fun setGroupVisibility(visibility: Int) {
        // Which views this affects is set by the Group in the inflated layout.
        group.visibility = visibility
    }

    /**
     * 设置搜索文本变化回调
     */
    fun setOnSearchTextChanged(callback: ((String) -> Unit)?) {
        onSearchTextChanged = callback
    }

    /**
     * 设置语音搜索取消点击回调
     */
    fun setOnVoiceSearchCancelClicked(callback: (() -> Unit)?) {
        onVoiceSearchCancelClicked = callback
    }

    /**
     * 设置语音搜索点击回调
     */
    fun setOnVoiceSearchClicked(callback: (() -> Unit)?) {
        onVoiceSearchClicked = callback
    }

    /**
     * 设置语音搜索结果回调
     */
    fun setOnVoiceSearchResultCallback(callback: ((String) -> Unit)?) {
        onVoiceSearchResultCallback = callback
    }

    /**
     * 设置搜索框文本
     */
    fun setSearchText(text: String) {
        // Blank or whitespace-only input is ignored and the existing text is kept; otherwise the
        // trimmed text is set with the cursor at its end. onSearchTextChanged is not invoked here,
        // though the watcher still updates the clear-all icon.
        val trimmedText = text.trim()
        if (trimmedText.isNotEmpty()) {
            MLog.d(logTag, "setSearchText text:$trimmedText")
            searchEditText.setText(trimmedText)
            searchEditText.setSelection(trimmedText.length)
        }
    }

    /**
     * 清空搜索框文本
     */
    fun clearSearchText() {
        // Does not invoke onSearchTextChanged; the clear-all click handler does that after calling
        // this.
        searchEditText.setText("")
    }

    override fun updateSkin(observable: SkinObservable?, o: Any?) {
        // Re-applies the portrait icon backgrounds, because their colors come from the skin that
        // has just changed.
        if (UIResolutionHandle.isCurrentPortrait()) {
            applyIconStyle(clearIcon)
            applyIconStyle(voiceSearchIcon)
        }
        // 更新文本颜色
        searchEditText.setHintTextColor(SkinCompatResources.getColor(R.color.c3))
        searchEditText.setTextColor(SkinCompatResources.getColor(R.color.c1))

        // 更新删除按钮颜色
        clearIcon.drawable.setColorFilter(
            SkinCompatResources.getColor(R.color.c1),
            PorterDuff.Mode.SRC_ATOP
        )

        // 更新键盘适配器
        keyboardContainer.adapter?.notifyDataSetChanged()
    }

    /**
     * 不允许垂直滑动
     */
    override fun canScrollVertically(direction: Int): Boolean {
        // Reports false for both directions, so parents treat this panel as not scrollable
        // vertically.
        return false
    }

    /**
     * Returning false lets touches reach the keys, icons and edit text.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 不拦截事件
        return false
    }

    /**
     * Consumes touches that no child handles, so they do not pass to views behind the panel.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 消费所有触摸事件
        return true
    }

    /**
     * Holds the key labels shared by all panel instances.
     */
    companion object {
        // 键盘上的所有字母和数字
        private val keyboardLetters =
            listOf(
                "A",
                "B",
                "C",
                "D",
                "E",
                "F",
                "G",
                "H",
                "I",
                "J",
                "K",
                "L",
                "M",
                "N",
                "O",
                "P",
                "Q",
                "R",
                "S",
                "T",
                "U",
                "V",
                "W",
                "X",
                "Y",
                "Z",
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"
            )
    }
}
