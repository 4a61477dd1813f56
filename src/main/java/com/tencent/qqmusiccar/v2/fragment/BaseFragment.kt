package com.tencent.qqmusiccar.v2.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetHostOwner
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.activity.base.BasePlayFromFragment
import com.tencent.qqmusiccar.v2.ext.dp
import com.tencent.qqmusiccar.v2.ext.getDefaultCornerRadius
import com.tencent.qqmusiccar.v2.ext.isFragmentAlive
import com.tencent.qqmusiccar.v2.ext.setLandscapePadding
import com.tencent.qqmusiccar.v2.ext.setPortraitPadding
import com.tencent.qqmusiccar.v2.ext.updateGuideline
import com.tencent.qqmusiccar.v2.report.pagecosttime.FragmentPageSpeedWatcher
import com.tencent.qqmusiccar.v2.report.pagecosttime.IPageWatcherOwner
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageLaunchSpeedReporter
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageWatcherOwner
import com.tencent.qqmusiccar.v2.ui.UIFrameworkHelper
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

    @get:JvmName("pageLaunchSpeedReporterLazy")
    internal val pageLaunchSpeedReporter by lazy { PageLaunchSpeedReporter(tag()) }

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

    /** Style of the page when it is shown full screen; defaults to [getPageStyle]. */
    open fun getFullPageStyle(): PageStyle = getPageStyle()

    /** True when the page shows the common title bar. */
    open fun hasTitleBar(): Boolean = false

    /** True when the title bar shows a back button. */
    open fun hasBackButton(): Boolean = false

    /** True when the page's content is refreshed each time it is shown again. */
    open fun needsRefreshOnShow(): Boolean = false

    /** Extra padding around the page's content in pixels; 0 means none. */
    open fun getContentPadding(): Int = 0

    /** Tab selected first on pages with tabs. */
    open fun getDefaultTabIndex(): Int = 0

    @get:JvmName("pageTracerLazy")
    private val pageTracer by lazy { PageTracer(getPageLaunchSpeedReporter()) }

    /** Stage marks of this page's launch, recorded into [getPageLaunchSpeedReporter]. */
    open fun getPageTracer(): PageTracer = pageTracer

    /** Leaves the page: pops it from the navigation stack. */
    open fun navigateBack() {
        NavControllerProxy.navigateUp()
    }

    /** Title of the page; defaults to the string of [getTitleResId], empty when there is none. */
    open fun getTitle(): String {
        val resId = getTitleResId()
        return if (resId != 0) context?.getString(resId) ?: "" else ""
    }

    /** String resource of the page title; 0 means the page has none. */
    open fun getTitleResId(): Int = 0

    /** Page (tab) shown first on pages made of several pages. */
    open fun getDefaultPageIndex(): Int = 0

    /** Name of the page in statistics reports; empty means the page reports none. */
    open fun getStatPageName(): String = ""

    /** True when the page is laid out for a portrait screen. */
    open fun isPortraitPage(): Boolean = UIResolutionHandle.isCurrentPortrait()

    open fun getPageType(): Int = 0

    /** True when the page was opened with the home player bar showing. */
    open fun isShowingHomePlayer(): Boolean {
        return arguments?.getBoolean("isShowPlayBar", false) ?: false
    }

    /**
     * True when the page was opened from a link, whose query values the arguments hold as strings
     * (the isString flag of Bundle.getIntValue): they hold no Int but the "stackId" that every
     * NavControllerProxy.navigateTo adds. Pages given Int arguments, by class or as child pages,
     * read ints. A page without arguments counts as not from a link.
     */
    open fun isFromDeepLink(): Boolean =
        arguments?.let { args -> args.keySet().none { it != "stackId" && args.get(it) is Int } } == true

    /** Jump arguments (abt, trace, tjreport, ext) the page was opened with, read from its arguments. */
    @get:JvmName("uiArgs")
    val uiArgs: UIArgs by lazy { UIArgs().apply { loadFromBundle(arguments) } }

    fun getUiArgs(): UIArgs = uiArgs

    /** True for a page that takes the place of the main page as the navigation starter. */
    open fun isUseMainAsStarter(): Boolean = false

    /** True for a home tab page, the root of its own navigation (not a page pushed on top). */
    open fun isRootFragment(): Boolean = false

    /**
     * Context of the page: its host's while the page is alive, else the application's (as
     * getFragmentString falls back), so a detached page still gets one instead of throwing.
     */
    fun getFragmentContext(): Context =
        context?.takeIf { isFragmentAlive() } ?: MusicApplication.getContext()

    /**
     * Places the page's top guideline (R.id.topGuideline) where the content starts below the top
     * bar: the default corner radius plus 20.5 dp, as [updateGuidelines][com.tencent.qqmusiccar.v2.ext.updateGuidelines]
     * does for the player. A guideline outside a ConstraintLayout (or none) is left as it is.
     */
    fun adjustTopGuideline(guideline: Guideline?) {
        if (guideline?.layoutParams !is ConstraintLayout.LayoutParams) return
        guideline.updateGuideline(getDefaultCornerRadius() + 20.5f.dp)
    }

    /**
     * Binds the player view model that the page's widgets read. Pages keep their own
     * getViewModel(), so only the binding is taken from [IViewWidgetOwner].
     */
    fun bindPlayerViewModel(viewModel: PlayerViewModel) {
        widgetOwner.bindPlayerViewModel(viewModel)
    }

    /** Title set through [setPageTitle] while the page runs; null until then. */
    private var pageTitle: String? = null

    /** Title shown for the page; the one set by [setPageTitle], else [getTitle]. */
    open fun getPageTitle(): String = pageTitle ?: getTitle()

    /**
     * Changes the page's title while it runs: kept for [getPageTitle] and shown in the page's
     * secondary title view (common_secondary_page_title) when its layout has one.
     */
    open fun setPageTitle(title: String) {
        pageTitle = title
        view?.findViewById<TextView>(R.id.common_secondary_page_title)?.text = title
    }

    /** Name of the page in reports and logs; defaults to [tag]. */
    open fun getPageName(): String = tag()

    /** Content layout of pages that wrap their content; 0 means none. */
    open fun getContentLayoutId(): Int = 0

    /**
     * Extra top offset of the page content, in pixels: what the parent page set through its
     * [getPageHost] (e.g. the height of its tab bar); 0 means none.
     */
    open fun getPageTopOffset(): Int = (parentFragment as? BaseFragment)?.hostedTopOffset ?: 0

    /** Top offset this page set for the pages it hosts; read by their [getPageTopOffset]. */
    internal var hostedTopOffset: Int = 0
        private set

    /** Host of the pages shown inside a page. */
    interface PageHost {
        /** Sets the top offset, in pixels, below which the hosted pages lay out their content. */
        fun setTopOffset(offset: Int)
    }

    /** Receiver of a page's structure events, e.g. the activity or parent page driving it. */
    interface PageController {
        /** The page has created its tabs and set up the pager that shows them. */
        fun onTabsCreated()

        /** The page came to the foreground (resumed); nothing to do by default. */
        fun onResumePage() {}
    }

    /**
     * Host of the pages this page shows: the parent page or the activity when it is a [PageHost],
     * else this page itself, which keeps the offset for its child pages and re-applies their
     * padding.
     */
    open fun getPageHost(): PageHost {
        (parentFragment as? PageHost)?.let { return it }
        (activity as? PageHost)?.let { return it }
        return object : PageHost {
            override fun setTopOffset(offset: Int) {
                if (hostedTopOffset == offset) return
                hostedTopOffset = offset
                if (isAdded) {
                    childFragmentManager.fragments.forEach { (it as? BaseFragment)?.refreshPadding(false) }
                }
            }
        }
    }

    /**
     * Controller of this page: the parent page or the activity when it is a [PageController];
     * without one, structure events have no receiver and are dropped.
     */
    open fun getPageController(): PageController {
        (parentFragment as? PageController)?.let { return it }
        (activity as? PageController)?.let { return it }
        return object : PageController {
            override fun onTabsCreated() {}
        }
    }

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
        restoreArguments(savedInstanceState)
    }

    /**
     * Takes over [args] the page is opened with again (from [onNewArguments]); pages that reload
     * for new arguments override it.
     */
    open fun restoreArguments(args: Bundle?) {
    }

    /**
     * Called once, the first time the page becomes visible, with the state the page was created
     * with; pages load their first data here instead of on every view creation.
     */
    open fun onFirstShow(savedInstanceState: Bundle?) {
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

    /** State the page was created with, handed to [onFirstShow]. */
    private var createdState: Bundle? = null

    override fun onVisible() {
        super.onVisible()
        val firstShow = !shownOnce
        shownOnce = true
        if (firstShow) {
            onFirstShow(createdState)
        }
        onVisibilityChanged(true, firstShow)
        onPageVisibilityChange(true, false)
        UIFrameworkHelper.dispatchVisibility(javaClass, true, false)
    }

    override fun onInvisible() {
        super.onInvisible()
        onVisibilityChanged(false, false)
        onPageVisibilityChange(false, false)
        UIFrameworkHelper.dispatchVisibility(javaClass, false, false)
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
        if (isPortraitPage()) {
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
        createdState = savedInstanceState
        widgetOwner.setTag(this)
        pageWatcherOwner.onPageCreated()
    }

    /** Whether [onCreate2] ran: once, when the first view of the page is there. */
    private var created2 = false

    /**
     * Second stage of onCreate, once the page's first view is created (subclasses load into it):
     * pushes the page's fromId. Subclasses start their first load here and must call super.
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
        if (!created2) {
            created2 = true
            onCreate2(createdState)
        }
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
