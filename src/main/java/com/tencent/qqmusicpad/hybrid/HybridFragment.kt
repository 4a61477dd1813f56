/*
 * Hosts a HybridView page inside a fragment whose layout has a title bar, a back button and an
 * optional status-bar spacer. onCreate reads the HybridViewEntry and the web-back flag from the
 * arguments and registers a back-press handler. onCreateView inflates the layout once and creates
 * and initializes the HybridView. The lifecycle callbacks are forwarded to that view, and a
 * visibility broadcast goes out on resume and pause. The page drives the bar through
 * applyTopBarParams, applyTitleColor, updateTitle and applyWebActionButton, and reports loading,
 * display and error through the ViewCallback methods, which toggle the web view's visibility.
 */
package com.tencent.qqmusicpad.hybrid

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.tencent.qqmusicpad.R
import com.tencent.qqmusicpad.mobileqq.CustomWebView
import com.tencent.qqmusicpad.mobileqq.LazyItemScope
import com.tencent.qqmusicpad.mobileqq.WebActionBtn
import com.tencent.qqmusicpad.mobileqq.plugins.EventPlugin
import com.tencent.smtt.sdk.WebView

import task.DelayedTaskRunner
import common.ResourceUtil
import so.ViewCallback
import ug.Logger
import display.StatusBarUtil

import java.net.URLDecoder

/**
 * Acts as the ViewCallback handed to the HybridView it creates, so loading, display, error and
 * received-title events from the page come back to this fragment.
 */
open class HybridFragment : Fragment(), ViewCallback {
    private val TAG = "HybridFragment"

    /**
     * Cached layout: onCreateView only inflates and builds the HybridView while this is null, and
     * onDestroyView clears it so the next onCreateView starts over.
     */
    private var rootView: View? = null
    private var hybridView: HybridView? = null
    private var hybridViewEntry: HybridViewEntry? = null
    /**
     * Bound to the root view in top-bar modes 1 and 2 of applyTopBarParams, where it receives the
     * web view's scroll changes to restyle the floating bar.
     */
    private var scrollHelper = LazyItemScope()

    // 顶部导航栏
    private var titleBar: RelativeLayout? = null
    private var webViewContainer: FrameLayout? = null
    private var statusBarPadding: View? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Read from the arguments in onCreateView; when true, applyTopBarParams and updateTitle return
     * without touching the bar.
     */
    private var hideTopBar = false
    private var titleText = ""

    // view状态
    private val VIEW_STATE_SHOWN = 1 //显示页面
    private val VIEW_STATE_LOADING = 2 //显示loading
    private val VIEW_STATE_ERROR = 3 //显示错误信息界面
    private val VIEW_STATE_HIDDEN = 4
    /**
     * Holds the last value passed to setViewState; it starts at 0, which matches none of the state
     * constants.
     */
    private var viewState : Int = 0
    /**
     * True while the bar floats over the page (modes 1 and 2); updateTitle then leaves the page's
     * top margin as it is.
     */
    private var topBarHidden = false
    /**
     * Set by updateBackButton; while true, applyTitleColor swaps the back icon to the variant that
     * suits the chosen text color.
     */
    private var defaultBackIcon = false

    // 是否跳过onCreateView
    var skipCreateView = false

    // 是否拦截网页的返回键
    private var webBackEnabled = false

    /**
     * 设置网页的顶部间距
     */
    private fun setWebViewTopMargin(expand: Boolean) {
        // The container's layout params are cast to RelativeLayout.LayoutParams. With expand the
        // page starts at the top edge, under the bar; otherwise it is pushed down by the title bar
        // height.
        webViewContainer?.let {
            val params = it.layoutParams as RelativeLayout.LayoutParams
            if (expand) {
                params.topMargin = 0
                Logger.warn(TAG + "#BugTrace", "[expandWebView] set topMargin to 0");
            } else {
                if (StatusBarUtil.isImmersive()) {
                    params.topMargin = StatusBarUtil.getTitleBarHeight();
                } else {
                    params.topMargin = StatusBarUtil.getTitleBarHeight();
                }
                Logger.warn(TAG + "#BugTrace", "[expandWebView] set topMargin to not-0")
            }
            // Reassigning the params makes the container lay itself out again with the new margin.
            webViewContainer?.layoutParams = params;
        }
    }

