package com.tencent.qqmusiccar.v2.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetHostOwner
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.activity.base.BasePlayFromFragment
import com.tencent.qqmusiccar.v2.ext.setLandscapePadding
import com.tencent.qqmusiccar.v2.ext.setPortraitPadding
import com.tencent.qqmusiccar.v2.report.pagecosttime.FragmentPageSpeedWatcher
import com.tencent.qqmusiccar.v2.report.pagecosttime.IPageWatcherOwner
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageLaunchSpeedReporter
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageWatcherOwner
import com.tencent.qqmusiccar.v2.viewmodel.UIViewModel

/**
 * Base of the app's pages. It pushes the page's fromId on create (popped on destroy by
 * [BasePlayFromFragment]), hosts view widgets through [IViewWidgetHostOwner], inflates [getLayoutId]
 * when a subclass does not build its own view, and reports page stages to [getPageWatcherOwner].
 */
open class BaseFragment @JvmOverloads constructor(
    private val widgetOwner: IViewWidgetOwner = ViewWidgetOwner()
) : BasePlayFromFragment(), IViewWidgetHostOwner by widgetOwner {

    /** How the page sits in its host: inside the host's content padding, or over the full area. */
    enum class PageStyle {
        PADDING,
        FULL
    }

    private val pageLaunchSpeedReporter by lazy { PageLaunchSpeedReporter(tag()) }

    /** Watchers of this page's stages; a speed watcher named by [tag] is always attached. */
    @get:JvmName("pageWatcherOwner")
    val pageWatcherOwner: PageWatcherOwner by lazy {
        PageWatcherOwner(tag()).addWatcher(FragmentPageSpeedWatcher(tag()))
    }

    fun getPageWatcherOwner(): IPageWatcherOwner = pageWatcherOwner

    /** Launch-speed report of this page. */
    open fun getPageLaunchSpeedReporter(): PageLaunchSpeedReporter = pageLaunchSpeedReporter

    /** fromId of the page; 0 means it adds nothing to the from chain. */
    override fun getFromId(): Int = 0

    /** Log tag of the page. */
    open fun tag(): String = javaClass.simpleName

    /** Layout inflated by [onCreateView]; 0 means the subclass builds its view itself. */
    open fun getLayoutId(): Int = 0

    /** Root view of the page; only valid between onCreateView and onDestroyView. */
    open fun getRootView(): View = requireView()

    open fun getPageStyle(): PageStyle = PageStyle.PADDING

    /** Styles of the page's parts; each defaults to the whole page's [getPageStyle]. */
    open fun getContentPageStyle(): PageStyle = getPageStyle()

    open fun getLoadingPageStyle(): PageStyle = getPageStyle()

    open fun getTitleBarStyle(): PageStyle = getPageStyle()

    open fun getBottomPageStyle(): PageStyle = getPageStyle()

    open fun getBackgroundPageStyle(): PageStyle = getPageStyle()

    /** Style on tablet-sized screens. */
    open fun getTabletPageStyle(): PageStyle = getPageStyle()

    /** Style of the page's navigation (title) area; defaults to the whole page's [getPageStyle]. */
    open fun getNavigationStyle(): PageStyle = getPageStyle()

    /** Extra padding around the page's content in pixels; 0 means none. */
    open fun getContentPadding(): Int = 0

    /** Tab selected first on pages with tabs. */
    open fun getDefaultTabIndex(): Int = 0

    private val pageTracer by lazy { PageTracer(getPageLaunchSpeedReporter()) }

    /** Stage marks of this page's launch, recorded into [getPageLaunchSpeedReporter]. */
    open fun getPageTracer(): PageTracer = pageTracer

    /** Leaves the page: pops it from the navigation stack. */
    open fun navigateBack() {
        NavControllerProxy.navigateUp()
    }

    open fun getTitle(): String = ""

    open fun getPageType(): Int = 0

    /** True when the page was opened with the home player bar showing. */
    open fun isShowingHomePlayer(): Boolean {
        return arguments?.getBoolean("isShowPlayBar", false) ?: false
    }

    /** True for a page that takes the place of the main page as the navigation starter. */
    open fun isUseMainAsStarter(): Boolean = false

    /**
     * Binds the player view model that the page's widgets read. Pages keep their own
     * getViewModel(), so only the binding is taken from [IViewWidgetOwner].
     */
    fun bindPlayerViewModel(viewModel: PlayerViewModel) {
        widgetOwner.bindPlayerViewModel(viewModel)
    }

    /** Title shown for the page; defaults to [getTitle]. */
    open fun getPageTitle(): String = getTitle()

    /** Name of the page in reports and logs; defaults to [tag]. */
    open fun getPageName(): String = tag()

    /** Content layout of pages that wrap their content; 0 means none. */
    open fun getContentLayoutId(): Int = 0

    /** Extra top offset of the page content, in pixels; 0 means none. */
    open fun getPageTopOffset(): Int = 0

    /** Layout variant of the page; 0 is the default layout. */
    open fun getLayoutType(): Int = 0

    /** The activity hosting this page; only valid while the page is attached. */
    fun getHostActivity(): FragmentActivity = requireActivity()

    /** The activity's [UIViewModel] (viewport size, bar and keyboard heights). */
    fun getUiViewModel(): UIViewModel = ViewModelProvider(requireActivity())[UIViewModel::class.java]

    /** True when the destination annotation asks to hide the home play bar on this page. */
    open fun isPlayBarHidden(): Boolean = NavControllerProxy.isPlayBarHidden(javaClass)

    /** True when the home play bar shows over this page. */
    open fun isShowPlayBar(): Boolean = !isPlayBarHidden()

    /** Room the home play bar takes at the bottom of this page; 0 when it is not shown. */
    open fun getPlayBarHeight(): Int {
        if (!isShowPlayBar()) {
            return 0
        }
        return arguments?.getIntArray("homePlayerRect")?.takeIf { it.size == 4 }?.let { it[3] - it[1] } ?: 0
    }

    /** True when the page draws under the system bars instead of inside the padded area. */
    open fun isImmersive(): Boolean = getPageStyle() == PageStyle.FULL

    /** True when the page handles the back key itself. */
    open fun isCustomBackEnabled(): Boolean = false

    /** False keeps the page on back; true lets navigation go up. */
    open fun isBackAllowed(): Boolean = true

    /**
     * Called when the page is opened again while already on top; [savedInstanceState] holds the
     * new arguments.
     */
    open fun onNewArguments(savedInstanceState: Bundle?) {
    }

    /**
     * Called with the page's arguments once its view exists, before [onTransitionEnd]; the page
     * applies what it was opened with (e.g. a word to search).
     */
    open fun onArgumentsApplied(arguments: Bundle?) {
    }

    /** Called once the page's view is inflated, before it is returned from onCreateView. */
    open fun onInflated(savedInstanceState: Bundle?) {
    }

    /** Called with the activity's viewport size while the page's view exists, and on each change. */
    open fun onViewportSizeChanged(viewportSize: ViewportSize) {
    }

    /** Called when the page becomes visible or invisible; [firstShow] is true on the first showing. */
    open fun onVisibilityChanged(visible: Boolean, firstShow: Boolean) {
    }

    /** Called with [onVisibilityChanged]; [force] is true when the change is pushed by the host. */
    open fun onPageVisibilityChange(visible: Boolean, force: Boolean) {
    }

    private var shownOnce = false

    override fun onVisible() {
        super.onVisible()
        val firstShow = !shownOnce
        shownOnce = true
        onVisibilityChanged(true, firstShow)
        onPageVisibilityChange(true, false)
    }

    override fun onInvisible() {
        super.onInvisible()
        onVisibilityChanged(false, false)
        onPageVisibilityChange(false, false)
        onPageHidden()
    }

    /** Called each time the page stops being visible, after [onPageVisibilityChange]. */
    open fun onPageHidden() {
    }

    /** Padding of the root view as inflated, the base that [refreshPadding] adds the bars to. */
    private var originalPadding: Rect? = null

    /**
     * Re-applies the system-bar padding to the root view after the host's layout changed. Pages
     * in [PageStyle.FULL] keep their padding; without translucent bars nothing changes. Unless
     * [force], an invisible page waits for its next refresh.
     */
    open fun refreshPadding(force: Boolean) {
        if (!FeatureUtils.isTranslucentBars || getPageStyle() == PageStyle.FULL) {
            return
        }
        if (!force && !isVisibleToUser()) {
            return
        }
        val root = view ?: return
        val padding = originalPadding ?: Rect(root.paddingLeft, root.paddingTop, root.paddingRight, root.paddingBottom)
            .also { originalPadding = it }
        if (UIResolutionHandle.isCurrentPortrait()) {
            root.setPortraitPadding(Rect(padding))
        } else {
            root.setLandscapePadding(Rect(padding))
        }
    }

    /** Called once the page's view is laid out after its enter transition. */
    open fun onTransitionEnd(savedInstanceState: Bundle?) {
        pageWatcherOwner.onAnimationEnd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        widgetOwner.setTag(this)
        onCreate2(savedInstanceState)
        pageWatcherOwner.onPageCreated()
    }

    /**
     * Second stage of onCreate, after the widget owner is tagged: pushes the page's fromId.
     * Subclasses start their first load here and must call super.
     */
    open fun onCreate2(savedInstanceState: Bundle?) {
        onCreate2PushFrom()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutId = getLayoutId()
        val view = if (layoutId != 0) {
            inflater.inflate(layoutId, container, false)
        } else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
        if (view != null) {
            pageWatcherOwner.onInflated()
            onInflated(savedInstanceState)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        originalPadding = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        refreshPadding(true)
        getUiViewModel().getViewportSizeLiveData().observe(viewLifecycleOwner) { size ->
            if (size != null) {
                onViewportSizeChanged(size)
            }
        }
        view.post {
            if (isAdded) {
                onArgumentsApplied(arguments)
                onTransitionEnd(savedInstanceState)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        widgetOwner.onWidgetResume()
    }

    override fun onPause() {
        super.onPause()
        widgetOwner.onWidgetPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        widgetOwner.onWidgetDestroy()
    }
}
