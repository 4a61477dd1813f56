/*
 * Shows the sub-styles of one immersive lyric style in a grid, lets the user pick some or all of
 * them, and applies that choice through CarouselLyricStyleManager. The parent StyleData comes in
 * through the fragment arguments. If it is a PlayerStyleData, its children are parsed into
 * styleDataList, and idToPosition maps each child id to its adapter row. The picked children live
 * in StyleDataSelectViewModel; its count flow drives the select-all toggle, the apply button and
 * full rebinds. Manager callbacks arrive through carouselListener, which finds a row by id and
 * sends it a state payload, so their row updates depend on parsePlayerStyleData having filled the
 * map.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.model.StyleData
import com.tencent.qqmusic.openapisdk.playerui.CarouselLyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.OnCarouselStyleSettingListener
import com.tencent.qqmusic.openapisdk.playerui.formatMegabytes
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.setIconScaleEffect
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.BaseDressUpItemHolder
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.ImmersionLyricStylePreviewItemHolder
import com.tencent.qqmusiccar.v2.fragment.settings.player.style.PlayerStyleCleanAdapter
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.viewmodel.common.StyleDataSelectViewModel
import com.tencent.qqmusiccommon.util.runOnMainThread
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

@QQMusicCarNavDestination(isShowPlayBar = false)
class ImmersionLyricStylePreViewFragment : BaseFragment() {

    private var layoutManager: GridLayoutManager? = null
    private lateinit var adapter: CleanAdapter
    private var multipleChoiceLayout: LinearLayoutCompat? = null
    private var multipleChoiceBox: AppCompatImageView? = null
    private var multipleChoiceText: AppCompatTextView? = null
    /**
     * The parent style read from the "style_data" argument in onCreate. Parsing, applying and the
     * in-use check only act when it is a PlayerStyleData.
     */
    private var styleData: StyleData? = null
    private var applyButton: Button? = null
    private var progressBar: ProgressBar? = null

    /**
     * Megabyte-style total of the selected children whose files are not yet on disk.
     * updateDownloadSize recomputes it, and onApplyClick passes it to setCarouselLyricStyleAsync.
     */
    private var downloadSize = 0F

    private val viewModel by lazy {
        ViewModelProvider(this)[StyleDataSelectViewModel::class.java]
    }

    private fun getStyleDataSelectViewModel(): StyleDataSelectViewModel {
        return viewModel
    }

    /**
     * Parsed children in adapter order. The adapter is given this same list instance.
     */
    private val styleDataList = arrayListOf<PlayerStyleData>()
    /**
     * Child id to row index. It is filled on the main thread but read by getPosition from manager
     * callbacks that may run on other threads, which is why it is a concurrent map. A child with a
     * null id is stored under -1, and a repeated id keeps the last index.
     */
    private val idToPosition = ConcurrentHashMap<Long, Int>()

    companion object {

        // Puts the parent style under "style_data", the key onCreate reads back, and navigates
        // here.
        fun open(styleData: StyleData) {
            val bundle = Bundle()
            bundle.putParcelable("style_data", styleData)
            NavControllerProxy.navigateTo(ImmersionLyricStylePreViewFragment::class.java, bundle)
        }
    }

    private var carouselListener: OnCarouselStyleSettingListener? = object : OnCarouselStyleSettingListener {
        // Each listed child that has a known row gets the start-state payload instead of a full
        // rebind.
        override fun onStyleListUpdated(original: PlayerStyleData?, styles: List<PlayerStyleData>?) {
            runOnMainThread {
                styles?.forEach {
                    this@ImmersionLyricStylePreViewFragment.getPosition(it)?.let { position ->
                        adapter.notifyItemChanged(position, BaseDressUpItemHolder.startState)
                    }
                }
            }
        }

        override fun onStyleSelected(styleData: PlayerStyleData?) {
            runOnMainThread {
                updateActionState()
            }
        }

        override fun onStyleSave(styleData: PlayerStyleData?, subStyleData: PlayerStyleData) {
        }

        override fun onStyleApply(styleData: PlayerStyleData?, subStyleData: PlayerStyleData) {
            this@ImmersionLyricStylePreViewFragment.getPosition(subStyleData)?.let { position ->
                runOnMainThread {
                    adapter.notifyItemChanged(position, BaseDressUpItemHolder.failState)
                    ToastBuilder.showKeyWarningToast("PLAYER_STYLE_SET_FAIL")
                }
            }
        }

        // Progress events for other parent styles are dropped by comparing the parent id with this
        // page's style. The button and bar show the rounded progress, for example 42.7 becomes 42,
        // while the row gets "progressState:<originProgress>" as a string payload.
        override fun onStyleTransformed(
            styleData: PlayerStyleData?,
            subStyleData: PlayerStyleData,
            progress: Float,
            originProgress: Float
        ) {
            // 忽略其他任务
            if (this@ImmersionLyricStylePreViewFragment.styleData == null) return
            if (styleData?.id != this@ImmersionLyricStylePreViewFragment.styleData?.id) return
            this@ImmersionLyricStylePreViewFragment.getPosition(subStyleData)?.let { position ->
                runOnMainThread {
                    val p = progress.toInt()
                    progressBar?.progress = p
                    view?.let { v -> applyButton?.text = "${v.context.getString(R.string.player_preview_cur_style_downloading)}（$p%）" }
                    adapter.notifyItemChanged(
                        position,
                        "${BaseDressUpItemHolder.progressState}:${originProgress.toInt()}"
                    )
                }
            }
        }

        // A preview event marks only the matching row with the success state.
        override fun onStylePreview(styleData: PlayerStyleData?, subStyleData: PlayerStyleData) {
            this@ImmersionLyricStylePreViewFragment.getPosition(subStyleData)?.let { position ->
                runOnMainThread {
                    adapter.notifyItemChanged(
                        position,
                        BaseDressUpItemHolder.successState
                    )
                }
            }
        }

        override fun onStyleRemoved(styleData: PlayerStyleData?) {
            runOnMainThread {
                ToastBuilder.showKeyToast(toastKey = "PLAYER_STYLE_SET_SUCCESS")
            }
        }

        // Shows the set-fail toast and then recomputes the apply button, since the selection may
        // no longer match the current style.
        override fun onStyleNameChanged(styleData: PlayerStyleData?, styleName: String?) {
            runOnMainThread {
                ToastBuilder.showKeyToast(toastKey = "PLAYER_STYLE_SET_FAIL")
                updateActionState()
            }
        }
    }

    /**
     * The listener is registered before any view exists, and onDestroy removes it. On API 33 and
     * higher the typed getParcelable overload is used, and older releases fall back to the untyped
     * one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CarouselLyricStyleManager.setSettingListener(carouselListener)
        styleData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("style_data", StyleData::class.java)
        } else {
            arguments?.getParcelable("style_data")
        }
        // Any change of the current player style can switch the button between "使用中" and the
        // download-size label, so it is recomputed.
        LyricStyleManager.observe(this) {
            updateActionState()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_immersion_lyric_style_preview, container, false)
    }

    /**
     * The adapter is built here, before parsePlayerStyleData and observeViewModel, because both
     * touch it. Attaching the adapter and layout manager is deferred with post to run after the
     * view's queued work.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMultipleChoice(view)
        initTitleBar(view)
        updateVipIcon(view, styleData)
        val contentView = view.findViewById<RecyclerView>(R.id.immersion_lyric_content)
        adapter = PlayerStyleCleanAdapter(this) {
            selectStyle(it)
        }
        adapter.registerHolders(ImmersionLyricStylePreviewItemHolder::class.java)
        contentView.post {
            setupRecyclerView(contentView)
        }
        initApplyButton(view)

        parsePlayerStyleData()
        observeViewModel()
        pageWatcherOwner.onComposeEnd()
    }

    /**
     * Does nothing unless the parent is a PlayerStyleData. Parsing runs in a coroutine, and the
     * list, adapter data and id map are rebuilt together before syncSelection seeds the selection.
     */
    private fun parsePlayerStyleData() {
        (styleData as? PlayerStyleData)?.let {
            lifecycleScope.launch {
                val list = CarouselLyricStyleManager.parsePlayStyleDataList(it)
                styleDataList.clear()
                styleDataList.addAll(list)
                adapter.setData(styleDataList)
                idToPosition.clear()
                styleDataList.forEachIndexed { idx, item -> idToPosition[item.id ?: -1] = idx }
                syncSelection()
            }
        }
    }

    private fun initApplyButton(view: View) {
        progressBar = view.findViewById(R.id.progress)
        applyButton = view.findViewById(R.id.btn_apply)
        applyButton?.setOnClickListener { onApplyClick(it) }
    }

    /**
     * Applies only when the parent is a PlayerStyleData, the current selection is not already in
     * use, and the manager reports the parent as a different parent style. Otherwise it only logs.
     */
    private fun onApplyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        val saveStyleData = styleData as? PlayerStyleData
        if (saveStyleData == null) {
            MLog.e("ImmersionLyricStylePreViewFragment", "mStyleData is null")
        } else {
            if (isCurrentStyleInUse())  {
                MLog.e("ImmersionLyricStylePreViewFragment", "is inuse")
            } else if (CarouselLyricStyleManager.isDifferentParentStyle(saveStyleData)) {
                // Despite the name, this holds the selected PlayerStyleData objects themselves.
                // Entries of any other type are dropped.
                val selectedIds = getStyleDataSelectViewModel().getSelectedStyles()
                    .mapNotNull { it as? PlayerStyleData }
                    .toList()
                saveStyleData.from = 1
                CarouselLyricStyleManager.setCarouselLyricStyleAsync(saveStyleData, selectedIds, downloadSize)
            } else {
                MLog.e("ImmersionLyricStylePreViewFragment", "is not allowed setting")
            }
        }
    }

    private fun initMultipleChoice(view: View) {
        multipleChoiceLayout = view.findViewById(R.id.multiple_choice_layout)
        multipleChoiceBox = view.findViewById(R.id.multiple_choice_box)
        multipleChoiceText = view.findViewById(R.id.multiple_choice_text)
        multipleChoiceLayout?.setOnClickListener { onMultipleChoiceClick(it) }
    }

    /**
     * Works as a toggle: with every child picked it clears the selection, otherwise it adds all
     * children.
     */
    private fun onMultipleChoiceClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (isAllSelected()) {
            getStyleDataSelectViewModel().reset()
        } else {
            getStyleDataSelectViewModel().addStyles(styleDataList)
        }
    }

    /**
     * If this parent is already the current player style, each option-config key parsed as a Long
     * toggles the matching child. Keys that do not parse, or that match no child, are skipped. Any
     * other parent starts with all children selected.
     */
    private fun syncSelection() {
        val frontStyle = LyricStyleManager.getCurrentPlayerStyle()
        if (frontStyle.id == styleData?.id) {
            frontStyle.diyConfig?.optionConfig?.keys?.forEach { inuseId ->
                val inuse = inuseId.toLongOrNull()
                styleDataList.firstOrNull { it.id == inuse }?.let { getStyleDataSelectViewModel().toggleStyle(it) }
            }
        } else {
            getStyleDataSelectViewModel().addStyles(styleDataList)
        }
        updateSelectAllState()
        updateActionState()
    }

    private fun initTitleBar(view: View) {
        view.findViewById<AppCompatImageView>(R.id.back).apply {
            setIconScaleEffect()
            setOnClickListener { onBackClick(it) }
        }
        // Falls back to the fixed title when the style has no name. getTitleResId returns 0, so
        // the title is set here.
        view.findViewById<TextView>(R.id.tv_title).text = styleData?.name ?: "沉浸式歌词样式"
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        NavControllerProxy.navigateUp()
    }

    private fun selectStyle(styleData: StyleData) {
        getStyleDataSelectViewModel().toggleStyle(styleData)
    }

    private fun isSelectionEmpty(): Boolean {
        // Reads the view model's current count value without waiting for the flow.
        return getStyleDataSelectViewModel().count.value <= 0
    }

    /**
     * True only when this parent is the current style, the option config has as many keys as there
     * are selected children, and every selected id appears as a key. For example, with keys
     * {"11","12"}, a selection of 11 and 12 is true, 11 alone fails the size check, and 11 and 13
     * fails the key check. An empty selection is false.
     */
    private fun isCurrentStyleInUse(): Boolean {
        val frontStyle = LyricStyleManager.getCurrentPlayerStyle()
        MLog.i("ImmersionLyricStylePreViewFragment", "currentLyricStyle.id = ${frontStyle.id}, mStyleData.id = ${styleData?.id}")
        if (frontStyle.id == styleData?.id) {
            val idMap = frontStyle.diyConfig?.optionConfig
            if (idMap != null && idMap.size == getStyleDataSelectViewModel().count.value) {
                val selectedStyles = getStyleDataSelectViewModel().getSelectedStyles()
                return selectedStyles.any() && selectedStyles.all { idMap[it.id.toString()] != null }
            }
        }
        return false
    }

    /**
     * Dims the button, restores its default label and background, blocks clicks and hides the
     * progress bar.
     */
    private fun disableApplyButton() {
        applyButton?.apply {
            alpha = 0.4f
            text = "立即使用"
            background = ContextCompat.getDrawable(
                context,
                R.drawable.skin_b1_all_radius_50dp
            )
            isClickable = false
        }
        progressBar?.visibility = View.INVISIBLE
    }

    /**
     * Clears the background, restores full opacity and clickability, and shows the progress bar.
     */
    private fun enableApplyButton() {
        applyButton?.apply {
            alpha = 1.0f
            background = null
            isClickable = true
        }
        progressBar?.visibility = View.VISIBLE
    }

    /**
     * Compares the count with the list size, so an empty list with an empty selection counts as
     * all selected.
     */
    private fun isAllSelected(): Boolean {
        return getStyleDataSelectViewModel().count.value == styleDataList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        lifecycleScope.launch {
            getStyleDataSelectViewModel().count.collect {
                updateSelectAllState()
                (styleData as? PlayerStyleData)?.let {
                    if (CarouselLyricStyleManager.isDifferentParentStyle(it)) {
                        updateActionState()
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.adapter = adapter
        val spanCount = getSpanCount()
        layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.layoutManager = layoutManager
        // Grid spacing comes from StyleChildFragment, and the span count is passed so the
        // decoration matches the columns.
        val itemDecoration = MyItemDecoration(spanCount, StyleChildFragment.gridSpacingFloat, StyleChildFragment.gridSpacing)
        recyclerView.addItemDecoration(itemDecoration)
    }

    private fun getSpanCount(): Int {
        // Maps the resolution type to a column count: types 2 and 3 give 4, type 4 gives 5, types
        // 1 and 6 give 3, and any other type gives 4.
        return when (UIResolutionHandle.getResolutionType()) {
            2, 3 -> 4
            4 -> 5
            6 -> 3
            1 -> 3
            else -> 4
        }
    }

    /**
     * Returns null for a null id or an id that is not in the map, so callbacks skip children that
     * are not shown.
     */
    private fun getPosition(styleData: StyleData): Int? {
        return styleData.id?.let { idToPosition[it]?.takeIf { pos -> pos >= 0 } }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateActionState() {
        if (isSelectionEmpty()) {
            disableApplyButton()
        } else {
            enableApplyButton()
            if (isCurrentStyleInUse()) {
                adapter.notifyDataSetChanged()
                applyButton?.text = "使用中"
            } else {
                updateDownloadSize()
            }
        }
    }

    /**
     * Adds zipSize for each selected child whose resource, checked by id and zipMd5, is missing. A
     * null id is checked as 0. For example, with two children selected, one already on disk and
     * one missing with zipSize 3.5, the total is 3.5 and the label shows the formatted size. A
     * total of 0 shows the plain label.
     */
    private fun updateDownloadSize() {
        downloadSize = 0f
        getStyleDataSelectViewModel().getSelectedStyles().forEach {
            if (!PlayerStyleFileUtils.isResourceExist(it.id ?: 0L, it.zipMd5)) {
                downloadSize += it.zipSize
            }
        }
        applyButton?.text = if (downloadSize > 0) {
            "立即使用（${formatMegabytes(downloadSize)} MB）"
        } else {
            "立即使用"
        }
    }

    /**
     * The box state and its label follow isAllSelected, so an empty list also shows "取消全选".
     */
    private fun updateSelectAllState() {
        val isAll = isAllSelected()
        multipleChoiceBox?.isSelected = isAll
        multipleChoiceText?.text = if (isAll) "取消全选" else "全选"
    }

    private fun updateVipIcon(view: View, styleData: StyleData?) {
        val vipIcon = view.findViewById<ImageView>(R.id.player_vip_icon)
        val vipRes = getVipIconRes(styleData)
        if (vipRes > 0) {
            vipIcon.visibility = View.VISIBLE
            vipIcon.setImageResource(vipRes)
        } else {
            vipIcon.setImageDrawable(null)
            vipIcon.visibility = View.GONE
        }
    }

    /**
     * vipLevel 1 gives the green icon and 2 gives the super icon. Any other value, including null,
     * returns 0, which makes updateVipIcon hide the view.
     */
    private fun getVipIconRes(styleData: StyleData?): Int {
        return when (styleData?.vipLevel) {
            1 -> R.drawable.icon_green_vip
            2 -> R.drawable.icon_super_vip
            else -> 0
        }
    }

    override fun getTitleResId(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        pageWatcherOwner.onPageResume()
    }

    /**
     * The listener reference is cleared and the manager's listener is reset to null, so callbacks
     * stop reaching this destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        carouselListener = null
        CarouselLyricStyleManager.setSettingListener(null)
    }
}
