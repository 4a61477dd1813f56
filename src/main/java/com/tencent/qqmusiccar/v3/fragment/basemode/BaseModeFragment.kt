/*
 * Shows a song list screen that can switch into a search mode, backed by BaseModeViewModel.
 * onViewCreated binds the views, sets the layout manager and adapter, and wires the listeners; the
 * view references stay null until then, so earlier calls do nothing. The search field's text
 * watcher drives updateSearchMode: the searchMode flag switches the title and buttons and clears
 * or reloads the list. Two view-model flows are collected while the view exists: the song-list
 * state picks between the loading, empty and list views, and the current-song flow asks every
 * visible item to rebind with that song as payload.
 */
package com.tencent.qqmusiccar.v3.fragment.basemode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.mediaplayer.AudioPlayerConfigure
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.activity.StartUpPrivacyPolicyActivity
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.FeatureUtils
import com.tencent.qqmusiccar.v2.activity.search.InputTools
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.setupDefaultStatusBar
import com.tencent.qqmusiccar.v2.ext.setInvisible
import com.tencent.qqmusiccar.v2.ext.showStatusBar
import com.tencent.qqmusiccar.v2.utils.launchRepeatCreated
import com.tencent.qqmusiccar.v2.utils.skin.SkinCompatNotSupportable
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.lordaren.qqmusiccar.appcompat.widget.FontCompatTextView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class BaseModeFragment : Fragment() {

    /**
     * All view references are nullable and assigned in onViewCreated, so every use goes through ?.
     * and does nothing before binding.
     */
    private var songList: RecyclerView? = null
    private var adapter: CleanAdapter? = null

    private var entryButton: FontCompatTextView? = null

    private var pageStateView: PageStateView? = null

    // 搜索模式相关
    private var searchMode = false

    private var appIcon: AppCompatImageView? = null
    private var backButton: AppCompatImageView? = null
    private var searchEditText: AppCompatEditText? = null
    private var clearButton: AppCompatImageView? = null
    private var searchButton: AppCompatTextView? = null
    private var titleTextView: FontCompatTextView? = null

    /**
     * Scoped to this fragment through ViewModelProvider and created on first access, which is
     * usually in onViewCreated.
     */
    private val viewModel: BaseModeViewModel by lazy {
        ViewModelProvider(this)[BaseModeViewModel::class.java]
    }

    /**
     * Tapping the state view (for example when it shows the empty state) asks the view model to
     * load the list again.
     */
    private fun onStateViewClick(view: View) {
        viewModel.reloadBasicMode()
    }

    /**
     * The dialog is shown only when the host activity is a StartUpPrivacyPolicyActivity; with any
     * other host, only playback is stopped.
     */
    private fun onEntryClick(view: View) {
        // 弹出隐私协议弹窗
        (activity as? StartUpPrivacyPolicyActivity)?.showDialog()
        // 停止播放
        viewModel.stopPlayback()
    }

    /**
     * Clearing the text makes afterTextChanged call updateSearchMode(false), which leaves search
     * mode and reloads the list, so back needs no other step.
     */
    private fun onBackClick(view: View) {
        searchEditText?.setText("")
    }

    private fun onClearClick(view: View) {
        searchEditText?.setText("")
    }

    /**
     * The keyboard is hidden for every editor action, not just search; returning false lets the
     * default action handling run as well.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        InputTools.hideKeyboard(view)
        // The query is trimmed, so "  abc " is searched as "abc".
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 搜索歌曲
            viewModel.searchSongs(searchEditText?.text.toString().trim())
        }
        return false
    }

    private fun onSearchClick(view: View) {
        viewModel.searchSongs(searchEditText?.text.toString().trim())
    }

    /**
     * The early return keeps repeated keystrokes from redoing work: typing "a" then "ab" switches
     * mode only on the first character.
     */
    private fun updateSearchMode(targetSearchMode: Boolean) {
        if (searchMode == targetSearchMode) {
            return
        }
        if (targetSearchMode) {
            titleTextView?.text = "搜索结果"
            appIcon?.visibility = View.INVISIBLE
            backButton?.visibility = View.VISIBLE
            clearButton?.visibility = View.VISIBLE
            searchButton?.visibility = View.VISIBLE
            // Clears the list on entering search so the hot-song items don't stay on screen until
            // results arrive.
            adapter?.setData(emptyList())
        } else {
            titleTextView?.text = "热门歌曲"
            // Leaving search reloads the hot list, because entering search cleared the adapter.
            viewModel.reloadBasicMode()
            appIcon?.visibility = View.VISIBLE
            backButton?.visibility = View.GONE
            clearButton?.visibility = View.GONE
            searchButton?.visibility = View.GONE
        }
        // The flag is set last, after the views have been updated for the new mode.
        searchMode = targetSearchMode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here with three single spaces; onDestroy sets it again with empty strings, so the
        // two calls form a pair over the fragment's life.
        AudioPlayerConfigure.setPhoneInfo(" ", " ", " ")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return SkinCompatNotSupportable.inflateView(
            inflater, R.layout.fragment_base_mode, container
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any playback started from this screen when the fragment is destroyed.
        viewModel.stopPlayback()
        AudioPlayerConfigure.setPhoneInfo("", "", "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (FeatureUtils.isTranslucentBars) {
            activity?.let { showStatusBar(it, true, null) }
        } else {
            activity?.let { setupDefaultStatusBar(it) }
        }

        songList = view.findViewById(R.id.rv_song_list)
        entryButton = view.findViewById(R.id.button_entry)
        pageStateView = view.findViewById(R.id.page_state_view)
        appIcon = view.findViewById(R.id.app_icon)
        backButton = view.findViewById(R.id.basemode_back)
        searchEditText = view.findViewById(R.id.etSearch)
        clearButton = view.findViewById(R.id.ivClear)
        searchButton = view.findViewById(R.id.tvSearch)
        titleTextView = view.findViewById(R.id.tv_song_list_title)

        // Pushes the icon below the status bar: status bar height plus 10dp converted to pixels.
        appIcon?.layoutParams =
            (appIcon?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = QQMusicUIConfig.getStatusBarHeight() + dpToPxInt(10)
            }
        // On first creation searchMode is already false, so this returns at once and the layout's
        // own visibility applies; if the view is rebuilt while searchMode is still true, it resets
        // the new views and reloads.
        updateSearchMode(false)

        songList?.let {
            // Portrait uses a single column; any other orientation uses a grid of 3 columns.
            it.layoutManager = if (UIResolutionHandle.isCurrentPortrait()) {
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            } else {
                GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false)
            }
            adapter = CleanAdapter(attachedFragment = this)
            adapter?.registerHolders(SongItemViewHolder::class.java)
            it.adapter = adapter
        }

        // 设置View相关的监听器
        pageStateView?.setOnClickListener(::onStateViewClick)
        entryButton?.setOnClickListener(::onEntryClick)
        backButton?.setOnClickListener(::onBackClick)
        clearButton?.setOnClickListener(::onClearClick)
        searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text counts as empty, so "  " leaves or stays out of search
                // mode.
                updateSearchMode(s.toString().trim().isNotEmpty())
            }
        })
        searchEditText?.setOnEditorActionListener(::onEditorAction)
        searchButton?.setOnClickListener(::onSearchClick)

        // 初始化相关的流的监听器
        launchRepeatCreated {
            // collectLatest cancels the handling of an older state when a newer one arrives;
            // loading hides the list behind the loading view.
            viewModel.getSongListFlow().collectLatest { state ->
                if (state.isLoading) {
                    songList?.visibility = View.INVISIBLE
                    pageStateView?.showLoading()
                } else {
                    val songList = state.data
                    // A null list and an empty list both show the empty state and hide the list.
                    if (songList.isNullOrEmpty()) {
                        pageStateView?.showEmpty()
                        // The local songList hides the field of the same name, so the field is
                        // reached through the qualified this.
                        this@BaseModeFragment.songList?.visibility = View.INVISIBLE
                    } else {
                        pageStateView?.setInvisible()
                        this@BaseModeFragment.songList?.visibility = View.VISIBLE
                        adapter?.setData(songList)
                    }
                }
            }
        }
        // 在可恢复时尝试重新加载
        lifecycleScope.launch {
            // withResumed runs the block once, when the lifecycle first reaches RESUMED after this
            // launch, so a load is requested on every view creation.
            lifecycle.withResumed {
                viewModel.reloadBasicMode()
            }
        }
        launchRepeatCreated {
            // Every item is notified with the current song as payload, so the holders get a
            // partial rebind instead of a full reload of the data.
            viewModel.getCurrentSongFlow().collectLatest { currentSong ->
                adapter?.let {
                    // 以当前歌曲作为刷新负载
                    it.notifyItemRangeChanged(0, it.itemCount, currentSong)
                }
            }
        }
    }
}