    //状态栏透明
    private var useTransparentTopBar = true
    /**
     * Records the last choice made by setTopBarTransparent; applyTopBarParams only repaints the
     * bar background when this is false.
     */
    private var topBarTransparent = false

    /**
     * 通知url的显示状态
     */
    private fun notifyVisibilityChanged(visible: Boolean) {
        Logger.info("plugin", "SENDING !!! VISIBILITY BROADCAST " + visible)
        activity?.let { activity ->
            var url = getCurrentUrl()
            DelayedTaskRunner.post {
                // Receivers filter on EventPlugin's visibility action and read the flag and URL
                // from the extras under EventPlugin's keys.
                val intent = Intent(EventPlugin.visibilityFilterAction)
                intent.putExtra(EventPlugin.visibleKey, visible)
                intent.putExtra(EventPlugin.visibleUrlKey, url)
                activity.sendBroadcast(intent)
            };
        }
    }

    /**
     * The view is paused before the invisible broadcast is queued; onResume mirrors this by
     * resuming first.
     */
    override fun onPause() {
        super.onPause()
        hybridView?.onPause()
        notifyVisibilityChanged(false)
    }

    override fun onResume() {
        super.onResume()
        Logger.info("hybridTime", "onResume")
        hybridView?.onResume()
        notifyVisibilityChanged(true)
    }

    /**
     * 获得当前页面的URL
     */
    fun getCurrentUrl(): String {
        // Returns an empty string when the hybrid view is not a web page, its impl is not a
        // WebViewImpl, or no URL is known yet.
        var url = ""
        if (hybridView?.isWeb() == true) {
            var webView = hybridView?.impl as? WebViewImpl
            webView?.currentUrl?.let{
                url = it
            }
        }
        return url
    }

