/*
 * Shows a singer search panel inside the player screen and hides or restores the player views
 * around it. Binding records the VIP and lyric view visibilities, hides the clock, quality tags
 * and app icon, adds the control-button child widget, builds a SingerSearchPanelView into its
 * container and starts collecting keyword and viewport flows from an application-scoped
 * SingerSearchViewModel. Typed or voice-recognised text becomes the view model's keyword, and each
 * later keyword emission triggers performSearch. showPanel fades the container in, hidePanel
 * restores the hidden views and removes the container at once, and a SingerMicSearchWidget child
 * is swapped in and out for voice input. Unbinding cancels the fade, drops the panel and mic
 * widget and puts back the recorded visibilities.
 */
package com.tencent.qqmusiccar.v3.data.musichall.singer.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerControlButtonsViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerSingleLineLyricViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v3.data.musichall.singer.SingerSearchViewModel
import kotlinx.coroutines.launch

/**
 * P界面中具体的widget，主要负责内部“搜索”面板的展开与收起
 */
class SingerSearchPanelWidget(
    private val playerViewModel: PlayerRootViewModel,
    private val rootView: ViewGroup
) : PlayerViewWidget() {

    companion object {
    }

    // 用于控制面板展开动画的 ObjectAnimator
    private var panelAnimator: ObjectAnimator? = null

    // 搜索面板相关视图
    private var panelContainer: FrameLayout? = null
    /**
     * Created in initSingerSearchPanelView and cleared in onUnbind; every use goes through a safe
     * call, so calls made before binding or after unbinding do nothing.
     */
    private var searchPanelView: SingerSearchPanelView? = null

    // MIC语音搜索 Widget
    private var micSearchWidget: SingerMicSearchWidget? = null

    /**
     * Assigned in the init block from a provider bound to the application, so the keyword outlives
     * unbinding and a new instance reads the same cached keyword.
     */
    private val singerSearchViewModel: SingerSearchViewModel
    //停止进度条
    private val seekNoticeHideGroup = rootView.findViewById<View>(R.id.seekNoticeHideGroup)

    // 音质标签容器
    private val songQualityParent by lazy {
        rootView.findViewById<LinearLayoutCompat>(R.id.ll_sound)
    }

    //home page 时间和天气
    private val homeWidgetHideGroup = rootView.findViewById<View>(R.id.seekHomeWidgetHideGroup)
    private val appIcon = rootView.findViewById<View>(R.id.app_icon)
    private val lyricContainer = rootView.findViewById<View>(R.id.player_lyric_container)//单行歌词
    private val vipTextView = rootView.findViewById<TextView>(R.id.tv_vip)
    /**
     * Falls back to R.id.ll_try when the layout has no vip_container, so whichever exists is
     * hidden and later restored.
     */
    private val vipContainer = rootView.findViewById<View>(R.id.vip_container) ?:
            rootView.findViewById(R.id.ll_try)
    /**
     * These three keep the visibility seen at bind time so onUnbind restores it instead of forcing
     * VISIBLE; the defaults apply when a view is missing.
     */
    private var vipTextVisibility = View.VISIBLE
    private var vipContainerVisibility = View.VISIBLE
    private var lyricContainerVisibility = View.VISIBLE

    override val lifecycle: Lifecycle = getLifecycleRegistry()

    override fun onBind() {
        // Captured before anything below changes them; otherwise onUnbind would restore the hidden
        // state.
        vipTextVisibility = vipTextView?.visibility ?: View.VISIBLE
        vipContainerVisibility = vipContainer?.visibility ?: View.VISIBLE
        lyricContainerVisibility = lyricContainer?.visibility ?: View.VISIBLE
        // 隐藏计时器、音质标签、专辑封面、顶部操作栏
        homeWidgetHideGroup?.visibility = View.INVISIBLE
        seekNoticeHideGroup?.visibility = View.INVISIBLE
        songQualityParent?.let {
            it.visibility = View.INVISIBLE
        }
        appIcon?.visibility = View.GONE
        UIResolutionHandle.let {
            // Only non-square screens hide the VIP text, which is why onUnbind restores it only on
            // non-square screens.
            if (!it.isSquare()) {
                vipTextView?.visibility = View.GONE
            }
        }
        vipContainer?.visibility = View.GONE


        addChildWidget(PlayerControlButtonsViewWidget(playerViewModel, rootView))

        UIResolutionHandle.let {
            // Square screens keep a single-line lyric through a child widget; other screens hide
            // the lyric container, which onUnbind restores from lyricContainerVisibility.
            if (it.isSquare()) {
                addChildWidget(PlayerSingleLineLyricViewWidget(playerViewModel, rootView))
            } else {
                lyricContainer?.visibility = View.INVISIBLE
            }
        }

        MLog.i("SingerSearchPanelWidget", "onBind")

        // 初始化搜索面板
        panelContainer = rootView.findViewById<FrameLayout>(R.id.singer_search_panel_container)

        // Without the container the method stops here: no panel view is built and neither flow is
        // collected, while the views hidden above stay hidden until onUnbind.
        if (panelContainer == null) {
            MLog.e("SingerSearchPanelWidget", "singer_search_panel_container not found in layout")
            return
        }

        // 创建并添加搜索面板视图
        initSingerSearchPanelView()

        // 监听搜索关键字变化，跳过启动时立即收到的当前值
        var isFirstCollect = true
        // The skip relies on the collector receiving the current value inside launch before the
        // flag is cleared after it; lifecycleScope starts on Dispatchers.Main.immediate, so when
        // onBind runs on the main thread the current keyword, already shown through
        // applySearchText, is ignored and only later changes call performSearch.
        lifecycleScope.launch {
            singerSearchViewModel.getKeywordFlow().collect { searchKw ->
                if (!isFirstCollect) {
                    MLog.d("SingerSearchPanelWidget", "searchKeyword change, searchText: $searchKw")
                    singerSearchViewModel.performSearch(searchKw)
                }
            }
        }
        isFirstCollect = false

        // 监听视口尺寸变化，自动滚动到开始位置
        lifecycleScope.launch {
            // Each new viewport size resets the panel keyboard's scroll to its start.
            singerSearchViewModel.getViewportSizeFlow().collect { viewSize ->
                MLog.i("SingerSearchPanelWidget", "viewPortSize change, size: $viewSize")
                searchPanelView?.scrollKeyboardToStart()
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        MLog.i("SingerSearchPanelWidget", "onUnbind")

        // 清理动画
        panelAnimator?.cancel()
        panelAnimator = null

        // 清理 MIC 搜索 Widget
        micSearchWidget?.let { removeChildWidget(it) }
        micSearchWidget = null

        // 清理搜索面板
        panelContainer?.removeAllViews()
        panelContainer?.visibility = View.INVISIBLE
        searchPanelView = null
        panelContainer = null

        // 恢复显示计时器、音质标签、专辑封面、顶部操作栏
        homeWidgetHideGroup?.visibility = View.VISIBLE
        seekNoticeHideGroup?.visibility = View.VISIBLE
        songQualityParent?.let {
            // Quality tags show only when a SongInfo is present and is not long audio. Example:
            // value null gives a null safe call, null == false is false, so the tags become GONE.
            it.visibility = if ((playerViewModel.getSongInfo().value as SongInfo?)?.isLongAudioSong() == false) View.VISIBLE else View.GONE
        }
        UIResolutionHandle.let {
            // The app icon comes back only off the grand-land layout, the VIP text and lyric
            // container only on non-square screens, and the VIP container always returns to its
            // recorded state.
            if (!it.isGrandLand()) {
                appIcon?.visibility = View.VISIBLE
            }
            if (!it.isSquare()) {
                vipTextView?.visibility = vipTextVisibility
                lyricContainer?.visibility = lyricContainerVisibility
            }
            vipContainer?.visibility = vipContainerVisibility
        }
    }

    /**
     * 应用搜索文本到搜索面板视图
     */
    fun applySearchText(text: String) {
        // 将搜索文本同步到面板视图
        searchPanelView?.setSearchText(text)
    }

    /**
     * 显示搜索面板（带淡入动画）
     */
    fun showPanel() {
        // Returns early before binding, after unbinding, or when already visible, so a second call
        // cannot restart the fade.
        val container = panelContainer ?: return

        // 如果已经可见，直接返回
        if (container.visibility == View.VISIBLE) {
            MLog.w("SingerSearchPanelWidget", "Panel is already visible")
            return
        }

        MLog.i("SingerSearchPanelWidget", "show panel with animation")

        // 取消之前的动画
        panelAnimator?.cancel()

        // 设置可见性并触发动画
        container.alpha = 0f

        container.visibility = View.VISIBLE

        // 使用 ObjectAnimator 进行淡入动画
        val alphaAnimator = ObjectAnimator.ofFloat(container, "alpha", 0f, 1f)
        alphaAnimator.duration = 300L
        // onAnimationEnd also runs after cancel, so panelAnimator is cleared whether the fade
        // finishes or is cut short.
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                panelAnimator = null
            }
        })

        alphaAnimator.start()
        // Stored after start; the fade takes 300 ms from alpha 0 to 1.
        panelAnimator = alphaAnimator
    }

    /**
     * 隐藏搜索面板
     */
    fun hidePanel() {
        val container = panelContainer ?: return

        // Unlike showPanel, the surrounding views are restored before the visibility check, so
        // they come back even when the panel is already hidden; the panel itself goes GONE without
        // animation.
        homeWidgetHideGroup?.visibility = View.VISIBLE
        seekNoticeHideGroup?.visibility = View.VISIBLE
        songQualityParent?.let {
            it.visibility = if ((playerViewModel.getSongInfo().value as SongInfo?)?.isLongAudioSong() == false) View.VISIBLE else View.GONE
        }
        UIResolutionHandle.let {
            if (!it.isGrandLand()) {
                appIcon?.visibility = View.VISIBLE
            }
        }

        // 如果已经隐藏，直接返回
        if (container.visibility != View.VISIBLE) {
            MLog.w("SingerSearchPanelWidget", "Panel is already hidden")
            return
        }
        MLog.i("SingerSearchPanelWidget", "hide panel with animation")
        container.visibility = View.GONE
    }

    private fun initSingerSearchPanelView() {
        val context = panelContainer?.context ?: return
        val searchPanelView = SingerSearchPanelView(context)
        searchPanelView.setOnSearchTextChanged { text ->
            MLog.d("SingerSearchPanelWidget", "Search text changed: $text")
            singerSearchViewModel.setKeyword(text)
            // Blank or whitespace-only text still updates the keyword but does not raise
            // loadingFlag.
            if (text.trim().isNotEmpty()) {
                singerSearchViewModel.loadingFlag.set(true)
            }
        }

        // 设置语音搜索点击回调
        searchPanelView.setOnVoiceSearchClicked {
            MLog.d("SingerSearchPanelWidget", "Voice search clicked")
            showMicSearch()
        }

        // 设置语音搜索取消回调
        searchPanelView.setOnVoiceSearchCancelClicked {
            MLog.d("SingerSearchPanelWidget", "Voice search cancel clicked")
            dismissMicSearch()
        }
        // A voice result writes the text into the field and the keyword, clears loadingFlag, then
        // removes the mic widget, which also shows the voice-setting group again.
        searchPanelView.setOnVoiceSearchResultCallback { text ->
            this.searchPanelView?.setSearchText(text)
            singerSearchViewModel.setKeyword(text)
            singerSearchViewModel.loadingFlag.set(false)
            dismissMicSearch()
        }
        this.searchPanelView = searchPanelView

        // 获取缓存的搜索关键字并设置到面板
        val cachedKeyword = singerSearchViewModel.getKeywordFlow().value
        MLog.d("SingerSearchPanelWidget", "Search key word cache: $cachedKeyword")
        applySearchText(cachedKeyword)

        // The view is added only after all its callbacks are set.
        panelContainer?.addView(this.searchPanelView)
    }

    /**
     * 显示 MIC 搜索界面
     */
    fun showMicSearch() {
        // 移除之前的 MIC 搜索 Widget
        micSearchWidget?.let { removeChildWidget(it) }
        // Any earlier mic widget is removed first, so at most one is a child at a time.
        micSearchWidget = null

        val lastFocusedView = searchPanelView

        // The widget gets the panel view and a callback that hides the panel's voice-setting
        // group; the audio permission request is made only after it is added as a child.
        val micSearchWidget = SingerMicSearchWidget(
            lastFocusedView
        ) {
            // 隐藏语音搜索设置区域
            searchPanelView?.setGroupVisibility(View.INVISIBLE)
        }
        this.micSearchWidget = micSearchWidget
        addChildWidget(micSearchWidget)
        micSearchWidget.requestAudioPermission()
    }

    /**
     * 取消 MIC 搜索界面
     */
    fun dismissMicSearch() {
        // 移除 MIC 搜索 Widget
        micSearchWidget?.let { removeChildWidget(it) }
        // Also works when no mic widget exists; the voice-setting group is shown again either way.
        micSearchWidget = null

        // 恢复显示语音搜索设置区域
        searchPanelView?.setGroupVisibility(View.VISIBLE)
    }

    init {
        // Runs after the property initialisers above; onBind and the panel callbacks run only
        // after construction, so they find the view model assigned.
        singerSearchViewModel = ViewModelProvider(MusicApplication.getInstance()).get(SingerSearchViewModel::class.java)
    }
}
