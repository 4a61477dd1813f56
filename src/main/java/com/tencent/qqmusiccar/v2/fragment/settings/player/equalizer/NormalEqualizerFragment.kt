/*
 * Lets the user pick a preset sound effect or draw a custom ten-band curve, and shows the saved
 * choice. The preset list keeps the off entry at index 0 and the custom curve at index 1, followed
 * by the SDK presets, and both picker widgets read that same list. Portrait layouts pick from a
 * four-column grid; other layouts use the DTS mode selector. Either way a pick goes through
 * dispatchItemSelected, which saves the item and redraws the bands. Dragging a band builds a new
 * custom item in slot 1 and saves it, and onResume reapplies whatever the view model holds as
 * current.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player.equalizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.EqualizerItem
import com.tencent.qqmusic.ui.customview.equalizer.DTSModeSelector
import com.tencent.qqmusic.ui.customview.equalizer.EqualizerView
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.GridSpaceItemDecoration
import com.tencent.qqmusiccar.v2.fragment.settings.adapter.SettingsRadioListAdapter
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel

/**
 * 音效设置页面
 */
@QQMusicCarNavDestination
class NormalEqualizerFragment : BaseFragment() {

    /**
     * Assigned once in init, so it exists before any view callback runs.
     */
    private val settingsViewModel: SettingsViewModel

    private var dtsModeSelector: DTSModeSelector? = null

    private var equalizerView: EqualizerView? = null

    private var equalizerBandsList: LinearLayoutCompat? = null

    /**
     * Positions 0 and 1 are fixed and drive the when branches and the slot-1 writes below; slot 1
     * starts as the SDK default curve.
     */
    private val equalizerItems = mutableListOf(
        EqualizerItem.CLOSE, OpenApiSDK.getEqualizerApi().getDefaultEqualizer()
    )

    /**
     * Only set in portrait; stays null otherwise, so its safe calls do nothing there.
     */
    private var recyclerView: RecyclerView? = null
    private var equalizerAdapter: EqualizerAdapter? = null

    init {
        // Taking the view model from the application scope means every fragment using this owner
        // gets the same SettingsViewModel, and it outlives this fragment.
        val viewModelStoreOwner: ViewModelStoreOwner = MusicApplication.getInstance()
        settingsViewModel = ViewModelProvider(viewModelStoreOwner)[SettingsViewModel::class.java]
    }

