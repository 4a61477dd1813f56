/*
 * Hosts the search screen, which switches between a history page, a live-suggestion page and a
 * tabbed result page inside one fragment. Text typed into the edit box feeds smart search and the
 * suggestion page; a search request updates the view model's keyword, and a collector of that
 * keyword moves the screen to the result page and writes the text back. The result tabs are child
 * fragments built lazily on the first page switch and cached in fields, with `mode` 2 using the
 * local-music fragment alone. Lifecycle callbacks install and remove the back handler, the
 * resolution listener, the keyboard and the microphone widget, and report search behaviour through
 * `SearchBehaviourHelper`.
 */
package com.tencent.qqmusiccar.v2.fragment.search

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.third.ThirdManagerProxy
import com.tencent.qqmusiccar.ui.utitl.HandleResolutionChanged
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.activity.home.TabPageIndex
import com.tencent.qqmusiccar.v2.activity.search.InputTools
import com.tencent.qqmusiccar.v2.common.QQMusicCarTabFragment
import com.tencent.qqmusiccar.v2.ext.applyButtonPressEffect
import com.tencent.qqmusiccar.v2.ext.getIntValue
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.BasePageFragment
import com.tencent.qqmusiccar.v2.fragment.settings.about.IdentifyingCodeUtils
import com.tencent.qqmusiccar.v2.model.search.SearchResultHintItemGson
import com.tencent.qqmusiccar.v2.report.search.SearchBehaviourHelper
import com.tencent.qqmusiccar.v2.report.search.SearchFrom
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.viewmodel.home.HomeViewModel
import com.tencent.qqmusiccar.v2.viewmodel.search.SearchViewModel
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.design.CustomTextSizeHelper
import com.lordaren.qqmusiccar.design.TextSizeAndWeight
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
@QQMusicCarNavDestination
class SearchFragment : BasePageFragment() {

    companion object {

    }

    private var tabFragment: Fragment? = null

    /**
     * Read once on first use; falls back to 1 when there are no arguments or the key is absent. A
     * value of 2 changes the input hint and makes the local-music fragment the only result page.
     */
    private val mode: Int by lazy {
        arguments?.getIntValue(isFromDeepLink(), "mode", 1) ?: 1
    }

    private var searchEditText: AppCompatEditText? = null
    private var clearIcon: AppCompatImageView? = null
    private var searchViewModel: SearchViewModel? = null
    private val homeViewModel: HomeViewModel by activityViewModels()

    private var localMusicFragment: Fragment? = null

    /**
     * ViewPager position of the selected result tab; written by the page callback and saved under
     * "search_type" so a restored fragment reopens on the same tab.
     */
    private var currentPageIndex = 0
    /**
     * 是否已触发搜索
     */
    private var searchTriggered = false

    /**
     * Fires on every tab change: it re-runs the current text as a search of the new tab's type and
     * sends a click report carrying a tab index mapped from the position.
     */
    private val onPageChange = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPageIndex = position

            // Position 4 maps to 7, and position 5 maps to 5 only when MV is enabled (otherwise
            // the local-music tab sits there and maps to 6), so each tab keeps the same index
            // whether or not the MV tab exists.
            val tabIndex = when(position){
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 7
                5 -> if (UniteConfig.isPlayMvEnabled()) 5 else 6
                6 -> 6
                else -> position + 1
            }

            val content = searchEditText?.text?.toString()?.trim() ?: ""

            val searchType = SearchBehaviourHelper.resolveSearchType(position)

            SearchBehaviourHelper.uiModel.search(content, -1, searchType, "common", null)

