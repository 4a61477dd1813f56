/*
 * Shows one "super quality" entry in the sound-quality settings list and forwards taps on it to a
 * view model. onHolderCreated looks up the child views once, and updateItem then fills them from a
 * SuperQuality on each bind. The icon, name and description depend on the item's type, and the
 * background depends on its select flag. updateItem stores the item's songSet in isSongSet. A
 * click then reads that field to pick the song, download or preferred-quality view model.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.ext.scaleInt
import com.tencent.qqmusiccar.v3.model.setting.SuperQuality
import com.tencent.qqmusiccar.v3.view.GradientSvgView
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityDownloadSongViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityPreferViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualitySongViewModel
import com.tencent.qqmusiccommon.util.music.QQMusicUtil

/**
 * Holder for one SuperQuality row, whose layout is given by the BindLayout annotation.
 */
@BindLayout(id = R.layout.setting_item_sound_super_quality_one)
class SoundSuperQualityOneViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<SuperQuality>(itemView, cleanAdapter) {

    /**
     * View references are null until onHolderCreated runs, so every later use goes through a safe
     * call.
     */
    private var settingMaster: Group? = null
    private var settingMasterBg: View? = null
    private var ivQuality: GradientSvgView? = null
    private var tvQuality: TextView? = null
    private var tvDesc: TextView? = null
    private var tvQualityMasterSrTag: TextView? = null
    private var ivQualityName: ImageView? = null
    private var settingMasterTry: TextView? = null

    // 1: song quality, 2: download quality, otherwise: preferred quality
    private var isSongSet = 0
    /**
     * Sends the chosen quality to one view model, picked by the isSongSet value stored during the
     * last updateItem. Any value other than 1 or 2 goes to the preferred-quality model, which also
     * receives false.
     */
    private fun selectQuality(styleType: Int){
        val switches3 = SwordSwitches.switches3
        // When the switch bit is set and the proxy reports the call as supported, the method
        // returns without running its own body. The other methods begin with the same guard, each
        // with its own bit and id.
        if (switches3 != null && (switches3[333].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(styleType,this,25071).isSupported) return
        if(isSongSet == 1){
            getViewModel(QualitySongViewModel::class.java)?.selectQuality(styleType)
        }else if(isSongSet == 2){
            getViewModel(QualityDownloadSongViewModel::class.java)?.selectQuality(styleType)
        }else{
            getViewModel(QualityPreferViewModel::class.java)?.selectQuality(styleType,false)
        }
    }

    /**
     * A null view is skipped, and a selected row gets the highlighted background drawable.
     */
    private fun setSelectBg(selected:Boolean,view: View?){
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[334].toInt() shr 1 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(selected,view),this,25074).isSupported) return
        if(selected){
            view?.setBackgroundResource(R.drawable.setting_item_super_sound_quality_select_bg)
        }else{
            view?.setBackgroundResource(R.drawable.setting_item_super_sound_quality_bg)
        }
    }

    /**
     * Shows the try-use tip text when the item has one, and otherwise hides the view so it takes
     * no space.
     */
    private fun setTryTip(tvTryUse:TextView?,quality: SuperQuality){
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[334].toInt() and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(tvTryUse,quality),this,25073).isSupported) return
        if(!TextUtils.isEmpty(quality.showTryUseTips)){
            tvTryUse?.text = quality.showTryUseTips
            tvTryUse?.visibility = View.VISIBLE
        }else{
            tvTryUse?.visibility = View.GONE
        }
    }

    /**
     * Called once per holder, before updateItem, so the lookups are not repeated on each rebind.
     */
    override fun onHolderCreated(itemView: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[333].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(itemView,this,25070).isSupported) return
        ivQuality = itemView.findViewById(R.id.iv_setting_quality_icon1)
        tvQuality = itemView.findViewById(R.id.tv_setting_quality_name1)
        tvDesc = itemView.findViewById(R.id.tv_setting_quality_des1)
        settingMaster = itemView.findViewById(R.id.setting_group_master)
        settingMasterTry = itemView.findViewById(R.id.tv_setting_quality_try1)
        settingMasterBg = itemView.findViewById(R.id.v_bg1)

        tvQualityMasterSrTag = itemView.findViewById(R.id.tv_setting_quality_name2_tag)
        ivQualityName = itemView.findViewById(R.id.iv_setting_quality_name2)
    }

    /**
     * Rebinds every view from the item, so a recycled holder shows nothing from its previous item.
     */
    override fun updateItem(quality: SuperQuality, pos: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[333].toInt() shr 7 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(quality,pos),this,25072).isSupported) return
        isSongSet = quality.songSet
        settingMaster?.visibility = View.VISIBLE
        // The SR tag depends on styleType 19 alone, not on type.
        tvQualityMasterSrTag?.visibility = if (quality.styleType == 19) View.VISIBLE else View.GONE
        // Type 24 shows its name as an image, so the text name is hidden for it.
        tvQuality?.visibility = if(quality.type != 24) View.VISIBLE else View.GONE
        ivQualityName?.visibility = if(quality.type == 24) View.VISIBLE else View.GONE
        // Each known type sets the icon and description, then yields its display name.
        val mName = when (quality.type) {
            12 -> {
                ivQuality?.setSvgResId(R.raw.dolby_quality)
                tvDesc?.text = "杜比全景声带你体验身临其境的音乐包围感，全方位聆听和感受音乐魅力"
                context.getString(R.string.dolby_name)
            }
            18, 19 -> {
                ivQuality?.setSvgResId(R.raw.master_tape_quality)
                tvDesc?.text = "通过全新神经网络技术，深度还原母带品质，让音乐宛如录制现场般真实"
                context.getString(R.string.master_name)
            }
            15 -> {
                ivQuality?.setSvgResId(R.raw.galaxy_multi_quality)
                tvDesc?.text = "自研空间音频，最高支持 7.1.4 声道"
                context.getString(R.string.galaxy_multi_name)
            }
            14 -> {
                ivQuality?.setSvgResId(R.raw.galaxy2_quality)
                tvDesc?.text = "采用行业领先技术，进阶增强数字音乐品质；还原原声体验"
                context.getString(R.string.galaxy2_name)
            }
            24 -> {
                ivQuality?.setSvgResId(R.raw.quality_dtsx)
                tvDesc?.setText(R.string.dtsx_des)
                context.getString(R.string.dtsx_name)
            }
            else -> {
                // An unknown type hides the whole group and yields an empty name.
                settingMaster?.visibility = View.GONE
                ""
            }
        }
        // A positive size is added after the name in full-width brackets, as formatted by
        // QQMusicUtil.formatSize. A size of zero or less leaves the bare name.
        if (quality.songSize > 0) {
            tvQuality?.text =
                "${mName}（${QQMusicUtil.formatSize(quality.songSize, 1)}）"
        } else {
            tvQuality?.text = mName
        }
        setSelectBg(quality.select,settingMasterBg)
        setTryTip(settingMasterTry,quality)
        val bgParams = settingMasterBg?.layoutParams as ConstraintLayout.LayoutParams
        // At scale 1 the background keeps its layout height. Any other scale sets the height to 54
        // scaled by scaleInt.
        if(quality.scale != 1f){
            bgParams.height = 54.scaleInt(quality.scale)
        }
        // Setting the listener on each bind replaces the old one, so a click uses this bind's
        // item. It passes quality.type to selectQuality.
        itemView.findViewById<View>(R.id.v_setting_quality_icon1)?.setOnClickListener {
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && (clickSwitches[334].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(this,quality,it),null,25075).isSupported) return@setOnClickListener
            selectQuality(quality.type)
        }
    }
}
