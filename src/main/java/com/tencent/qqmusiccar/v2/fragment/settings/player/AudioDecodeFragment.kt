/*
 * Settings page that lets the user choose how audio is decoded: automatic, software or hardware. A
 * RecyclerView shows the three option codes through a radio-list adapter. The selected row follows
 * the player settings flow of a SettingsViewModel obtained from the application. Tapping automatic
 * writes the setting at once. Tapping software or hardware first opens a confirm dialog, and only
 * its confirm button writes the value; the collector then moves the selection when the flow
 * delivers the new settings.
 */
package com.tencent.qqmusiccar.v2.fragment.settings.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.QQMusicCarNavDestination
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.utils.Utils
import com.tencent.qqmusiccar.v2.ext.setGone
import com.tencent.qqmusiccar.v2.fragment.BaseFragment
import com.tencent.qqmusiccar.v2.fragment.settings.adapter.SettingsRadioListAdapter
import com.tencent.qqmusiccar.v2.view.ConfirmDialog
import com.tencent.qqmusiccar.v3.viewmodel.setting.SettingsViewModel
import kotlinx.coroutines.launch

@QQMusicCarNavDestination
class AudioDecodeFragment : BaseFragment() {

    companion object

    /**
     * Obtained with the application as ViewModelStoreOwner, so the instance outlives this fragment
     * and is shared with any other screen that asks the same provider. It is created when the
     * fragment is constructed, before onCreateView.
     */
    private val settingsViewModel: SettingsViewModel =
        ViewModelProvider(MusicApplication.getInstance())[SettingsViewModel::class.java]

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_settings_common_recycler_view, container, false)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustTopGuideline(view.findViewById<Guideline>(R.id.topGuideline))
        val subBack = view.findViewById<AppCompatImageView>(R.id.common_secondary_page_back)
        subBack.setOnClickListener {
            onBackClicked()
        }
        val titleTV = view.findViewById<AppCompatTextView>(R.id.tv_title)
        titleTV.text = "音频解码方式"
        // 3: automatic, 2: soft decode, 1: hard decode
        val mList = listOf(3, 2, 1)
        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(requireContext())
        val adapter = AudioDecodeAdapter(mList)
        rvList.adapter = adapter

        // Collected in the view lifecycle owner's scope, so collection ends when the view is
        // destroyed. A new view starts a new collection through onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            settingsViewModel.playerSettingsFlow().collect {
                // Maps the stored code to a row by its list position. For example, type 3 gives
                // index 0, type 2 gives index 1 and type 1 gives index 2; a code not in the list
                // gives -1.
                adapter.setSelectedPosition(mList.indexOf(it.audioDecodeType))
            }
        }
        adapter.setOnItemSelectedListener { value ->
            if (Utils.isThrottledFor("Default", 500)) return@setOnItemSelectedListener
            // Codes 2 and 1 only open a confirmation, code 3 is written directly, and any other
            // value does nothing.
            when (value) {
                2 -> {
                    openSoftDecodeDialog()
                }
                1 -> {
                    openHardDecodeDialog()
                }
                3 -> {
                    settingsViewModel.setAudioDecodeType(value)
                }
            }
        }
    }

    private fun onBackClicked() {
        activity?.onBackPressed()
    }

    private fun openSoftDecodeDialog() {
        // Returns without a dialog when the fragment has no activity. The cancel button gets no
        // listener, so dismissing the dialog leaves the stored setting unchanged.
        val activity = activity ?: return
        ConfirmDialog(
            activity,
            resources.getString(R.string.tv_dialog_choose_audio_soft_decode),
            resources.getString(R.string.tv_dialog_cancel),
            null,
            resources.getString(R.string.tv_dialog_confirm),
            { v ->
                selectSoftDecode(v)
            },
            Int.MAX_VALUE
        ).show()
    }

    /**
     * Works like the software dialog but uses the hardware prompt text; confirming writes code 1.
     */
    private fun openHardDecodeDialog() {
        val activity = activity ?: return
        ConfirmDialog(
            activity,
            resources.getString(R.string.tv_dialog_choose_audio_hard_decode),
            resources.getString(R.string.tv_dialog_cancel),
            null,
            resources.getString(R.string.tv_dialog_confirm),
            { v ->
                selectHardDecode(v)
            },
            Int.MAX_VALUE
        ).show()
    }

    /**
     * Called from the confirm button of the software dialog. It writes code 2, after which the
     * collector selects row 1.
     */
    private fun selectSoftDecode(v: View) {
        settingsViewModel.setAudioDecodeType(2)
    }

    /**
     * Called from the confirm button of the hardware dialog. It writes code 1, after which the
     * collector selects row 2.
     */
    private fun selectHardDecode(v: View) {
        settingsViewModel.setAudioDecodeType(1)
    }

    /**
     * Radio list over the option codes. The base adapter decides which position is selected and
     * passes that state into onBindItem.
     */
    private class AudioDecodeAdapter(
        mList: List<Int>
    ) : SettingsRadioListAdapter<Int, AudioDecodeViewHolder>(mList) {
        private val items = mList
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioDecodeViewHolder {
            // 填充布局
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_settings_radio_button_item,
                parent,
                false
            )
            return AudioDecodeViewHolder(view)
        }

        override fun onBindItem(holder: AudioDecodeViewHolder, position: Int, data: Int, isSelected: Boolean) {
            bindHolder(holder as AudioDecodeViewHolder, position, data, isSelected)
        }

        fun bindHolder(holder: AudioDecodeViewHolder, position: Int, data: Int, isSelected: Boolean) {
            holder.bind(data, isSelected)
        }
    }

    /**
     * Looks up the title, subtitle, VIP icon and switch icon once per holder, so rebinding a
     * recycled row does not search the view tree again.
     */
    private class AudioDecodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: AppCompatTextView = itemView.findViewById(R.id.settings_item_title)
        private val subtitleView: AppCompatTextView =
            itemView.findViewById(R.id.settings_item_subtitle)
        private val vipIcon: AppCompatImageView = itemView.findViewById(R.id.settings_vip_icon)
        private val switchIcon: AppCompatImageView = itemView.findViewById(R.id.settings_item_switch)
        /**
         * Sets the title and subtitle for the code and hides the VIP icon for all three codes. A
         * code outside 1 to 3 keeps the texts from the holder's previous binding.
         */
        fun bind(mode: Int, isSelected: Boolean) {
            when (mode) {
                2 -> {
                    titleView.text = "软件解码"
                    subtitleView.text = "适配大多数机型音乐播放，支持银河音效、均衡器音效设置"
                    vipIcon.setGone()
                }
                1 -> {
                    titleView.text = "硬件解码"
                    subtitleView.text = "可解决部分机型声音还原等兼容性问题"
                    vipIcon.setGone()
                }
                3 -> {
                    titleView.text = "自动选择"
                    subtitleView.text = "推荐配置，应用根据机型自动选择解码方式"
                    vipIcon.setGone()
                }
            }
            // Set for every code, so a recycled holder never keeps a stale selected mark on its
            // switch icon.
            switchIcon.isSelected = isSelected
        }
    }
}