            // `with` returns the report object built inside the block, so the calls below are
            // chained onto that report, not onto the helper.
            with(SearchBehaviourHelper) {
                ClickStatistics.obtainByType(1011415).applyClickReport(attachSearchReport(searchType))
            }
                .addInt7(tabIndex)
                .submit()
        }
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateBack()
        }
    }

    /**
     * Lets the resolution handler skip some viewport changes; with no previous size every change
     * is handled.
     */
    private val isHandle = object : HandleResolutionChanged {
        override fun shouldHandleChange(
            oldViewportSize: ViewportSize?,
            newViewportSize: ViewportSize,
        ): Boolean {
            if (oldViewportSize == null) return true
            // 宽度不变、横屏且高度缩小到一半以下时不处理
            if (oldViewportSize.width == newViewportSize.width &&
                oldViewportSize.width > oldViewportSize.height &&
                oldViewportSize.height * 0.51f > newViewportSize.height
            ) return false
            return FeatureUtils.isViewportChanged(
                oldViewportSize,
                newViewportSize
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)

        UIResolutionHandle.setChangeListener(isHandle)

        // Copies the saved tab position back into the arguments, where `getSearchType` reads it
        // when the tab fragment is built.
        if (savedInstanceState != null) {
            val tabIndex = savedInstanceState.getInt("search_type")
            arguments?.putInt("search_type", tabIndex)
        }

        SearchBehaviourHelper.uiModel.newSearchSession()
    }

    /**
     * The unobserve call uses the same speak-search check as `initVoiceView`, so it only runs in
     * the configuration that created the microphone widget.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (UniteConfig.isSpeakSearchShown()) {
            activity?.let { getUiViewModel().unObserveSoftKeyBoardState(it) }
        }
        micWidget?.let { unbindWidget(it) }
        UIResolutionHandle.setChangeListener(null)
        // 结束行为链
        SearchBehaviourHelper.getChain().finish()
    }

    override fun onDestroyView() {
        InputTools.hideKeyboard(searchEditText)
        micWidget?.dismiss()
        super.onDestroyView()
    }

    /**
     * Rejects blank queries with a toast and does nothing else. Updating the keyword in the view
     * model is what moves the screen to the result page, through the collector in
     * `onCreateContentView`.
     */
    fun search(query: String, statisticsId:Int, @SearchFrom searchFrom: String="") {
        if (query.trim().isEmpty()) {
            ToastBuilder.showToast("SEARCH_NEED_RIGHT_KEY")
            return
        }
        // Marks that the current text has been searched, so the next edit in the text watcher
        // opens a new search session.
        searchTriggered = true
        val searchType = SearchBehaviourHelper.resolveSearchType(currentPageIndex)
        SearchBehaviourHelper.uiModel.search(query, 0, searchType, searchFrom, null)
        searchViewModel?.updateKeyWord(query, true, true)

        // Callers pass 0 to skip the click report, as `searchOrInput` does for searches coming
        // from arguments.
        if (statisticsId > 0) {
            with(SearchBehaviourHelper) {
                ClickStatistics.obtainByType(statisticsId).applyClickReport(attachSearchReport(searchType))
            }.apply {
                putString("string12", "search_event")
                submit()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While hidden the callback is disabled so back presses reach other handlers; the
        // resolution listener is likewise dropped and restored.
        backPressedCallback.isEnabled = !hidden
        if (hidden) {
            InputTools.hideKeyboard(searchEditText)
            UIResolutionHandle.setChangeListener(null)
            micWidget?.dismiss()
        } else {
            SearchBehaviourHelper.setSearchContext("") // 重新进来时清理一下上下文信息
            UIResolutionHandle.setChangeListener(isHandle)
        }
    }

    override fun onPause() {
        super.onPause()
        InputTools.hideKeyboard(searchEditText)
        micWidget?.dismiss()
    }

    override fun getTabletPageStyle(): PageStyle = PageStyle.FULL

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keyword and page state are saved next to the tab position; only "search_type" is
        // copied back into the arguments in `onCreate`.
        val searchWord = searchViewModel?.keyWord?.value
        outState.putString("search_word", searchWord)
        outState.putInt("search_type", currentPageIndex)
        // page
        outState.putInt("key_page_status", currentPage.ordinal)
    }

    private var currentPage = Pages.HISTORY

    private var historyPresenter: HistoryPagePresenter? = null
    private var smartSearchPresenter: SmartSearchPresenter? = null

    private var micWidget: SearchMicWidget? = null

    override fun getFromId(): Int {
        return 9
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_search, container, false)

        // Scoped to the activity's store when attached, so the keyword, history and hints survive
        // this fragment's view being recreated.
        val searchViewFactory = SearchViewModel.provideFactory()
        searchViewModel = ViewModelProvider(
            activity?.viewModelStore ?: viewModelStore,
            searchViewFactory
        ).get(SearchViewModel::class.java)
        searchViewModel?.switchHistoryType(mode)

        searchEditText = rootView.findViewById(R.id.etSearch)
        clearIcon = rootView.findViewById(R.id.ivClear)

        ThirdManagerProxy.onSearchViewCreated(this, rootView)
        if (mode == 2) {
            searchEditText?.hint = "搜索本地歌曲"
        }
        rootView.findViewById<AppCompatTextView>(R.id.tvSearch)?.apply {
            applyButtonPressEffect()
        }
        rootView.findViewById<AppCompatTextView>(R.id.tvSearch)?.setOnClickListener { onSearchClicked(it) }

        // Every non-empty keyword hides the keyboard, shows the result page and writes the text
        // into the edit box. Because the text then equals `keyWord.value`, the text watcher below
        // does not start a smart search for it.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            searchViewModel?.keyWord?.collect {
                val text = it.trim()
                if (text.isNotEmpty()) {
                    InputTools.hideKeyboard(searchEditText)
                    micWidget?.dismiss()
                    searchViewModel?.onSearchTriggered()
                    switchPage(Pages.RESULT)
                    searchEditText?.setText(text)
                    searchEditText?.setSelection(text.length)
                }
            }
        }

        /**
         * 删除控制
         */
        searchEditText?.setOnKeyListener { v, keyCode, event ->
            return@setOnKeyListener onKeyDown(v, keyCode, event)
        }

        // Drives the suggestion page: an emptied box starts a new session, and any new non-empty
        // text different from the current keyword runs smart search and shows the SMART page.
        searchEditText?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val content = s.toString().trim()
                val currentContent = searchViewModel?.keyWord?.value
                if (content.isEmpty()) {
                    searchTriggered = false
                    SearchBehaviourHelper.uiModel.newSearchSession()
                }
                if (content.isNotEmpty() && currentContent != content) {
                    // The first edit after a search opens a new behaviour session, so suggestions
                    // are not tied to the previous search.
                    if (searchTriggered) {
                        searchTriggered = false
                        SearchBehaviourHelper.uiModel.newSearchSession()
                    }
                    // Launched on the fragment's lifecycle scope; the raw text, not the trimmed
                    // copy, is passed on.
                    lifecycleScope.launch {
                        SearchBehaviourHelper.getChain().onInput(s.toString())
                        searchViewModel?.smartSearch(s.toString())
                    }
                    switchPage(Pages.SMART)
                }
            }

        })

        searchEditText?.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener onEditorAction(v, actionId, event)
        }

        searchEditText?.setOnFocusChangeListener { v, hasFocus ->
            onFocusChanged(v, hasFocus)
        }


        // 点击输入法外，隐藏键盘
        rootView.findViewById<View>(R.id.input_click)?.let {
                // One rectangle is shared by every touch event on this view and refilled on each
                // call.
                val mTmpRect = Rect()
                it.setOnTouchListener { v, event -> onTouchOutsideInput(mTmpRect, v, event) }
            }

        lifecycleScope.launch {
            with(SearchBehaviourHelper) {
                ExposureStatistics.obtainByType(5010031).applyExposureReport(attachSearchReport(-1))
            }.report()
        }
        return rootView
    }

    /** 三种页面状态：首页（默认）；智能搜索页；搜索结果页 */
    enum class Pages {
        /** 首页 */
        HISTORY,
        SMART,          // 智能搜索页
        RESULT,          // 搜索结果页
    }

    /**
     * Converts the touch point to window coordinates and hides the keyboard when it falls outside
     * the edit box's visible rectangle. Returns false so the touch still reaches the underlying
     * views.
     */
    private fun onTouchOutsideInput(mTmpRect: Rect, v: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        v.getLocationInWindow(location)
        val x = event.x.toInt() + location[0]
        val y = event.y.toInt() + location[1]
        searchEditText?.getGlobalVisibleRect(mTmpRect)
        if (!mTmpRect.contains(x, y)) {
            InputTools.hideKeyboard(v)
        }
        return false
    }

    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        MLog.i(tag(), "mEtSearch onFocusChange, hasFocus = $hasFocus")
    }

    /**
     * Only the search action runs a search; an empty box falls back to the query of the hint
     * shown, stored as a view tag by the hints collector. Every path returns false.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        InputTools.hideKeyboard(v)
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val content = searchEditText?.text.toString().trim()
            val realContent = if (content.isEmpty()) {
                searchEditText?.getTag(R.id.search_edittext_query) as? String ?: ""
            } else {
                content
            }
            search(realContent, 1011414, "common")
            return false
        }
        return false
    }

    /**
     * A delete key on an already empty box clears the keyword and returns to the history page;
     * returning false lets the edit text still handle the key.
     */
    private fun onKeyDown(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            val content = searchEditText?.text.toString().trim()
            if (content.isEmpty()) {
                if (currentPage != Pages.HISTORY) {
                    searchViewModel?.clearKeyWord()
                    switchPage(Pages.HISTORY)
                }
            }
        }
        return false
    }

    private fun onSearchClicked(v: View) {
        val content = searchEditText?.text.toString().trim()
        val result = IdentifyingCodeUtils.checkDebugText(content)
        // Text matched by the debug-code check is handled there and is not searched.
        if (result.first && result.second) {
            // 如果是验证码的话，由验证码处理
            return
        }
        val realContent = if (content.isEmpty()) {
            searchEditText?.getTag(R.id.search_edittext_query) as? String ?: ""
        } else {
            content
        }
        search(realContent, 1011414, "common")
    }

    /**
     * Clearing the text also fires the text watcher's empty branch, which opens a new search
     * session.
     */
    private fun onClearClicked(v: View) {
        searchEditText?.setText("")
        switchPage(Pages.HISTORY)
        focusSearchInput()
    }

    private fun focusSearchInput() {
        searchEditText?.isFocusable = true
        searchEditText?.isFocusableInTouchMode = true
        searchEditText?.requestFocus()
        // The edit text is passed through a weak reference.
        InputTools.showKeyboard(WeakReference(searchEditText), "open")
    }

    private fun initVoiceView(view: View) {
        if (UniteConfig.isSpeakSearchShown().not()) {
            MLog.i(tag(), "[initVoiceView] voice is not supported.")
            return
        }
        // Created only when speak search is shown; otherwise `micWidget` stays null and every
        // later `micWidget?.` call does nothing.
        micWidget = SearchMicWidget(this, searchEditText)
        bindWidget(micWidget!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initVoiceView(view)

        val drawableDelete = clearIcon?.expandTouchArea()
        drawableDelete?.applyButtonPressEffect()

        clearIcon?.setOnClickListener { onClearClicked(it) }

        // Only the size from the returned pair is applied; it is set in pixels.
        val sizePair =
            CustomTextSizeHelper.resolveTextSizeAndWeight(TextSizeAndWeight.BodyM28R)
        searchEditText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePair.first.toFloat())
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 不需要实现
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 不需要实现
            }

            // The clear icon is shown only while the box holds text.
            override fun afterTextChanged(s: Editable?) {
                clearIcon?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            searchViewModel?.getHintsState()?.collect {
                // Hints replace the placeholder only while the box is empty; an index outside the
                // hint list leaves the current hint unchanged.
                if (searchEditText?.text.isNullOrEmpty()) {
                    val hintItem = it.hints.getOrNull(it.index) ?: return@collect
                    searchEditText?.hint = buildHintSpan(hintItem)
                    // This tag is the query used when search is requested with an empty box.
                    searchEditText?.setTag(R.id.search_edittext_query, hintItem.searchQuery)
                }
            }
        }

        // Both presenters are created after the view exists; `switchPage` and the argument
        // callbacks do nothing to them while these fields are null.
        historyPresenter = HistoryPagePresenter(view, this, mode, getPageWatcherOwner()).also { it.init() }
        smartSearchPresenter = SmartSearchPresenter(view, this, getPageWatcherOwner()).also { it.setup() }
    }

    /**
     * Colors the title with c1 and, when there is a description, appends a space and the
     * description in c3. Example: title "A", description "B": span 0..1, the space at 1 is
     * uncolored, description span 2..3.
     */
    private fun buildHintSpan(hintItem: SearchResultHintItemGson): SpannableStringBuilder {
        val tips = SpannableStringBuilder(hintItem.titleTab)
        tips.setSpan(
            ForegroundColorSpan(
                SkinCompatResources.getColor(requireContext(), R.color.c1)
            ),
            0, tips.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (!TextUtils.isEmpty(hintItem.descriptionTab)) {
            val key = " "
            tips.append(key)
            val start = tips.length
            tips.append(hintItem.descriptionTab)
            val end = tips.length
            tips.setSpan(
                ForegroundColorSpan(
                    SkinCompatResources.getColor(requireContext(), R.color.c3)
                ),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return tips
    }

    override fun getPageStyle(): PageStyle = PageStyle.FULL

    /**
     * Back first leaves any destination above this one, then returns from the suggestion or result
     * page to history, and only from history clears the keyword and leaves the search screen.
     */
    override fun navigateBack() {
        val top = NavControllerProxy.getCurrentDestination()?.className
        MLog.i(tag(), "onBack top: $top pageState: $currentPage")
        val top1 = NavControllerProxy.getCurrentDestination()
        if (top1?.className != SearchFragment::class.java.name) {
            NavControllerProxy.navigateUp()
        } else if (isHistoryPage()) {
            InputTools.hideKeyboard(searchEditText)
            searchViewModel?.clearKeyWord()
            NavControllerProxy.navigateUp()
        } else {
            switchPage(Pages.HISTORY)
        }
    }

    private fun isHistoryPage(): Boolean {
        return currentPage == Pages.HISTORY
    }

    /**
     * The other pages are hidden before the target one is shown, and `currentPage` is set only
     * after the switch.
     */
    private fun switchPage(pageState: Pages) {
        when (pageState) {
            Pages.HISTORY -> {
                showResultFragment(false)
                smartSearchPresenter?.hide()
                historyPresenter?.showHistory()
            }
            Pages.SMART -> {
                showResultFragment(false)
                historyPresenter?.hideHistory()
                smartSearchPresenter?.show()
            }
            Pages.RESULT -> {
                smartSearchPresenter?.hide()
                historyPresenter?.hideHistory()
                showResultFragment(true)
            }
        }
        currentPage = pageState
    }

    /**
     * Tag under which either result fragment is added to this fragment's child manager;
     * `getTabFragment` also uses it to drop a restored copy.
     */
    private val fragmentTag = "search_" + QQMusicCarTabFragment::class.java.getName()
    /**
     * Even when hiding, the result fragment is built and added if needed, so the first switch to
     * any page creates it. Showing it also resumes the page watcher. Errors from the transaction
     * are logged, not rethrown.
     */
    private fun showResultFragment(commit: Boolean) {
        val resultFragment = if (mode == 2) {
            getLocalMusicFragment()
        } else {
            getTabFragment()
        }
        try {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            if (!resultFragment.isAdded) {
                fragmentTransaction.add(R.id.content, resultFragment, fragmentTag)
            }
            if (commit) {
                fragmentTransaction.show(resultFragment)
                pageWatcherOwner.onPageResume()
            } else {
                fragmentTransaction.hide(resultFragment)
            }
            // now, so that a page switch right after this one finds the result page added
            fragmentTransaction.commitNow()
        } catch (e: Exception) {
            MLog.e(tag(), "addResultFragmentIfNeed error = ${e.message}")
        }
    }


    /**
     * New arguments are merged over the existing ones, the tab fragment selects the requested tab
     * and the song result fragment receives them too; a search or input only follows when "third"
     * is true.
     */
    override fun onNewArguments(newArguments: Bundle?) {
        super.onNewArguments(newArguments)
        if (newArguments != null) {
            arguments?.putAll(newArguments)
        }

        (tabFragment as? QQMusicCarTabFragment)?.apply {
            selectTab(getSearchType())
        }

        val songFragment = findChildFragment(SearchSongResultFragment::class.java, 0)
        if (songFragment is BaseFragment) {
            songFragment.onNewArguments(newArguments)
        } else {
            MLog.i(tag(), "[onNewArgument] search song result fragment not found!")
        }

        if (newArguments?.getBoolean("third", false) != true) {
            return
        }
        searchOrInput(newArguments)
    }

    /**
     * Resets both presenters and returns to history before acting on the arguments, so a new entry
     * does not show a previous result.
     */
    override fun onArgumentsApplied(arguments: Bundle?) {
        super.onArgumentsApplied(arguments)
        historyPresenter?.reset()
        smartSearchPresenter?.reset()
        switchPage(Pages.HISTORY)
        searchOrInput(arguments)
    }

    /**
     * The word passed in wins over the fragment's own arguments; blank values count as missing.
     * With no word the box is focused and the keyboard opened.
     */
    private fun searchOrInput(arguments: Bundle?) {
        val thirdSearchWord = arguments?.getString("search_word")?.takeIf { it.isNotBlank() }
            ?: this.arguments?.getString("search_word")?.takeIf { it.isNotBlank() }

        MLog.i(tag(), "[searchOrInput] thirdSearchWord: $thirdSearchWord.")

        if (thirdSearchWord.isNullOrBlank()) {
            // 展示输入框，并呼起键盘
            focusSearchInput()
            return
        }

        searchEditText?.parent?.apply {
            (this as? View)?.isFocusable = true
            (this as? View)?.isFocusableInTouchMode = true
        }
        // Setting the text fires the text watcher, which runs smart search, and `search` then
        // updates the keyword, which moves the screen to the result page.
        searchEditText?.setText(thirdSearchWord)

        search(thirdSearchWord, 0)
    }

    private fun getLocalMusicFragment(): Fragment {
        // Type 6 when MV is enabled, else 5, which is the position the local-music tab takes in
        // `getTabFragment`.
        return localMusicFragment ?: createFragment(SearchLocalMusicResultFragment::class.java, if (UniteConfig.isPlayMvEnabled()) 6 else 5).also {
            localMusicFragment = it
        }
    }

    /**
     * Built once and cached. A copy restored by the system under `fragmentTag` is removed first,
     * and the tab pages are then found again by their own tags or created.
     */
    private fun getTabFragment(): Fragment {
        if (tabFragment != null) {
            return tabFragment!!
        }

        val savedFragment =
            childFragmentManager.findFragmentByTag(fragmentTag)

        MLog.i(tag(), "getQQMusicCarTabFragment: ${savedFragment != null}")

        if (savedFragment != null) {
            childFragmentManager
                .beginTransaction().remove(savedFragment)
                .commit()
        }
        val liveChannels = homeViewModel.tabs.value
        // The audiobook tab takes its title from the home tabs when the long-radio tab is present.
        val liveName = liveChannels.firstOrNull { it.tabPageIndex == TabPageIndex.LONG_RADIO }?.tabName ?: "有声"

        // Insertion order is the tab order, and the keys are the tab titles.
        val map = LinkedHashMap<String, Fragment>()
        val songTabFragment = createFragment(SearchSongResultFragment::class.java, 0)
        // The song tab gets a copy of this fragment's arguments without "isFromNavigate".
        val  args = Bundle().apply {
            arguments?.let { putAll(it) }
            remove("isFromNavigate")
        }
        songTabFragment.arguments = args
        map["歌曲"] = songTabFragment
        map["歌单"] = createFragment(SearchSongListResultFragment::class.java, 1)
        map["专辑"] = createFragment(SearchAlbumResultFragment::class.java, 2)
        map["歌手"] = createFragment(SearchSingerFragment::class.java, 3)
        map[liveName] = createFragment(SearchLongRadioFragment::class.java, 4)
        if (UniteConfig.isPlayMvEnabled()) map["MV"] = createFragment(SearchMVFragment::class.java, 5)
        map["本地音乐"] = getLocalMusicFragment()

        // The nulls are dropped with the MV tab, so this array keeps one id per tab in the same
        // order as the map: 7 entries with MV, 6 without.
        val pageIds = listOf<Int?>(
            321,
            324,
            323,  // 搜索-专辑
            327,
            42800642,
            if (UniteConfig.isPlayMvEnabled()) 322 else null,  // MV
            42800575,  // 搜索-本地音乐
        ).filterNotNull().toIntArray()

        val fragment = QQMusicCarTabFragment(map, getSearchType(), pageIds)
        fragment.setPageChangeCallback(onPageChange)
        tabFragment = fragment

        return fragment
    }


    /**
     * Tab position requested through the arguments, 0 when absent.
     */
    private fun getSearchType(): Int {
        return arguments?.getIntValue(isFromDeepLink(), "search_type", 0)
            ?: 0
    }

    /**
     * Reuses a child fragment the system has already restored under the matching tag; otherwise a
     * new instance is made with the no-argument constructor.
     */
    private fun <T : Fragment> createFragment(cls: Class<T>, type: Int): Fragment {
        return findChildFragment(cls, type) ?: cls.newInstance()
    }

    private fun <T : Fragment> findChildFragment(cls: Class<T>, type: Int): Fragment? {
        // Searches the tab fragment's child manager once it exists, this fragment's otherwise. The
        // tag is "f" followed by the class name's hash code plus the type, added as a Long; for
        // example a hash of -5 with type 3 gives "f-2".
        return (tabFragment?.childFragmentManager ?: childFragmentManager).findFragmentByTag("f" + (cls.getName().hashCode() + type.toLong()))
    }
}
