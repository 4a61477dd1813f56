/*
 * Shows a dialog where the user picks an audio quality before downloading one or more songs, then
 * passes the chosen quality code to a callback and closes. For a single song, showInActivity can
 * refuse to open and show a toast instead. Once the view exists, a coroutine on the IO dispatcher
 * filters and sorts the quality rows and marks a default. It then switches to the main dispatcher
 * to fill the adapter, show the membership notice and resize the window. The window height comes
 * from the row count and is set again after the notice is laid out, since only then is its height
 * known.
 */
package com.tencent.qqmusiccar.v2.ui.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.urlmanager.fromBitRate
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.musicdownload.SongStrategy
import com.tencent.qqmusiccar.v2.activity.player.controller.SongQualityHelper
import com.tencent.qqmusiccar.v2.ext.getLocalFilePath
import com.tencent.qqmusiccar.v2.ui.dialog.base.BaseDialogFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v2.view.PageStateView
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Deprecated("")
open class DownloadSongQualitySelectDialog : BaseDialogFragment(), SkinCompatSupportable {
    private lateinit var recyclerView: RecyclerView
    private lateinit var downloadText: AppCompatTextView
    private lateinit var downloadNotice: AppCompatTextView

    /**
     * Candidate rows, each a quality code with a size of 0L; the filter in onViewCreated keeps
     * only rows with a positive size and hasSong.
     */
    private val qualityOption21 = DownloadSongQualityData(21, 0L)
    private val qualityOption12 = DownloadSongQualityData(12, 0L)
    private val qualityOption13 = DownloadSongQualityData(13, 0L)
    private val qualityOption6 = DownloadSongQualityData(6, 0L)
    private val qualityOption5 = DownloadSongQualityData(5, 0L)
    private val qualityOption4 = DownloadSongQualityData(4, 0L)
    /**
     * A single entry switches showInActivity and applyDefaultSelection to per-song logic; any
     * other count uses the preferred download type.
     */
    private val songInfos = mutableListOf<SongInfo>()

