/*
 * Binds a SuperQualitySR row made of a switch, a title and a description. Clicking the switch
 * turns the row's quality (19, 18, 6 or 22) and the switch's current selection into a call on
 * QualitySongViewModel when isSongSet is 1, or on QualityPreferViewModel otherwise. The texts are
 * picked by quality, and in song-set mode they include the formatted songSize. Last, the row's
 * height and margins are set, and after layout the description's maximum width is capped to the
 * measured row width.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.scaleInt
import com.tencent.qqmusiccar.v3.model.setting.SuperQualitySR
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityPreferViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualitySongViewModel
import com.tencent.qqmusiccommon.util.music.QQMusicUtil

@BindLayout(R.layout.setting_item_sound_master_sr)
class SoundQualityMasterSRViewHolder(itemView: View,cleanAdapter: CleanAdapter) : BaseCleanHolder<SuperQualitySR>(itemView, cleanAdapter) {
    private var switchView: ImageView? = null
    private var tvMsg: TextView? = null
    private var tvTitle: TextView? = null
    override fun onHolderCreated(view: View) {
        switchView = view.findViewById(R.id.settings_sound_master_sr_switch_iv)
        tvMsg = view.findViewById(R.id.setting_sound_master_sr_des)
        tvTitle = view.findViewById(R.id.setting_sound_master_sr_title)
    }

    override fun updateItem(data: SuperQualitySR, position: Int) {
        itemView.tag = data.rect
        // The click handlers below read this selection at click time to work out the requested
        // state.
        switchView?.isSelected = data.isOpen

        switchView?.contentDescription = "省流"
        switchView?.setOnClickListener {
            // Quality 19 asks for the inverse of the current selection, while 18 passes the
            // selection unchanged, so the same switch drives the two qualities in opposite senses.
            if (data.quality == 19) {
                if (data.isSongSet == 1) {
                    getViewModel(QualitySongViewModel::class.java)?.selectQualityBySwitch(!it.isSelected)
                } else {
                    getViewModel(QualityPreferViewModel::class.java)?.switchMasterQuality(!it.isSelected)
                }
            } else if (data.quality == 18) {
                if (data.isSongSet == 1) {
                    getViewModel(QualitySongViewModel::class.java)?.selectQualityBySwitch(it.isSelected)
                } else {
                    getViewModel(QualityPreferViewModel::class.java)?.switchMasterQuality(it.isSelected)
                }
            } else if (data.quality == 6 || data.quality == 22) {
                // Qualities 6 and 22 swap through the switch. An unselected switch keeps the row's
                // own quality and a selected one picks the other, so quality 6 with the switch
                // selected requests 22.
                val toQuality = if (!it.isSelected) {
                    if (data.quality == 6) {
                        6
                    }else{
                        22
                    }
                }else{
                    if (data.quality == 6) {
                        22
                    }else{
                        6
                    }
                }
                if (data.isSongSet == 1) {
                    getViewModel(QualitySongViewModel::class.java)?.selectQuality(toQuality)
                } else {
                    // The prefer model receives the current selection as well as the target
                    // quality.
                    getViewModel(QualityPreferViewModel::class.java)?.switchSuperQualitySR(
                        it.isSelected,toQuality
                    )
                }

            }
        }

        when {
            // In song-set mode this text is a default that the quality branch below overwrites for
            // 19, 18, 6 and 22. Outside song-set mode, only the title's left margin is cleared,
            // and only if its layout params carry margins.
            data.isSongSet == 1 -> {
                tvMsg?.text = "24bit/192kHz，开启后可立即节省${QQMusicUtil.formatSize(data.songSize,1)}流量"
            }else -> {
                tvTitle?.apply {
                    layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        leftMargin = 0
                    }
                }
            }
        }

        when {
            // Each quality gets a fixed title. The description shows the formatted songSize in
            // song-set mode and fixed wording otherwise; any other quality leaves the title
            // untouched.
            data.quality == 19 -> {
                tvTitle?.text = "超分省流模式"
                if (data.isSongSet == 1) {
                    tvMsg?.text = "24bit/192kHz，开启后可立即节省${QQMusicUtil.formatSize(data.songSize,1)}流量"
                }else{
                    tvMsg?.text = "24bit/192kHz，开启后可大幅节省流量"
                }

            }
            data.quality == 18 -> {
                tvTitle?.text = "臻品母带标准版"
                if (data.isSongSet == 1) {
                    tvMsg?.text = "24bit/192kHz，开启后需消耗${QQMusicUtil.formatSize(data.songSize,1)}流量"
                }else{
                    tvMsg?.text = "24bit/192kHz，臻品母带标准文件"
                }

            }
            data.quality == 6 -> {
                tvTitle?.text = "SQ无损标准版"
                if (data.isSongSet == 1) {
                    tvMsg?.text = "开启无损标准版，消耗${QQMusicUtil.formatSize(data.songSize,1)}流量"
                }else{
                    tvMsg?.text = "20-40MB/首，标准版无损文件"
                }
            }
            data.quality == 22 -> {
                tvTitle?.text = "SQ省流模式"
                if (data.isSongSet == 1) {
                    tvMsg?.text = "无损省流版，仅需${QQMusicUtil.formatSize(data.songSize,1)}流量"
                }else {
                    tvMsg?.text = "无损省流版，开启后大幅节约流量"
                }
            }
        }
        //调整间距
        val parms = itemView.layoutParams as RecyclerView.LayoutParams
        // Height becomes 10 scaled by the factor only when scale differs from 1.0.
        if (data.scale != 1.0f) {
            parms.height = scaleInt(10, data.scale)
        }
        when {
            // Song-set rows and rows with qualities other than 6 and 22 get 8dp above and 2dp
            // below. Only 6 and 22 outside song-set mode get no top margin and 8dp below; the side
            // margins are kept as they are.
            data.isSongSet == 1 -> {
                parms.setMargins(
                    parms.leftMargin,
                    dpToPxInt(8),
                    parms.rightMargin,
                    dpToPxInt(2)
                )
            }

            data.quality != 6 && data.quality != 22 -> {
                parms.setMargins(
                    parms.leftMargin,
                    dpToPxInt(8),
                    parms.rightMargin,
                    dpToPxInt(2)
                )
            }

            else -> {
                parms.setMargins(parms.leftMargin, dpToPxInt(0), parms.rightMargin,dpToPxInt(8))
            }
        }

        // Posting defers this until after layout, when measuredWidth is known. If the row measures
        // 600px and 86dp converts to 172px, the description may grow to 428px.
        tvMsg?.post {
            tvMsg?.maxWidth = itemView.measuredWidth - dpToPxInt(86)
        }
    }
}
