/*
 * Shows a dialog where the user picks an audio quality, either for the song now playing or for a
 * batch of songs to download. Which show method is called decides the mode: showForSongs sets
 * isDownloadMode and songInfoList, and showWithListener leaves play mode. The lazy view model
 * reads these fields once, on first access, to choose its type. onViewCreated builds a two-column
 * grid and calls initData to register observers, and onResume rebuilds the item list from the view
 * model and may close the dialog at once. A choice comes back through view-model LiveData: in play
 * mode it starts a trial or a quality switch, and in download mode it redraws the list until
 * dataFlagLiveData reports the final quality to the listener.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.business.userdata.localsong.LocalSongManager
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ActivityUtils
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.PlayCallback
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.download.DownloadManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.musicdownload.SongStrategy
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.canDownloadSong
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.utils.block.BlockAlertHelper
import com.tencent.qqmusiccar.v2.view.LoginDialog
import com.tencent.qqmusiccar.v3.fragment.setting.SongQualityDownloadViewHolder
import com.tencent.qqmusiccar.v3.fragment.setting.SongQualityNormalViewHolder
import com.tencent.qqmusiccar.v3.fragment.setting.SoundQualityMasterSRViewHolder
import com.tencent.qqmusiccar.v3.fragment.setting.SoundSuperQualityListViewHolder
import com.tencent.qqmusiccar.v3.fragment.setting.SoundSuperQualityOneViewHolder
import com.tencent.qqmusiccar.v3.model.setting.SettingItems
import com.tencent.qqmusiccar.v3.model.setting.SongQualitySetting
import com.tencent.qqmusiccar.v3.model.setting.SuperQuality
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityDownloadSongViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualitySongViewModel
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.runOnMainThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SongQualityDialogV3 : BaseDialogFragment() {
    /**
     * Callback that receives the chosen quality code, either from a shortcut in showForSongs or
     * after a selection in the dialog.
     */
    fun interface OnCheckedChangeListener {
        fun onQualitySelected(quality: Int)
    }
    private var recyclerView: RecyclerView? = null
    private var adapter: CleanAdapter? = null
    private var closeButton: ImageView? = null
    private var buyVipButton: TextView? = null
    private var titleView: TextView? = null

    /**
     * Stays null until a show method runs past its early returns, so every call on it is
     * null-safe.
     */
    private var listener: OnCheckedChangeListener? = null
    // 用户点选的待下载歌曲
    private var songInfoList: List<SongInfo>? = null
    /**
     * Must be set before viewModel is first read, because viewModelLazy fixes the view-model type
     * on that first access and never changes it.
     */
    private var isDownloadMode = false

    /**
     * The adapter is handed this same list, and the span lookup indexes it by adapter position, so
     * it is cleared and refilled in place rather than replaced.
     */
    private val settingItems = mutableListOf<SettingItems>()

    /**
     * The download branch also receives the pending songs. Because viewModel is typed as
     * QualitySongViewModel, the download view model must be a subtype of it.
     */
    private val viewModelLazy = lazy {
        if (isDownloadMode) {
            ViewModelProvider(this)[QualityDownloadSongViewModel::class.java].apply {
                setSongs(songInfoList)
            }
        } else {
            ViewModelProvider(this)[QualitySongViewModel::class.java]
        }
    }
    private val viewModel: QualitySongViewModel
        get() = viewModelLazy.value

    /**
     * 监听登录结果
     *
     */
    private fun onLoginResult(success: Boolean): Boolean {
        // After a login started from openVipPurchase succeeds, shows the same alert a logged-in
        // user gets. It always returns false.
        if (success) {
            BlockAlertHelper.showAlertByKey("song_quality_cjhy")
        }

        return false
    }

    private fun initData() {
        // In play mode a null quality would throw at the non-null assertion. In download mode a
        // change only redraws the rows.
        viewModel.selectedQualityLiveData.observe(this) { quality ->
            if (isDownloadMode) {
                adapter?.notifyDataSetChanged()
            } else {
                selectQualityToPlay(quality!!)
            }
        }
        // Reports the selected quality to the listener, or 4 when none is set, then dismisses 20
        // ms later on the main thread.
        viewModel.dataFlagLiveData.observe(this) {
            listener?.onQualitySelected(viewModel.selectedQualityLiveData.value ?: 4)
            JobDispatcher.doOnMainDelay({
                dismiss()
            }, 20)
        }
        viewModel.refreshLiveData.observe(this) {
            dismiss()
        }
        // The buy button is shown only to users who are not super VIP.
        if (UserHelper.isSuperVipUser()) {
            buyVipButton?.visibility = View.GONE
        } else {
            buyVipButton?.visibility = View.VISIBLE
        }

        closeButton?.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                onCloseClick(it)
            }
        }
    }

    private fun onCloseClick(v: View) {
        this.dismiss()
    }

    /**
     * True only in download mode when there are exactly two items and the first has key "27". For
     * example, [key "27", X] gives true, and the same two items in play mode give false.
     */
    private fun isDownloadOnly(settingItems: List<SettingItems>): Boolean {
        return isDownloadMode && settingItems.run {
            size == 2 && first().key == "27"
        }
    }

    private fun onBuyVipClick(view: View) {
        openVipPurchase()
    }

    private fun refreshAdapter() {
        MLog.i(TAG, "refreshAdapter")
        // The height is taken before the rebuild, because buildQualityItems can change listHeight.
        // The layout is redone only when the pixel height actually differs.
        val oldListHeight = viewModel.listHeight.dpToPxInt()
        settingItems.clear()
        settingItems.addAll(viewModel.buildQualityItems().apply { forEach { it.scale = itemScale } })
        adapter?.setData(settingItems)
        // 重置高度
        if (viewModel.listHeight.dpToPxInt() != oldListHeight) {
            MLog.i(TAG, "refreshAdapter need reset dialog height")

            refreshLayout()
        }
    }

    private fun selectQualityToPlay(quality: Int) {
        val curSong = MusicPlayerHelper.getInstance().getCurrentSong()
        // With no current song there is nothing to switch, so the selection is dropped.
        if (curSong == null) {
            MLog.e(TAG, "selectQualityToPlay cur song is null")
            return
        }
        // 切换音质的函数
        val switchQuality = Runnable {
            switchQualityAndPlay(curSong, quality)
        }

        // A trial runs only when both the player API and SongQualityHelper allow it for this
        // quality. On failure a toast is shown and the quality is not switched.
        if (OpenApiSDK.getPlayerApi().canTryOpenQuality(curSong, quality) && SongQualityHelper.canTryPlay(quality)) {
            MLog.i(TAG, "[selectQualityToPlay] start try listen quality:$quality")
            SongQualityHelper.startTry(quality, object : PlayCallback{
                override fun onFailure(errorCode: Int, msg: String?) {
                    ToastBuilder.showLongKey("UNABLE_TRY_LISTEN_QUALITY")
                }

                override fun onSuccess() {
                    // The playing list is replaced with just the current song on an IO coroutine,
                    // and only then does the switch run on the main thread.
                    AppScope.launchIO {
                        val songList = ArrayList<SongInfo>()
                        songList.add(curSong)
                        MusicPlayerHelper.getInstance().updatePlayingSongs(
                            ArrayList(songList),
                            0
                        )
                        MLog.i(TAG, "[selectQualityToPlay] try listen suc start select quality:$quality")
                        withContext(Dispatchers.Main) {
                            switchQuality.run()
                        }
                    }
                }
            })
        } else {
            // No trial is possible, so the quality is switched right away.
            switchQuality.run()
        }

    }

    private fun switchQualityAndPlay(curSong: SongInfo, quality: Int) {
        // The login state is captured before the switch so the callback can tell whether the user
        // logged in while it ran.
        val isLoginAtSwitchBegin = UserHelper.isLoggedIn()
        SongQualityHelper.SwitchExtra(
            isManualSet = true,
        ).let {
            SongQualityHelper.selectSongQuality(
                activity,
                curSong,
                quality,
                it,
            ) { success ->
                if (success) {
                    listener?.onQualitySelected(quality)
                    // A login that finished during the switch closes the dialog. Otherwise the
                    // rows are rebuilt after 200 ms so they show the new quality.
                    if (!isLoginAtSwitchBegin && UserHelper.isLoggedIn()) {
                        JobDispatcher.doOnMain {
                            // 切换过程中完成了登录，直接关闭弹框
                            dismiss()
                        }
                    } else {
                        JobDispatcher.doOnMainDelay({
                            refreshAdapter()
                        }, 200)
                    }
                }

                MLog.i(TAG, "selectQualityToPlay quality:$quality, suc:$success")
            }
        }

    }

    override fun getGravity(): Int {
        // Portrait anchors the dialog at bottom centre, and landscape anchors it at bottom start.
        return if (UIResolutionHandle.isCurrentPortrait()) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL else Gravity.START or Gravity.BOTTOM
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater
            .inflate(R.layout.dialog_song_quality_v3,container, false)
    }

    private val itemScale = 1f

    fun openVipPurchase() {
        // Repeated taps inside the throttle window are ignored.
        if (Utils.isDefaultThrottled()) {
            return
        }

        if (!UserHelper.isLoggedIn()) {
            LoginDialog().setLoginInterface { success: Boolean ->
                onLoginResult(success)
            }.showInActivity()

        } else {
            BlockAlertHelper.showAlertByKey("song_quality_cjhy")
        }
    }

    fun showWithListener(
        manager: FragmentManager,
        tag: String?,
        listener: OnCheckedChangeListener,
    ) {
        // When throttled it returns before show3, so neither the dialog nor the listener is set
        // up.
        if (Utils.isDefaultThrottled()) {
            return
        }

        super.show3(manager, tag)
        this.listener = listener
    }

    override fun onResume() {
        super.onResume()
        // The items are rebuilt on every resume, so returning to the dialog picks up any change in
        // state.
        settingItems.clear()
        settingItems.addAll(viewModel.buildQualityItems().apply { forEach { it.scale = itemScale } })

        // The download-only case sets its own title and skips the checks below.
        if (isDownloadOnly(settingItems)) {
            titleView?.text = getString(R.string.wei_yun_download_title)
            adapter?.setData(settingItems)
            return
        }

        // Fewer than two items, or two items whose first is a SuperQuality with type -1, leave
        // nothing to choose, so the dialog closes. In download mode a toast explains why.
        if (settingItems.size < 2 ||
            (settingItems.size == 2 && (settingItems[0] as? SuperQuality)?.type == -1)) {
            if (isDownloadMode) {
                ToastBuilder.showLongKey("NO_DOWNLOAD_SONG")
            }
            dismiss()
            return
        }

        // When the download view model reports exactly one item, the download is marked ready and
        // the dialog closes without showing any choices.
        if ((viewModel as? QualityDownloadSongViewModel)?.itemCount == 1) {
            (viewModel as QualityDownloadSongViewModel).markDownloadReady()
            dismiss()
            return
        }

        adapter?.setData(settingItems)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.close)
        buyVipButton = view.findViewById(R.id.setting_sound_super_buy_vip)
        titleView = view.findViewById(R.id.setting_sound_super_title)
        recyclerView = view.findViewById(R.id.recyclerView)

        recyclerView?.apply {
            val layoutManager = GridLayoutManager(this@SongQualityDialogV3.context, 2, GridLayoutManager.VERTICAL, false)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // A lone SongQualitySetting spans both columns, and so does the last item in
                // download mode. For example, with 5 items, position 4 gets span 2. Any other item
                // uses its itemType as the span, and a position outside the list gets 1.
                override fun getSpanSize(position: Int): Int {
                    val item = settingItems.getOrNull(position)
                    return when {
                        viewModel.getSettingItemCount() == 1 && item is SongQualitySetting -> 2

                        isDownloadMode
                                && position == settingItems.size - 1 -> 2

                        else -> item?.itemType ?: 1
                    }
                }
            }
            setLayoutManager(layoutManager)
            // Five holder classes are registered so the adapter can build rows for each item type.
            this@SongQualityDialogV3.adapter = CleanAdapter(this@SongQualityDialogV3).also {
                it.registerHolders(
                    SoundSuperQualityListViewHolder::class.java,
                    SoundSuperQualityOneViewHolder::class.java,
                    SoundQualityMasterSRViewHolder::class.java,
                    SongQualityNormalViewHolder::class.java,
                    SongQualityDownloadViewHolder::class.java,
                )
            }.also { adapter ->
                this@apply.setAdapter(adapter)
            }
        }
        // Observers are registered only after the views and adapter exist, because their callbacks
        // use adapter and buyVipButton.
        initData()
        view.findViewById<View>(R.id.setting_sound_super_buy_vip)
            .setOnClickListener {
                onBuyVipClick(it)
            }
    }

    fun showForSongs(
        manager: FragmentManager,
        tag: String?,
        songInfoList: List<SongInfo>,
        listener: OnCheckedChangeListener,
    ) {
        if (Utils.isDefaultThrottled()) {
            return
        }

        if (songInfoList.isEmpty() || songInfoList[0] == null) {
            return
        }
        // Only the first song decides the shortcuts below, each of which returns without showing
        // the dialog.
        val song = songInfoList[0]
        // A VIP song reports quality 21 straight away.
        if (song.isVipSong()) {
            listener.onQualitySelected(21)
            return
        }
        // If the player API accepts quality 20 for the song, that quality is reported directly.
        if (OpenApiSDK.getPlayerApi().getSongCanPlayQuality(song, 20)) {
            listener.onQualitySelected(20)
            return
        }
        // An unplayable song gets a download alert if it can be downloaded, or a toast otherwise.
        if (!SongQualityHelper.isSongPlayable(song)) {
            if (song.canDownloadSong()) {
                runOnMainThread {
                    BlockAlertHelper.showAlertWithRunnables(
                        ActivityUtils.getTopActivity(),
                        song,
                        5,
                        0,
                    )
                }
            } else {
                ToastBuilder.showShortKey("no_play_song_quality")
            }
            return
        }
        val downloadedQuality = DownloadManager.getDownloadedQuality(song)
        // A song already downloaded at the best quality chosen by SongStrategy needs no dialog, so
        // a toast says so.
        if (DownloadManager.isSongDownloaded(song) && song.canDownloadSong() && downloadedQuality != null
            && SongStrategy.selectBestQuality(song) == downloadedQuality
        ) {
            ToastBuilder.showShortKey("already_download_highest")
            return
        }
        // The mode fields are set right after show3 and must be in place before viewModel is first
        // read, since that first read picks the view-model type.
        super.show3(manager, tag)
        this.listener = listener
        this.songInfoList = songInfoList
        isDownloadMode = true
    }

    override fun getDefaultSize(): Pair<Int, Int> {
        val isPortrait = UIResolutionHandle.isCurrentPortrait()
        try {
            // Items are built first so that card width and listHeight match the current list. A
            // failure is only logged, and the last values are used.
            viewModel.buildQualityItems()
        } catch (e: Exception) {
            MLog.e(TAG, "getViewLayout", e)
        }
        return when {
            // In portrait the card width is used as getCardWidth returns it, while in landscape it
            // is converted from dp. The height is converted from dp in both cases.
            isPortrait -> viewModel.getCardWidth() to viewModel.listHeight.dpToPxInt()
            else -> viewModel.getCardWidth().dpToPxInt() to viewModel.listHeight.dpToPxInt()
        }
    }

    companion object {
        private const val TAG = "SongQualityDialogV3"
    }
}