    /**
     * Receives the chosen quality code from the download button or from the automatic
     * single-option path; by default it does nothing.
     */
    private var onQualitySelected: (quality: Int) -> Unit = {_ -> }
    private val adapter = DownloadSongQualityAdapter()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.download_song_quality_content, container, false)
    }

    override fun isAdjustForInsets(): Boolean {
        return false
    }

    override fun showInActivity() {
        if (songInfos.size == 1) {
            val song = songInfos[0]
            if (!SongQualityHelper.isSongPlayable(song)) {
                ToastBuilder.showShortKeyText("no_play_song_quality")
                return
            }
            // The quality of the current file comes from the bitrate of song.filePath. If it
            // already equals the best quality SongStrategy picks, a toast is shown instead of the
            // dialog.
            val bitrate = SongInfoHelper.getBitrateForQuality(song, song.filePath)
            val quality = fromBitRate(bitrate)
            val selectBestQuality = SongStrategy.selectBestQuality(song)
            if (selectBestQuality == quality) {
                ToastBuilder.showShortKeyText("already_download_highest")
                return
            }
            super.showInActivity()
        } else {
            // With zero or several songs, the dialog opens without these checks.
            super.showInActivity()
        }
    }

    override fun applySkin() {
        // Rebuilds the spans so they pick up colors from the current skin. The guard is needed
        // because applySkin can run before onViewCreated assigns the view, or while the notice is
        // hidden.
        if (::downloadNotice.isInitialized && downloadNotice.visibility == View.VISIBLE) {
            val noticeText = buildNoticeText()
            downloadNotice.text = noticeText // 重设样式
        }
    }

    override fun onPause() {
        super.onPause()
        dismissIfNeeded()
    }

    override fun onStart() {
        super.onStart()
        // Sizes the window from the current adapter count. Before data arrives the count is 0, so
        // the list area is the 50dp placeholder; onViewCreated resizes the window again later.
        setWindowHeightInternal(computeContentHeight())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        downloadText = view.findViewById(R.id.download)
        downloadNotice = view.findViewById(R.id.vip_download_notice)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        val pageStateView = view.findViewById<PageStateView>(R.id.page_state_view)

        pageStateView.visibility = View.VISIBLE
        downloadText.visibility = View.INVISIBLE
        pageStateView.showLoading("")
        // Option filtering and default marking run off the main thread; every view change happens
        // in the nested Main launch.
        lifecycleScope.launch(Dispatchers.IO) {
            // Started before the work, so when it is awaited the total wait is at least 200ms
            // counted from here, not from the end of the work.
            val job = async {
                delay(200)
            }
            preloadData()
            val allOptions =
                arrayListOf(
                    qualityOption21,
                    qualityOption12,
                    qualityOption13,
                    qualityOption6,
                    qualityOption5,
                    qualityOption4
                )
            val visibleOptions = allOptions
                    .filter { it.size > 0 && it.hasSong }
                    .sortedByDescending { it.quality }
            // Sets defaultSelected on the option objects before the adapter receives them.
            applyDefaultSelection(visibleOptions)
            // A single option is picked automatically; keep the loading state shown for at least the delay
            if (visibleOptions.size == 1) {
                job.await()
            }
            lifecycleScope.launch(Dispatchers.Main) {
                pageStateView.visibility = View.GONE
                adapter.setData(visibleOptions)
                downloadNotice.text = buildNoticeText()
                // The notice appears only if some kept option has a non-zero icon.
                val hasVisibleQuality = allOptions.any {
                    it.size > 0 && it.icons.any { icon -> icon != 0 } && it.hasSong
                }
                downloadNotice.visibility = if (hasVisibleQuality) View.VISIBLE else View.GONE

                // When only one option remains, it is reported and the dialog dismissed without
                // waiting for a click.
                if (visibleOptions.size == 1) {
                    onQualitySelected(visibleOptions[0].quality)
                    dismiss()
                }
                downloadText.visibility = View.VISIBLE
                // Posting delays the resize until the notice has been laid out, so its measured
                // height is used instead of 0.
                if (downloadNotice.visibility == View.VISIBLE) {
                    downloadNotice.post {
                        updateWindowHeightAfterNotice()
                    }
                } else {
                    setWindowHeightInternal(computeContentHeight())
                }
            }
        }
        downloadText.setOnClickListener { onViewClicked(it) }
    }

    private fun preloadData() {
    }

    /**
     * Example: 3 rows give 3 × 65dp = 195dp, plus 97dp and 32dp, for 324dp in total; each part is
     * converted to pixels separately.
     */
    private fun computeContentHeight(): Int {
        val itemCount = adapter.itemCount

        val listHeight = if (itemCount == 0) {
            DensityUtils.instance.dpToPx(50f)
        } else {
            DensityUtils.instance.dpToPx(65f) * itemCount
        }
        return listHeight + DensityUtils.instance.dpToPx(97f) + DensityUtils.instance.dpToPx(32f)
    }

    private fun buildNoticeText(): SpannableStringBuilder {
        // Without an attached context the skin colors cannot be resolved, so an empty text is
        // returned.
        val ctx = context ?: return SpannableStringBuilder()
        // Uses three separate span objects because one span instance can cover only one range in
        // the combined builder; reusing colorSpan1 for part3 would leave one part without its
        // color.
        val colorSpan1 = ForegroundColorSpan(SkinCompatResources.getColorFromContext(ctx, R.color.white_80))
        val colorHighlight = ForegroundColorSpan(SkinCompatResources.getColorFromContext(ctx, R.color.brand_highlight_color))
        val colorSpan2 = ForegroundColorSpan(SkinCompatResources.getColorFromContext(ctx, R.color.white_80))

        val part1 = SpannableString("此歌曲下载后仅限 ").apply {
            setSpan(colorSpan1, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val part2 = SpannableString("会员期内").apply {
            setSpan(colorHighlight, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val part3 = SpannableString("本地播放").apply {
            setSpan(colorSpan2, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return SpannableStringBuilder().append(part1).append(part2).append(part3)
    }

    /**
     * Reports whichever quality the adapter currently holds as selected.
     */
    private fun onViewClicked(view: View) {
        onQualitySelected(adapter.getSelectedQuality())
        dismiss()
    }

    private fun applyDefaultSelection(options: List<DownloadSongQualityData>) {
        if (songInfos.size == 1) {
            val songInfo = songInfos[0]
            val localPath = songInfo.getLocalFilePath()
            // Maps each quality code to its row index in the descending list.
            val positionMap = HashMap<Int, Int>()
            options.forEachIndexed { index, dataBean ->
                positionMap[dataBean.quality] = index
            }
            // Example with rows 21, 13, 12, 6: a local file at quality 12 (index 2) gives index 1,
            // which preselects 13. A local file at 21, or at a quality not listed, gives -1, which
            // is clamped to 0 below. Without a local file, the preferred type's row is used, or
            // row 0 if that type is not listed.
            var position = if (Util4File.isFileExists(localPath)) {
                // Falls back to the preferred download type when the local bitrate maps to -1
                val quality = fromBitRate(SongInfoHelper.getBitrateForQuality(songInfo, localPath)).takeIf { it != -1 }
                // Options are sorted descending, so the previous index is the next higher quality
                (positionMap[quality ?: MusicPreferences.getInstance().preferedDownloadType] ?: 0) - 1
            } else {
                (positionMap[MusicPreferences.getInstance().preferedDownloadType] ?: 0)
            }
            // Clamps any out-of-range result to the first, highest-quality row.
            if (position < 0 || position >= options.size) {
                position = 0
            }
            options[position]?.defaultSelected = true
        } else {
            // With several songs, every row matching the preferred type is marked; if none
            // matches, no row is marked.
            val type = MusicPreferences.getInstance().preferedDownloadType
            options.forEach {
                if (it.quality == type) {
                    it.defaultSelected = true
                }
            }
        }
    }

    private fun setWindowHeightInternal(height: Int) {
        val window = dialog?.window
        if (window != null) {
            val widthFromRes = resources.getDimensionPixelSize(R.dimen.dp_157)
            // Before the first layout the decor width is 0. Treating it as unbounded lets the
            // dp_157 dimension win; otherwise the narrower of the two widths is used.
            val currentWidth = window.decorView.width.let { if (it > 0) it else Int.MAX_VALUE }
            val width = minOf(widthFromRes, currentWidth)
            window.setLayout(width, height)
        }
    }

    private fun updateWindowHeightAfterNotice() {
        // Adds the laid-out notice height and its top margin to the base height; the margin counts
        // as 0 when the layout params carry no margins.
        val total = computeContentHeight() + downloadNotice.height + ((downloadNotice.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
        setWindowHeightInternal(total)
    }
}
