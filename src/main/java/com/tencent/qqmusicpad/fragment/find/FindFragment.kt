/*
 * Shows a search box above a container that holds one of three child fragments, swapped with
 * child-fragment transactions: the singer home page, the live suggestion page, or the online
 * results page. Text changes drive the swaps: a non-empty box shows suggestions and an empty one
 * goes back home, while the keyboard search action or a picked suggestion runs performSearch.
 * performSearch then echoes the word through searchListener into onHotWordSelected, which stores
 * the word for OnlineSearchManager and AppConfig and syncs the box. The isAutoClick flag mutes
 * suggestions while that echo rewrites the box. createView must run first, because it sets mHolder
 * and mFragmentManager, which every other method reads.
 */
package com.tencent.qqmusicpad.fragment.find

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment

import base.BaseFragment

import com.tencent.qqmusicpad.CheckCallback
import com.tencent.qqmusicpad.R
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.statistics.ExposureStatistics

import com.tencent.qqmusicpad.fragment.FindSingerMainFragment
import com.tencent.qqmusicpad.fragment.search.OnlineSearchFragment
import com.tencent.qqmusicpad.play.fragment.AutoSearchFindFragment
import find.SearchWordCallback

import com.tencent.qqmusiccommon.appconfig.AppConfig

import io.listener.SearchListener

import log.Logger

import com.tencent.qqmusicpad.business.online.singer.SingerItem

import com.tencent.qqmusicpad.business.online.OnlineSearchManager

import binding.ViewBinder
import com.tencent.qqmusiccar.ui.utitl.ViewMapping

class FindFragment : BaseFragment(), SearchListener {
    private var mFragmentManager: FragmentManager? = null
    /**
     * Points at whichever child fragment currently sits in R.id.find_detail; every transaction
     * decides what to remove or hide from this, so it must be updated whenever a child is added.
     */
    private var currentFragment: Fragment? = null
    private var homeFragment: FindSingerMainFragment? = null
    private var autoSearchFragment: AutoSearchFindFragment? = null
    private var onlineSearchFragment: OnlineSearchFragment? = null
    private var inputMethodManager: InputMethodManager? = null
    lateinit var mHolder: FindViewHolder
    /**
     * When true, showAutoSearch does nothing. It is set by a picked suggestion or by
     * onAutoSearchExit while results are shown, and only performSearch clears it.
     */
    private var isAutoClick = false
    /**
     * Sends each searched word from performSearch back into onHotWordSelected with clicked set to
     * false.
     */
    private val searchListener: SearchWordCallback = SearchWordCallback { word, clicked -> onHotWordSelected(word, clicked) }

    @ViewMapping(R.layout.find_fragment_layout)
    class FindViewHolder {
        @ViewMapping(R.id.search_edit)
        var searchEdit: EditText? = null
            private set
        @ViewMapping(R.id.search_close_btn)
        var closeButton: ImageView? = null
            private set


    }


    /**
     * Called when the box becomes empty. The suggestion or results child is removed, and the home
     * child is reused by showing it when it already exists.
     */
    private fun showHomeFragment() {
        hideKeyboard()
        var transaction = mFragmentManager!!.beginTransaction()
        if (currentFragment != null && currentFragment !is FindSingerMainFragment) {
            transaction!!.remove(currentFragment!!)
        }
        if (homeFragment == null) {
            homeFragment = FindSingerMainFragment()
            homeFragment!!.singerClickListener = this
            transaction!!.add(R.id.find_detail, currentFragment!!)
        } else {
            transaction!!.show(homeFragment!!)
        }
        currentFragment = homeFragment
        transaction.commitAllowingStateLoss()

    }

