package com.tencent.qqmusiccar.v2.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.view.IViewWidgetOwner
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidgetOwner
import com.tencent.qqmusiccar.v2.activity.base.BasePlayFromFragment
import com.tencent.qqmusiccar.v2.report.pagecosttime.FragmentPageSpeedWatcher
import com.tencent.qqmusiccar.v2.report.pagecosttime.IPageWatcherOwner
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageLaunchSpeedReporter
import com.tencent.qqmusiccar.v2.report.pagecosttime.PageWatcherOwner

/**
 * Base of the app's pages. It pushes the page's fromId on create (popped on destroy by
 * [BasePlayFromFragment]), hosts view widgets through [IViewWidgetOwner], inflates [getLayoutId]
 * when a subclass does not build its own view, and reports page stages to [getPageWatcherOwner].
 */
abstract class BaseFragment @JvmOverloads constructor(
    private val widgetOwner: IViewWidgetOwner = ViewWidgetOwner()
) : BasePlayFromFragment(), IViewWidgetOwner by widgetOwner {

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
    fun getRootView(): View = requireView()

    open fun getPageStyle(): PageStyle = PageStyle.PADDING

    open fun getTitle(): String = ""

    open fun getPageType(): Int = 0

    /** True when the page was opened with the home player bar showing. */
    open fun isShowingHomePlayer(): Boolean {
        return arguments?.getBoolean("isShowPlayBar", false) ?: false
    }

    /** True for a page that takes the place of the main page as the navigation starter. */
    open fun isUseMainAsStarter(): Boolean = false

    /** Called once the page's view is laid out after its enter transition. */
    open fun onTransitionEnd(savedInstanceState: Bundle?) {
        pageWatcherOwner.onAnimationEnd()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        widgetOwner.setTag(this)
        onCreate2PushFrom()
        pageWatcherOwner.onPageCreated()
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
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.post {
            if (isAdded) {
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
