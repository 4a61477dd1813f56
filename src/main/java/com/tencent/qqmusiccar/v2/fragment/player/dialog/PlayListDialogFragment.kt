/*
 * Shows one page of a paged play-list dialog: it inflates the list layout and hands it to a
 * PlayerListWidget. The page number arrives in the arguments under KEY_INDEX and is read in
 * onCreate, which the fragment lifecycle runs before onCreateView, so the view code already knows
 * the page. Two PlayListDialogViewModel instances work together here. One is scoped to the parent
 * fragment and shared by all pages; it carries the title, magic color, empty flag and history play
 * lists. The other is scoped to this page and holds its own list. Only page 0 builds the player
 * view models and pushes its magic color to the shared model, and the other pages observe that
 * color. Each method and callback first tests a bit of SwordSwitches.switches1; when the bit is
 * set and SwordProxy reports the call supported, the proxy's result is used and the body is
 * skipped.
 */
package com.tencent.qqmusiccar.v2.fragment.player.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged

import com.tencent.qqmusic.common.db.room.entity.HistoryPlayListEntity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.openapisdk.playerui.repository.PlayerLyricInfoRepository
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.player.repository.PlayerFavorRepository
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerListWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayListDialogViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerAPKInfoViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerFragmentViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerSongControlViewModel
import com.tencent.qqmusiccommon.statistics.ExposureStatistics
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.QQMusicUtil