    /**
     * Runs on the keyboard's search action. Blank text is ignored, but true is still returned, so
     * the action always counts as handled.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        Logger.info("FindFragment", "setOnEditorActionListener: ")
        var text: String = view.text.toString()
        if (!TextUtils.isEmpty(text)) {
            performSearch(text)
        }
        return true
    }

    /**
     * Tapping the box reopens suggestions for its current text, unless isAutoClick suppresses
     * them.
     */
    private fun onSearchClick(view: View) {
        Logger.info("FindFragment", "mSearchEditText.onClick isAutoClick is:" + isAutoClick)
        showAutoSearch(mHolder.searchEdit!!.text.toString())
    }

    /**
     * Each search builds a fresh results fragment and passes the keyword under the "search_word"
     * argument. Any earlier suggestion or results child is removed, and home is hidden rather than
     * destroyed so it can be shown again cheaply.
     */
    private fun performSearch(key: String) {
        val transaction = mFragmentManager!!.beginTransaction()
        if (currentFragment is AutoSearchFindFragment || currentFragment is OnlineSearchFragment) {
            transaction.remove(currentFragment!!)
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        onlineSearchFragment = OnlineSearchFragment()
        val args = Bundle()
        args.putString("search_word", key)//搜索的关键字
        onlineSearchFragment!!.arguments = args
        currentFragment = onlineSearchFragment
        transaction.add(R.id.find_detail, currentFragment!!)
        transaction.commitAllowingStateLoss()
        // Runs after the commit is queued. If the stored word differs from the box text, the echo
        // rewrites the box and fires onTextChanged, which is muted only when isAutoClick is
        // already true; the flag is reset afterwards.
        searchListener.onWordSelected(key, false)
        isAutoClick = false
        ClickStatistics.with(9151).setExtra("").report()
    }

    /**
     * Returns quietly when there is no host activity. The InputMethodManager is looked up once and
     * cached, and nothing is hidden when no view has focus.
     */
    private fun hideKeyboard() {
        var currentActivity: Activity? = getHostActivity()
        if (currentActivity == null) {
            return
        }
        val decor: View? = currentActivity.currentFocus
        if (inputMethodManager == null) {
            inputMethodManager = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        if (inputMethodManager!!.isActive && decor != null) {
            inputMethodManager!!.hideSoftInputFromWindow(decor.windowToken, 0)
        }
    }

    override fun onAnimationStart(animation: Animation?) {

    }

    /**
     * The singer id is passed to the nav destination as a string under "singerid". Nothing happens
     * when no host activity exists.
     */
    override fun onFindSingerItemClick(modle: SingerItem) {
        Logger.debug("fly", "onFindSingerItemClick")
        var currentActivity = getHostActivity()
        if (currentActivity == null) {
            return
        }
        val args = Bundle()
        args.putString("singerid", modle.id.toString())
        NavHostFragment.findNavController(this).navigate(R.id.singerFragment, args)
    }

    override fun createView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val p = ViewBinder.inflate(FindViewHolder::class.java, inflater)
        mHolder = p.first as FindViewHolder
        var view: View = p.second as View

        // Makes the keyboard show a search key, so that onEditorAction receives the search action.
        mHolder.searchEdit!!.imeOptions = EditorInfo.IME_ACTION_SEARCH
        mHolder.searchEdit!!.setOnEditorActionListener() { view, actionId, event -> onEditorAction(view, actionId, event) }
        mHolder.searchEdit!!.setOnClickListener() { view -> onSearchClick(view) }

        mHolder.searchEdit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // For example, typing "a" makes the close button visible and calls
            // showAutoSearch("a"). Deleting back to "" hides the button and returns to the home
            // child.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.info("FindFragment", "mSearchEditText onTextChanged")
                if (s.isNotEmpty()) {
                    mHolder.closeButton!!.visibility = View.VISIBLE
                    showAutoSearch(s.toString())
                } else {
                    mHolder.closeButton!!.visibility = View.GONE
                    showHomeFragment()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Clearing the text goes through onTextChanged with an empty string, so the close button
        // also leads back to the home page.
        mHolder.closeButton!!.setOnClickListener() { view -> clearSearchText(view) }

        // Set before showInitialFragment, which needs it. The listeners above only fire after the
        // view is live, so they also see it set.
        mFragmentManager = childFragmentManager
        showInitialFragment()

        ExposureStatistics.create(993701).setExtra("1_3_0_1_2015").report()
        return view

    }

    override fun onViewStart() {

    }

    override fun onViewStop() {
    }

    override fun onRestoreData(data: Bundle) {
    }

    override fun onResumeView() {}
    override fun onPauseView() {}
    override fun onSaveView() {}

    /**
     * Keeps suggestions muted while the results page is showing, until the next performSearch
     * clears the flag.
     */
    override fun onAutoSearchExit() {
        if (currentFragment is OnlineSearchFragment) {
            isAutoClick = true
        }
    }

    /**
     * Always creates a new home child and makes it current; it is called once from createView.
     */
    private fun showInitialFragment() {
        val transaction = mFragmentManager!!.beginTransaction()
        homeFragment = FindSingerMainFragment()
        homeFragment!!.singerClickListener = this
        currentFragment = homeFragment
        transaction.add(R.id.find_detail, currentFragment!!)
        transaction.commitAllowingStateLoss()
    }

    private fun onHotWordSelected(b: String?, clicked: Boolean): Unit {
        if (b.isNullOrEmpty()) return
        // The callback is built and run at once through onConfirm, so these steps always run and
        // onCancel is never reached.
        object : CheckCallback {
            override fun onCancel() {
            }

            override fun onConfirm() {
                hideKeyboard()
                // Publishes the word through the shared search keyword, saves it to app config and
                // tells OnlineSearchManager listeners to search.
                OnlineSearchManager.searchKeyword = b
                AppConfig.getInstance().saveSearchWord(b)
                OnlineSearchManager.getInstance().notifySearch()
                mHolder.searchEdit!!.clearFocus()
                mHolder.searchEdit!!.onWindowFocusChanged(false)
                // The comparison ignores case, so "ABC" over "abc" leaves the box untouched. This
                // avoids a setText that would fire onTextChanged again. The cursor is then moved
                // to the end.
                if (!b.equals(mHolder.searchEdit!!.text.toString(), true)) {
                    mHolder.searchEdit!!.setText(b)
                }
                mHolder.searchEdit!!.setSelection(b.length)
            }
        }.onConfirm()
    }

    /**
     * There are three cases: muted, reuse, and create. When the suggestion child is already
     * current, only its key is updated and it is told the content changed, with no transaction.
     */
    private fun showAutoSearch(keyword: String) {
        if (isAutoClick) {
            return
        } else if (autoSearchFragment != null && currentFragment === autoSearchFragment) {
            autoSearchFragment!!.key = keyword
            autoSearchFragment!!.onContentChange(autoSearchFragment!!.key)
        } else {
            val transaction = mFragmentManager!!.beginTransaction()
            // Only a results child needs removing here, because a current suggestion child is
            // handled by the reuse branch above.
            if (currentFragment is OnlineSearchFragment) {
                transaction.remove(currentFragment!!)
            }
            if (homeFragment != null) {
                transaction.hide(homeFragment!!)
            }
            autoSearchFragment = AutoSearchFindFragment()
            autoSearchFragment!!.key = keyword
            // A suggestion picked inside the child sets isAutoClick before searching, so the box
            // rewrite from the echo does not reopen suggestions.
            autoSearchFragment!!.autoSeachDelegate = object : AutoSearchFindFragment.IAutoSeachDelegate {
                override fun autoSearch(key: String) {
                    isAutoClick = true
                    performSearch(key)
                }
            }

            currentFragment = autoSearchFragment
            transaction.add(R.id.find_detail, currentFragment!!)
            transaction.commitAllowingStateLoss()
        }
    }

    private fun clearSearchText(view: View) {
        mHolder.searchEdit!!.setText("")
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
    }

    override fun onDetach() {
        super.onDetach()
    }

    companion object

}