    override fun getLayoutId(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is chosen through UIResolutionHandle, so the portrait and landscape files can
        // hold different picker views.
        return inflater.inflate(
            UIResolutionHandle.resolveLayoutRes(R.layout.fragment_normal_equalizer),
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //使用自定义的 EqualizerView
        equalizerView = view.findViewById(R.id.equalizer_view)
        equalizerView?.setDrawLines(false) //竖线关了
        equalizerView?.setBandCount(10) //10个点条
        equalizerView?.setMax(6) //中间点是0，所以范围是-6 ~ 6
        equalizerView?.setMin(-6)
        equalizerView?.setSeekBarTrackWidth(3.dpToPxInt()) //background
        equalizerView?.setSeekBarTrackColor(resources.getColor(R.color.equalizer_progress_bar_bg))
        equalizerView?.setSeekBarProgressWidth(3.dpToPxInt()) //progress
        equalizerView?.setSeekBarProgressColor(resources.getColor(R.color.item_recommend_personality_radio_background))
        equalizerView?.setThumbDrawableNormal(R.drawable.icon_equalizer_thumb)
        equalizerView?.setThumbDrawablePressed(R.drawable.icon_equalizer_thumb)
        // The bands show the off curve until onResume loads the saved item.
        equalizerView?.setProgress(
            *EqualizerItem.CLOSE.floatArrayEQ()
        )

        equalizerBandsList = view.findViewById(R.id.equalizer_bands_list)
        // Presets from an earlier view are dropped before appending, so the list holds each
        // preset once even after the view is recreated.
        equalizerItems.subList(2, equalizerItems.size).clear()
        // SDK presets go after the two fixed slots, so their positions start at 2.
        equalizerItems.addAll(OpenApiSDK.getEqualizerApi().getEqualizerItems())

        if (UIResolutionHandle.isCurrentPortrait()) {
            recyclerView = view.findViewById(R.id.mode_recyclerView)
            // The adapter gets the same list object, so later writes to slot 1 are seen when rows
            // are bound again.
            equalizerAdapter = EqualizerAdapter(equalizerItems)
            recyclerView?.adapter = equalizerAdapter
            recyclerView?.layoutManager = GridLayoutManager(
                requireContext(),
                4
            )  // 4列
            recyclerView?.addItemDecoration(
                GridSpaceItemDecoration(
                    4, // 列数
                    DensityUtils.getDimenPixelSize(R.dimen.dp_6_5),  // 水平间距
                    DensityUtils.getDimenPixelSize(R.dimen.dp_6_5),  // 垂直间距
                )
            )
            // The adapter hands over only the item, so the position comes from indexOf, the first
            // equal entry in the list.
            equalizerAdapter?.setOnItemSelectedListener {
                dispatchItemSelected(equalizerItems.indexOf(it), it)
                equalizerAdapter?.setSelectedPosition(equalizerItems.indexOf(it))
            }
        } else {
            dtsModeSelector = view.findViewById(R.id.mode_selector)
            dtsModeSelector?.setDTSEqualizerItemList(equalizerItems)
            //音效模式切换监听
            dtsModeSelector?.setOnItemChangeListener { position, item ->
                dispatchItemSelected(position, item)
            }
        }
        // onProgressChanged is empty, so nothing is saved while dragging; only a committed drag
        // changes state.
        val listener: EqualizerView.EqualizerListener = object : EqualizerView.EqualizerListener {
            override fun onProgressChanged(fromUser: Boolean, vararg progress: Int) {
            }

            override fun onProgressCommitted(vararg progress: Int) {
                // A committed drag replaces slot 1 with a custom item built from the ten band
                // values; then both pickers mark slot 1 and the new curve is saved.
                equalizerItems[1] = EqualizerItem.updateCustomEqualizerItem(progress)
                dtsModeSelector?.setSelectedItem(1, false)
                equalizerAdapter?.setSelectedPosition(1)
                settingsViewModel.saveCustomEqualizer(equalizerItems[1])
            }
        }
        equalizerView?.setEqualizerListener(listener)
    }

    override fun onResume() {
        super.onResume()
        //读取当前保存的音效模式
        val currentEqualizerItem = settingsViewModel.currentEqualizerItem()
        // The picker selection and the band values are set between beginUpdate and endUpdate, in
        // that order.
        getPageWatcherOwner().beginUpdate()
        // Only one of the two pickers exists per orientation, so the other call is skipped by its
        // null check.
        dtsModeSelector?.setSelectedItem(equalizerItems.indexOf(currentEqualizerItem), true)
        equalizerAdapter?.setSelectedPosition(equalizerItems.indexOf(currentEqualizerItem), true)
        equalizerView?.setProgress(
            *currentEqualizerItem.floatArrayEQ()
        )
        getPageWatcherOwner().endUpdate()
    }

    /**
     * 音效模式切换
     */
    private fun dispatchItemSelected(
        position: Int,
        item: EqualizerItem?
    ) {
        // Null picks are ignored before anything is saved or redrawn.
        if (item == null) {
            return
        }
        // Every non-null pick is saved through saveCustomEqualizer, whatever its position.
        settingsViewModel.saveCustomEqualizer(item)
        when (position) {
            // Off dims the bands and their labels to half opacity, blocks touch and resets them to
            // the off curve, so no curve can be dragged while sound effects are off.
            0 -> {
                //设置调音条为未选中状态
                equalizerView?.touchDisabled = true
                equalizerView?.alpha = 0.5f
                equalizerBandsList?.alpha = 0.5f
                //调音条恢复为关闭状态的数值
                equalizerView?.setProgress(
                    *EqualizerItem.CLOSE.floatArrayEQ()
                )
            }

            // The custom slot and presets both re-enable touch and show the item's own curve. For
            // example, picking position 3 restores full opacity and draws that preset's values.
            1 -> {
                equalizerView?.touchDisabled = false
                equalizerView?.alpha = 1f
                equalizerBandsList?.alpha = 1f
                equalizerView?.setProgress(*item.floatArrayEQ())
            }

            else -> {
                equalizerView?.touchDisabled = false
                equalizerView?.alpha = 1f
                equalizerBandsList?.alpha = 1f
                equalizerView?.setProgress(*item.floatArrayEQ())
            }
        }
    }

    companion object {}

    /**
     * Binding reads mList by position rather than the data argument, so a row shows whatever the
     * shared list holds at that index.
     */
    private class EqualizerAdapter(
        private val mList: List<EqualizerItem>
    ) : SettingsRadioListAdapter<EqualizerItem, EqualizerViewHolder>(mList) {

        override fun onBindItem(
            holder: EqualizerViewHolder,
            position: Int,
            data: EqualizerItem,
            selected: Boolean
        ) {
            holder.bind(mList[position], selected)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): EqualizerViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_settings_equalizer_radio_item, parent, false);
            return EqualizerViewHolder(view)
        }

    }

    /**
     * Each row shows one item name, and its selected state follows the radio selection.
     */
    private class EqualizerViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Stays null if the inflated row has no such id, and bind then changes nothing.
         */
        private val titleView: AppCompatTextView? =
            itemView.findViewById(R.id.settings_equalizer_button_title)

        fun bind(
            equalizerItem: EqualizerItem,
            selected: Boolean
        ) {
            titleView?.text = equalizerItem.name
            // Setting isSelected lets state-based drawables and colours mark the chosen row.
            titleView?.isSelected = selected
        }
    }
}