class PlayListDialogFragment : BaseFragment() {
    companion object {
        /**
         * Returns a fragment with no arguments. The adapter's getItem sets KEY_INDEX afterwards,
         * and any other caller must do the same, or pageIndex stays 0 and the page acts as the
         * first page.
         */
        fun newInstance(): PlayListDialogFragment {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1175].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 9402)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as PlayListDialogFragment
                }
            }
            return PlayListDialogFragment()
        }
    }

    /**
     * Defaults to 0 when no arguments are set, and page 0 is the page that creates the player view
     * models.
     */
    private var pageIndex = 0
    /**
     * Read once in onCreateView from the shared model's title, so a title change after that does
     * not reach the widget.
     */
    private var title: String? = null

    /**
     * These four lateinit fields are assigned only on page 0 in onCreateView. Reading them on any
     * other page throws UninitializedPropertyAccessException.
     */
    private lateinit var playerInfoViewModel: PlayerAPKInfoViewModel
    private lateinit var playerSongControlViewModel: PlayerSongControlViewModel
    private lateinit var playerFragmentViewModel: PlayerFragmentViewModel
    private lateinit var playerViewModel: PlayerRootViewModel

    /**
     * Set to true only after page 0 has created all four player view models, so onDestroy calls
     * onCleared only on fields that were initialized.
     */
    private var viewModelsBound = false

    // View model shared with the parent fragment
    private val parentViewModelLazy: Lazy<PlayListDialogViewModel> = lazy(object : () -> PlayListDialogViewModel {
        override fun invoke(): PlayListDialogViewModel {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1187].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 9500)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as PlayListDialogViewModel
                }
            }
            // Throws IllegalStateException when the fragment is not nested in another fragment.
            // The adapter uses the host's childFragmentManager, so every page resolves the same
            // instance from the host's ViewModelStore.
            val parent =
                checkNotNull(parentFragment) { "PlayListDialogFragment parentFragment is null" }
            return ViewModelProvider(parent)[PlayListDialogViewModel::class.java]
        }
    })
    private val parentViewModel: PlayListDialogViewModel
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1175].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 9408)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as PlayListDialogViewModel
                }
            }
            return parentViewModelLazy.value
        }

    // View model scoped to this page
    private val currentViewModelLazy: Lazy<PlayListDialogViewModel> = lazy(object : () -> PlayListDialogViewModel {
        override fun invoke(): PlayListDialogViewModel {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1181].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 9452)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as PlayListDialogViewModel
                }
            }
            // Scoped to this fragment, so each page gets its own instance with its own song list
            // and empty flag.
            return ViewModelProvider(this@PlayListDialogFragment)[PlayListDialogViewModel::class.java]
        }
    })
    private val currentViewModel: PlayListDialogViewModel
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1176].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 9409)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as PlayListDialogViewModel
                }
            }
            return currentViewModelLazy.value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1176].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(savedInstanceState, this, 9410).isSupported
        ) {
            return
        }
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 when the key is missing.
            pageIndex = it.getInt("KEY_INDEX")
            MLog.d(
                "PlayListDialogFragment",
                "onCreate page:$pageIndex"
            )
            // Writes the page index into the page model's size before onCreateView builds the
            // widget that uses this model.
            currentViewModel.size.value = pageIndex
        }
    }

    private fun bindCloseButton(rootView: View) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1176].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(rootView, this, 9413).isSupported
        ) {
            return
        }
        rootView.findViewById<View>(R.id.close)
            .setIconScaleEffect()
            .setOnClickListener { view ->
                val clickSwitches = SwordSwitches.switches1
                if (clickSwitches != null && (clickSwitches[1177].toInt() and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, view), null, 9417).isSupported
                ) {
                    return@setOnClickListener
                }
                // A click does not dismiss anything here; it only calls markLoading on the shared
                // model, so the parent reacts through that model.
                parentViewModel.markLoading()
            }
    }

    override fun getContentLayoutId(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1176].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 9414)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Returns 0, and onCreateView inflates layout_player_list itself.
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1176].toInt() shr 3) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(inflater, container, savedInstanceState), this, 9412)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as View?
            }
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        val view = inflater.inflate(R.layout.layout_player_list, container, false)

        title = parentViewModel.title.value
        bindCloseButton(view)

        if (pageIndex == 0) {
            val defaultPlayerRepository = DefaultPlayerRepository

            // The models are built in dependency order: APK info feeds song control, both feed the
            // fragment model, and that feeds the root model. Reordering these steps would pass a
            // lateinit field before it is set.
            playerInfoViewModel = PlayerAPKInfoViewModel(
                "PlayListDialog",
                defaultPlayerRepository,
                PlayerLyricInfoRepository
            )
            playerSongControlViewModel = PlayerSongControlViewModel(
                playerInfoViewModel,
                PlayerFavorRepository
            )
            playerFragmentViewModel = PlayerFragmentViewModel(
                playerInfoViewModel,
                playerSongControlViewModel,
                defaultPlayerRepository
            )
            playerViewModel = PlayerRootViewModel(
                defaultPlayerRepository,
                playerFragmentViewModel
            )
            bindPlayerViewModel(playerViewModel)
            // Player Component
            bindWidget(
                PlayerListWidget(
                    title,
                    playerViewModel,
                    currentViewModel,
                    this,
                    view as ViewGroup
                )
            )
            // Page 0 forwards every magic color to the shared model, which makes it the color
            // source for all other pages.
            playerViewModel.magicColorData.observe(viewLifecycleOwner) { magicColor ->
                val colorSwitches = SwordSwitches.switches1
                if (colorSwitches != null && ((colorSwitches[1176].toInt() shr 7) and 1) > 0 &&
                    SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, magicColor), null, 9416).isSupported
                ) {
                    return@observe
                }
                parentViewModel.magicColor.value = magicColor
            }
            viewModelsBound = true
        } else {
            // Pages other than 0 pass null in place of the player view model, so their widget runs
            // without player state and gets its color from the observer below.
            val widget = PlayerListWidget(
                title,
                null,
                currentViewModel,
                this,
                view as ViewGroup
            )
            bindWidget(widget)
            parentViewModel.magicColor.observe(viewLifecycleOwner, object : Observer<MagicColor?> {
                override fun onChanged(value: MagicColor?) {
                    val colorSwitches = SwordSwitches.switches1
                    if (colorSwitches != null && ((colorSwitches[1177].toInt() shr 1) and 1) > 0 &&
                        SwordProxy.proxyOneArg(value, this, 9418).isSupported
                    ) return
                    // value!! throws NullPointerException if a null color is posted to the shared
                    // model.
                    widget.setMagicColor(value!!)
                }
            })
        }

        currentViewModel
            .emptyFlag
            .observe(viewLifecycleOwner, object : Observer<Boolean?> {
                override fun onChanged(value: Boolean?) {
                    val flagSwitches = SwordSwitches.switches1
                    if (flagSwitches != null && ((flagSwitches[1175].toInt() shr 2) and 1) > 0 &&
                        SwordProxy.proxyOneArg(
                            value,
                            this,
                            9403
                        ).isSupported
                    ) return
                    // Copies this page's empty flag to the shared model. When several pages are
                    // alive, the page that emitted last decides the shared value.
                    parentViewModel.emptyFlag.value = value
                }
            })

        // distinctUntilChanged drops an emission equal to the previous list, so a page reloads
        // only when the history list changes. The observer ignores its argument and re-reads the
        // parent's current value.
        parentViewModel.historyPlayLists.distinctUntilChanged().observe(viewLifecycleOwner, object : Observer<List<HistoryPlayListEntity>?> {
            override fun onChanged(value: List<HistoryPlayListEntity>?) {
                val listSwitches = SwordSwitches.switches1
                if (listSwitches != null && ((listSwitches[1181].toInt() shr 2) and 1) > 0 &&
                    SwordProxy.proxyOneArg(value, this, 9451).isSupported
                ) return
                // Nothing is loaded while the page model's isEmpty() returns true.
                if (!currentViewModel.isEmpty()) {
                    val historyPlayList = parentViewModel.historyPlayLists.value
                    var pageIndex = pageIndex
                    // When the current play list type passes isTypeFive, the index shifts down by
                    // one. For example, page 2 loads history index 1, page 1 loads index 0, and
                    // page 0 would pass -1.
                    if (QQMusicUtil.isTypeFive(MusicPlayerHelper.getInstance().playListType)) {
                        pageIndex = this@PlayListDialogFragment.pageIndex - 1
                    }
                    currentViewModel.loadSongList(historyPlayList, pageIndex)
                }
            }
        })

        MLog.i(
            "PlayListDialogFragment",
            "onCreateView end"
        )
        return view
    }

    override fun onDestroy() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1176].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 9415).isSupported
        ) return
        super.onDestroy()
        // Guards the case of pages other than 0, and of page 0 when its view was never created,
        // where the lateinit fields are unset.
        if (viewModelsBound) {
            playerInfoViewModel.onCleared()
            playerSongControlViewModel.onCleared()
            playerFragmentViewModel.onCleared()
            playerViewModel.onCleared()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1176].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(
                isVisibleToUser,
                this,
                9411
            ).isSupported
        ) return
        super.setUserVisibleHint(isVisibleToUser)
        MLog.i(
            "PlayListDialogFragment",
            "setUserVisibleHint $isVisibleToUser, page:$pageIndex"
        )
        if (isVisibleToUser) {
            // Submits an exposure record, with the page index in the int6 field, each time this
            // page becomes visible.
            ExposureStatistics.obtainByType(5021527).addInt6(pageIndex).submit()
        }
    }
}