    override fun onStart() {
        super.onStart()
        hybridView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        hybridView?.onStop()
    }
    /**
     * 返回到前一页面
     */
    @SuppressLint("RestrictedApi")
    fun closeFragment() {
        // findNavController throws when the fragment is not hosted by a navigation host. In that
        // case the fragment removes itself through its parent manager, navController stays null
        // and popBackStack is skipped.
        var navController: NavController? = null
        try {
            navController = findNavController()
        } catch (e: Exception) {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
        navController?.popBackStack()
    }

    /**
     * 设置header的action按钮
     */
    fun applyWebActionButton(listener: View.OnClickListener, webActionBtn: WebActionBtn) : Boolean {
        // Any Throwable while applying the bean yields false; every other path returns true,
        // including the types that leave both buttons unchanged.
        return try {
            webActionBtn.rootView = rootView
            val bean = webActionBtn.webActionBtnBean
            val type = bean.type
            val content = bean.content
            bean.extra
            val id = bean.id

            val imgBtn = webActionBtn.imgBtn
            val controlBtn = webActionBtn.controlBtn

            // An id of "1" hides both buttons and drops the image click listener. It is checked
            // before the type, so it wins over any type.
            if (id == "1") {
                imgBtn?.visibility = View.GONE
                controlBtn?.visibility = View.GONE
                imgBtn?.setOnClickListener(null)
                return true
            }
            if (type == "text") {
                controlBtn?.visibility = View.VISIBLE
                imgBtn?.visibility = View.GONE
                controlBtn?.text = content
                controlBtn?.setOnClickListener(listener)
                return true
            }
            if (type == "pic") {
                if (content.startsWith("data:image")) {
                    return true
                }
                // Remote images load asynchronously as a bitmap. The image button is shown and
                // gets the listener only once the bitmap arrives, and the text button is hidden at
                // that point.
                if (content.startsWith("http")) {
                    Glide.with(requireActivity()).asBitmap().load(content).into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onResourceReady(bitmap: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                            imgBtn?.setImageBitmap(bitmap)
                            imgBtn?.visibility = View.VISIBLE
                            imgBtn?.setOnClickListener(listener)
                            controlBtn?.visibility = View.GONE
                        }
                    })
                }
                return true

            }
            if ("icon" == type) {

                return true
            }
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 处理返回键的显示与隐藏
     */
    fun updateBackButton(visible: Boolean, defaultImage: Boolean, closeBtnMode: Int, buttonType: Int) {
        // Visibility is applied first. For the icon, defaultImage takes the selector drawable;
        // otherwise a visible button gets the white icon when buttonType equals
        // CLOSE_BTN_MODE_CUSTOM (2) and the black one for any other value.
        if (visible) {
            backButton?.visibility = View.VISIBLE
        } else {
            backButton?.visibility = View.GONE
        }

        if (defaultImage) {
            backButton?.setImageDrawable(ResourceUtil.getDrawable(R.drawable.activity_back_selector))
            defaultBackIcon = true
        } else if (visible) {
            if (buttonType == CLOSE_BTN_MODE_CUSTOM) {
                backButton?.setImageDrawable(ResourceUtil.getDrawable(R.drawable.title_back_white))
            } else {
                backButton?.setImageDrawable(ResourceUtil.getDrawable(R.drawable.title_back_black))
            }
            defaultBackIcon = false
        } else {
            defaultBackIcon = true
        }
    }


    private val CLOSE_BTN_MODE_DEFAULT = 1
    private val CLOSE_BTN_MODE_CUSTOM = 2
    /**
     * 设置标题栏相关属性
     */
    fun applyTopBarParams(hideParam: String, colorTypeParam: String?, buttonType: String, backgroundColorType: String, isMiddleView: String?, returnBtnOper: String?, customForeColor: String?) {
        // All parameters come from the page as strings; nothing is changed while the top bar is
        // disabled by arguments.
        if (hideTopBar) {
            return
        }

        // A missing color type becomes an empty string, which applyTitleColor leaves at the theme
        // text color; modes 2 and 3 override it.
        var colorType = colorTypeParam ?: ""
        //参数1：标题栏是否存在
        if ("1" == hideParam) {
            //标题栏悬浮，滚动时透明或实底
            scrollHelper.bind(rootView, false, false)
            (getWebView() as CustomWebView).setOnCustomScrollChangeListener(scrollHelper.getScrollChangeListener())
            // Mode 1: the bar floats transparently over the expanded page. getWebView must return
            // a CustomWebView, or the cast above throws.
            topBarHidden = true
            titleBar?.visibility = View.VISIBLE
            setTopBarTransparent(true, true)
        } else if ("2" == hideParam) {
            //标题栏悬浮，滚动时修改颜色
            titleBar?.visibility = View.VISIBLE
            // Mode 2: like mode 1, but the helper is bound with true. The current webScrollY is
            // pushed into it so an already scrolled page gets the matching bar, and the text color
            // is forced to "2".
            topBarHidden = true
            setTopBarTransparent(true, true)
            scrollHelper.bind(rootView, true, false)
            (getWebView() as CustomWebView).setOnCustomScrollChangeListener(scrollHelper.getScrollChangeListener())
            val webView = getWebView()
            if (webView is WebView) {
                val scrollYValue = webView.webScrollY
                scrollHelper.updateScrollY(rootView, scrollYValue)
            }
            colorType = "2"
        } else if ("3" == hideParam) {
            // Mode 3: an opaque white bar while the page still extends under it (margin 0); the
            // text color is forced to "0".
            titleBar?.visibility = View.VISIBLE
            setTopBarTransparent(false, true)
            topBarHidden = false
            colorType = "0"
        } else {
            // Any other value, including empty: an opaque bar with the page placed below it.
            topBarHidden = false
            setTopBarTransparent(false, false)
            titleBar?.visibility = View.VISIBLE
        }

        // Transparent modes skip this, so only opaque modes repaint the bar white here.
        if (!topBarTransparent) {
            resetTitleBarBackground(backgroundColorType)
        }

        //参数2：返回按钮符样式
        if (!TextUtils.isEmpty(buttonType)) {
            // A non-numeric color type gives 0. Example: hideParam "2" sets colorType "2",
            // buttonType "2" then calls updateBackButton with 2, which picks the white icon, and
            // applyTitleColor("2") paints the text white.
            val colorCode = colorType.toIntOrNull() ?: 0
            // "3" and "0" show the default icon, "2" shows a colored icon, "1" hides the button;
            // any other value leaves the button untouched.
            if ("3" == buttonType) {
                updateBackButton(true, true, CLOSE_BTN_MODE_CUSTOM, colorCode)
            } else if ("2" == buttonType) {
                updateBackButton(true, false, CLOSE_BTN_MODE_DEFAULT, colorCode)
            } else if ("1" == buttonType) {
                updateBackButton(false, false, CLOSE_BTN_MODE_DEFAULT, colorCode)
            } else if ("0" == buttonType) {
                updateBackButton(true, true, CLOSE_BTN_MODE_DEFAULT, colorCode)
            }
        }


        //title样式
        applyTitleColor(colorType, customForeColor)
    }

    /**
     * Starts from the theme text color, which unknown types keep. The result tints both the back
     * button and the title text; the icon is replaced only when defaultBackIcon is set.
     */
    fun applyTitleColor(colorType: String?, customForeColor: String?) {
        var color = ResourceUtil.getColor(R.color.skin_text_main_color_ivory)
        if (colorType == "0") {
            color = ResourceUtil.getColor(R.color.skin_text_main_color_ivory)
            if (defaultBackIcon) {
                backButton?.setImageResource(R.drawable.title_back_white)
            }
        } else if (colorType == "1") {
            color = Color.parseColor("#000000")
            if (defaultBackIcon) {
                backButton?.setImageResource(R.drawable.title_back_white)
            }
        } else if (colorType == "2") {
            color = Color.parseColor("#FFFFFF")
            if (defaultBackIcon) {
                backButton?.setImageResource(R.drawable.title_back_black)
            }
        } else if (colorType == "3") {
            // Type 3 strips '#' from customForeColor. Six digits are read as RRGGBB, and eight as
            // RRGGBBAA rotated into Android's AARRGGBB: "FF000080" becomes "#80FF0000",
            // half-transparent red. Other lengths or null keep the theme color, and a parse
            // failure gives black.
            var coded = "000000"

            try {
                coded = customForeColor?.replace("#", "") ?: ""
                if (coded.length == 6) {
                    coded = "#$coded"
                    color = Color.parseColor(coded)
                } else if (coded.length == 8) {
                    val alpha = coded.substring(6, 8)
                    val other = coded.substring(0, 6)
                    coded = "#$alpha$other"
                    color = Color.parseColor(coded)
                }
            } catch (ex: Throwable) {
                color = Color.BLACK
            }
            if (defaultBackIcon) {
                backButton?.setImageResource(R.drawable.title_back_black)
            }
        }

        // The color filter also tints whichever back icon was chosen, so the icon mainly supplies
        // the shape.
        backButton?.setColorFilter(color)
        titleView?.setTextColor(color)
    }

    /**
     * 设置当前显示的view
     */
    fun setViewState(sta: Int) {
        // Only the implementation view's visibility changes. Loading, error and hidden all use
        // INVISIBLE, which keeps its layout space; unknown values are stored but change nothing.
        viewState = sta
        val view = getWebView()
        when (viewState) {
            VIEW_STATE_SHOWN -> {
                view?.visibility = View.VISIBLE
            }
            VIEW_STATE_LOADING -> {
                view?.visibility = View.INVISIBLE
            }
            VIEW_STATE_ERROR, VIEW_STATE_HIDDEN -> {
                view?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * hide only hides the title text and leaves the bar itself alone. When shown and the bar is
     * not floating, the page is moved below the bar.
     */
    fun updateTitle(title: String, hide: Boolean) {
        if (hideTopBar) {
            return
        }
        setTitle(title)
        if (!hide) {
            titleBar?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE

            // 当标题栏不是为浮动时
            if (!topBarHidden) {
                // 网页相应移动下来
                setWebViewTopMargin(false);
            }
        } else {
            titleView?.visibility = View.GONE
        }
    }

    /**
     * A title equal to the entry URL, raw or URL-decoded, is cleared so the bar does not show the
     * address. Example: URL "a%20b" and title "a b" give an empty title; decoding errors keep the
     * title.
     */
    fun setTitle(title: String) {
        var title = title
        // 如果标题与URL相等，则标题设为空
        if (!TextUtils.isEmpty(title)) {
            if (title == hybridViewEntry?.url) {
                title = ""
            } else {
                try {
                    if (title == URLDecoder.decode(hybridViewEntry?.url)) {
                        title = ""
                    }
                } catch (e: Throwable) {
                }
            }
        }

        titleText = title
        Logger.info("HybridFragment", "titleStr: $titleText, TitleView: $titleView")
        titleView?.text = titleText
    }

    /**
     * 让标题栏透明
     */
    fun setTopBarTransparent(isTransparent: Boolean, needExpandWebView: Boolean) {
        // Checks the fragment's own view, not rootView. Before the view exists or after it is
        // destroyed, nothing changes, including topBarTransparent.
        if (view == null) {
            Logger.warn(TAG, "[transparentTopBar] mRoot null")
            return
        }

        topBarTransparent = isTransparent
        if (isTransparent) {
            // 显示标题栏
            titleBar?.visibility = View.VISIBLE

            // 设置标题栏为透明
            titleBar?.setBackgroundColor(ResourceUtil.getColor(R.color.transparent))

            if (useTransparentTopBar) {
                hideStatusBar(true)
            }
        } else {
            // 显示标题栏
            titleBar?.visibility = View.VISIBLE

            // 设置标题还是为白色
            titleBar?.setBackgroundColor(Color.WHITE)
        }

        // The margin is applied in both branches, so the caller decides whether the page goes
        // under the bar.
        setWebViewTopMargin(needExpandWebView);
    }

    /**
     * 将标题栏背景设为白色
     */
    fun resetTitleBarBackground(backgroundColorType: String) {
        titleBar?.setBackgroundColor(Color.WHITE)
    }

    /**
     * @param hide 是否隐藏
     * @param colorType 状态栏颜色
     */
    @SuppressLint("InlinedApi")
    fun hideStatusBar(hide: Boolean, colorType: Int = -1) {

    }

    fun getHybridViewEntry() : HybridViewEntry? {
        return hybridViewEntry
    }

    fun getHybridView(): HybridView? {
        return hybridView
    }

    /**
     * 网页的后退事件是否被拦截
     */
    fun isWebBackEnabled(): Boolean = webBackEnabled

    /**
     * Null until onCreateView has created the HybridView.
     */
    fun getWebView(): View? {
        return hybridView?.implView
    }

    /**
     * Whatever the code and reload flag, the page ends up in the error state and is made
     * invisible.
     */
    override fun onViewError(code: Int, canReload: Boolean) {
        ResourceUtil.getString(R.string.online_message_load_failed_data_err_title)
        if (canReload) {
            ResourceUtil.getString(R.string.online_message_load_failed_data_err_desc)
        }
        setViewState(VIEW_STATE_ERROR)
    }

    override fun onViewDisplay() {
        setViewState(VIEW_STATE_SHOWN)
    }

    override fun onViewLoading() {
        setViewState(VIEW_STATE_LOADING)
    }

    /**
     * A missing entry in the arguments is replaced by a new HybridViewEntry. Its extras are copied
     * into a fresh Bundle with app_type added, and that Bundle replaces the entry's extras.
     * Without arguments hybridViewEntry stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments
        Logger.info("hybridTime", "onCreate")
        bundle?.let {
            var entry = it.getParcelable<Parcelable>("HYBRID_VIEW_ENTRY") as HybridViewEntry?
            if (entry == null) {
                entry = HybridViewEntry()
            }

            val param = Bundle()
            entry?.extras?.let { param.putAll(it) }
            param.putString("app_type", "qmsimple");

            Logger.debug(TAG, "hippy param keys=${param.keySet()}")
            entry?.extras = param
            hybridViewEntry = entry

            webBackEnabled = it.getBoolean("HYBRID_VIEW_WEB_BACK", true)
        }

        //back pressed
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (hybridViewEntry == null || hybridViewEntry?.isHippy() == true) {
                    try {
                        closeFragment()
                    } catch (exception: IllegalStateException) {
                        val fragmentManager = parentFragmentManager
                        fragmentManager.beginTransaction().let {
                            it.remove(this@HybridFragment)
                            it.commit()
                        }
                    }
                    return
                }
                val view = hybridView?.implView
                var webView = view as? CustomWebView
                webView?.let {
                    if (it.canGoBack() && isWebBackEnabled()) {
                        // 如果允许网页回退,则调用后退操作
                        it.goBack()
                    } else {
                        try {
                            closeFragment()
                        } catch (exception: IllegalStateException) {
                            val fragmentManager = parentFragmentManager
                            fragmentManager.beginTransaction().let {
                                it.remove(this@HybridFragment)
                                it.commit()
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.info("hybridTime", "onCreateView");
        if (skipCreateView) {
            closeFragment()
            return null
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hybrid, container, false)
            backButton = rootView?.findViewById(R.id.hybrid_back)
            // Routes through the activity's back dispatch, so the button follows the same rules as
            // the callback registered in onCreate.
            backButton?.setOnClickListener {
                requireActivity().onBackPressed()
            }

            var hasStatusBar = true
            var transBg = false
            val bundle = arguments
            bundle?.let {
                // Without arguments the spacer is shown; with arguments but no key it defaults to
                // false and is hidden.
                hasStatusBar = it.getBoolean(HAS_STATUS_BAR_KEY, false)

                transBg = it.getBoolean(TRANS_BG_KEY, false)
                hideTopBar = it.getBoolean(HIDE_TOPBAR_KEY, false)
                it.getBoolean(HIDE_MINIBAR_KEY, false)

                if (transBg) {
                    val backgroundLayout = rootView?.findViewById<RelativeLayout>(R.id.frag_bg)
                    backgroundLayout?.setBackgroundResource(R.color.transparent)
                }
            }

            webViewContainer = rootView?.findViewById(R.id.webview_container)
            statusBarPadding = rootView?.findViewById(R.id.status_bar_padding)
            if (hasStatusBar) {
                statusBarPadding?.visibility = View.VISIBLE
                statusBarPadding?.apply {
                    val params = layoutParams
                    // The spacer is sized to the status bar height so the bar sits below the
                    // system status area.
                    params.height = StatusBarUtil.getStatusBarHeight()
                    layoutParams = params
                }
            } else {
                statusBarPadding?.visibility = View.GONE
            }
            titleBar = rootView?.findViewById(R.id.hybrid_titlebar);
            titleView = rootView?.findViewById(R.id.hybrid_title)

            if (hideTopBar) {
                titleBar?.visibility = View.GONE
            }
            val context = rootView?.getContext()
            // The root view was inflated just above, so its context is present here.
            hybridView = HybridView(context!!)
            // 设置布局
            var params = hybridView?.layoutParams
            // The HybridView always fills the container, whether or not it already had params.
            if (params == null) {
                params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            hybridView?.setLayoutParams(params)
            webViewContainer?.addView(hybridView)
            // 初始化网页
            hybridViewEntry?.let {
                hybridView?.initialize(it, requireActivity(), this, false, this)
                hybridView?.attachImpl()
                hybridView?.detachImpl()
            }
        }
        return rootView
    }

    /**
     * Clearing rootView makes the next onCreateView inflate a new layout and create a new
     * HybridView; the current one is destroyed here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null

        hybridView?.destroy()
    }

    /**
     * Empty titles are ignored; a non-empty one is shown and makes the bar and title visible.
     */
    override fun onWebViewReceivedTitle(title: String) {
        if (!TextUtils.isEmpty(title)) {
            updateTitle(title, false)
        }
    }

    /**
     * Argument keys read in onCreateView to configure the status-bar spacer, the transparent
     * background and the top bar.
     */
    companion object {
        //单独页面的相关参数
        private val HAS_STATUS_BAR_KEY = "has_status_bar"
        private val TRANS_BG_KEY = "trans_bg"
        private val HIDE_TOPBAR_KEY = "hide_topbar"
        private val HIDE_MINIBAR_KEY = "hide_minibar"
    }
}
