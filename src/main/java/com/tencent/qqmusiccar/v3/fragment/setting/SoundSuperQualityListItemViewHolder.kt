/*
 * Binds one SuperQuality entry into a card in a horizontal list of premium sound qualities.
 * onHolderCreated looks up the views once and records the background's original layout width.
 * updateItem then picks an icon, title and description from the entry's type and styleType, fills
 * in the size and trial tip, marks the selection and sets the card width. A click on the
 * background sends the entry's type to one of three view models, chosen by the songSet value that
 * updateItem stores in isSongSet. Every method first checks a SwordSwitches bit and returns early
 * when SwordProxy reports the call as supported.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.annotation.SuppressLint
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
import com.tencent.qqmusiccar.v3.model.setting.SuperQuality
import com.tencent.qqmusiccar.v3.view.GradientSvgView
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityDownloadSongViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityPreferViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualitySongViewModel
import com.tencent.qqmusiccommon.util.music.QQMusicUtil

/**
 * Views are nullable fields because they are only looked up in onHolderCreated; an id absent from
 * the layout leaves its field null, and the safe calls then skip that view.
 */
@BindLayout(id = R.layout.setting_item_sound_super_quality_list_item)
class SoundSuperQualityListItemViewHolder(itemView: View, cleanAdapter: CleanAdapter) :
    BaseCleanHolder<SuperQuality>(itemView, cleanAdapter) {

    /**
     * 类型 1: 音质选择; 2: 下载音质选择 3: 偏好音质选择
     */
    private var isSongSet = 0

    private var ivQuality: GradientSvgView? = null
    private var ivQualityName: ImageView? = null
    private var tvDesc: TextView? = null
    private var tvQualityMaster: TextView? = null
    private var tvQualityMasterSrTag: TextView? = null
    private var settingMaster : Group? = null
    private var masterSrTag = false

    private var settingMasterSize: TextView? = null
    private var settingMasterTry : TextView? = null
    private var settingMasterBg : View? = null
    /**
     * Background width taken from the inflated layout params before any bind changes it, or 0 if
     * there are no params; updateItem falls back to it so a recycled card doesn't keep a width set
     * for another entry.
     */
    private var settingMasterBgWidth = 0

    /**
     * 选择音质
     */
    private fun selectQuality(choice: Int) {
        // When the switches array is null or the bit is clear, the local body always runs;
        // otherwise SwordProxy decides, and a supported result skips the body.
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[349].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(choice, this, 25198).isSupported
        ) return
        // A value of 1 goes to the song quality view model and 2 to the download one; any other
        // value, including 0, goes to the prefer view model with false as its second argument. If
        // getViewModel returns null, the click has no effect.
        if (isSongSet == 1) {
            getViewModel(QualitySongViewModel::class.java)?.selectQuality(choice)
        } else if (isSongSet == 2) {
            getViewModel(QualityDownloadSongViewModel::class.java)?.selectQuality(choice)
        } else {
            getViewModel(QualityPreferViewModel::class.java)?.selectQuality(choice, false)
        }
    }

    /**
     * Swaps between the selected and normal background drawables; a null view is ignored.
     */
    private fun setSelectBg(isSelect: Boolean, tvSettingQualitySize2Bg: View?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[350].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(isSelect, tvSettingQualitySize2Bg), this, 25201).isSupported
        ) return
        if (isSelect) {
            tvSettingQualitySize2Bg?.setBackgroundResource(R.drawable.setting_item_super_sound_quality_select_bg)
        } else {
            tvSettingQualitySize2Bg?.setBackgroundResource(R.drawable.setting_item_super_sound_quality_bg)
        }
    }

    private fun setTryTip(settingMasterTry: TextView?, SuperQuality: SuperQuality) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[349].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(settingMasterTry, SuperQuality),
                this,
                25200
            ).isSupported
        ) return

        // TextUtils.isEmpty treats null and "" alike, so either hides the tip with GONE, which
        // frees its space in the layout.
        if (!TextUtils.isEmpty(SuperQuality.showTryUseTips)) {
            settingMasterTry?.text = SuperQuality.showTryUseTips
            settingMasterTry?.visibility = View.VISIBLE
        } else {
            settingMasterTry?.visibility = View.GONE
        }
    }

    override fun onHolderCreated(itemView: View) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[349].toInt() shr 4 and 1) > 0 &&
            SwordProxy.proxyOneArg(itemView, this, 25197).isSupported
        ) return
        tvQualityMaster = itemView.findViewById(R.id.tv_setting_quality_name2)
        tvQualityMasterSrTag = itemView.findViewById(R.id.tv_setting_quality_name2_tag)
        settingMaster = itemView.findViewById(R.id.setting_group_master)
        settingMasterSize = itemView.findViewById(R.id.tv_setting_quality_size_2)
        settingMasterTry = itemView.findViewById(R.id.tv_setting_quality_try2)
        settingMasterBg = itemView.findViewById(R.id.v_bg2)
        // Must be read here, before any updateItem writes lp.width, since it is the fallback width
        // for entries without a position.
        settingMasterBgWidth = settingMasterBg?.layoutParams?.width ?: 0
        ivQuality = itemView.findViewById(R.id.iv_setting_quality_icon2)
        tvDesc = itemView.findViewById(R.id.tv_setting_quality_des2)
        ivQualityName = itemView.findViewById(R.id.iv_setting_quality_name2)
    }

    @SuppressLint("SetTextI18n")
    override fun updateItem(superQuality: SuperQuality, pos: Int) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[349].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(superQuality, pos),
                this,
                25199
            ).isSupported
        ) return

        var desResId = 0
        var titleResId = 0

        // The listener is reassigned on every bind so that it captures the current superQuality,
        // not the entry this recycled holder showed before.
        settingMasterBg?.setOnClickListener { view ->
            val clickSwitches = SwordSwitches.switches3
            if (clickSwitches != null && (clickSwitches[350].toInt() shr 1 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, superQuality, view), null, 25202).isSupported
            ) return@setOnClickListener
            selectQuality(superQuality.type)
        }

        // A songSet of 0 clears the item padding; other values leave the padding unchanged.
        isSongSet = superQuality.songSet
        if (isSongSet == 0) {
            itemView.setPadding(0, 0, 0, 0)
        }
        var size = ""
        // The size text stays empty unless both values are positive, so a songSet of 0 always
        // shows an empty size.
        if (isSongSet > 0 && superQuality.songSize > 0) {
            size = QQMusicUtil.formatSize(superQuality.songSize, 1)
        }
        /*****母带相关 */

        // styleType 为 18 或 19 说明是母带
        val isMaster = superQuality.styleType == 18 || superQuality.styleType == 19

        // type 为 24 说明是 DTS:X
        val isDtsx = superQuality.type == 24

        // The SR tag shows only for styleType 19, although both 18 and 19 count as master.
        tvQualityMasterSrTag?.visibility = if (superQuality.styleType == 19) View.VISIBLE else View.GONE
        // DTS:X entries show the image name in place of the text title; every other type shows the
        // text title.
        tvQualityMaster?.visibility = if (!isDtsx) View.VISIBLE else View.GONE
        ivQualityName?.visibility = if (isDtsx) View.VISIBLE else View.GONE
        settingMasterSize?.text = size

        // The order of the checks decides the look: type 14 is tested before isMaster, so an entry
        // with type 14 and styleType 18 gets the galaxy2 resources, and DTS:X is tested last.
        if (superQuality.type == 14) {
            desResId = R.raw.galaxy2_quality
            titleResId = R.string.galaxy2_name
            tvDesc?.text = context.getString(R.string.galaxy2_des)
        } else if (isMaster) {
            desResId = R.raw.master_tape_quality
            titleResId = R.string.master_name
            tvDesc?.text = context.getString(R.string.master_des)
        } else if (superQuality.type == 12) {
            desResId = R.raw.dolby_quality
            titleResId = R.string.dolby_name
            tvDesc?.text = context.getString(R.string.dolby_des)
        } else if (superQuality.type == 15) {
            desResId = R.raw.galaxy_multi_quality
            titleResId = R.string.galaxy_multi_name
            tvDesc?.text = context.getString(R.string.galaxy_multi_des)
        } else if (isDtsx) {
            desResId = R.raw.quality_dtsx
            titleResId = R.string.dtsx_name
            tvDesc?.text = context.getString(R.string.dtsx_des)
        } else {
            settingMaster?.visibility = View.GONE
        }
        // Each matched branch sets a nonzero raw id, so this else only runs for an unmatched type.
        // settingMaster is set back to VISIBLE for a matched type, so a recycled holder that hid
        // it shows it again.
        if (desResId != 0) {
            settingMaster?.visibility = View.VISIBLE
            ivQuality?.setSvgResId(desResId)
            tvQualityMaster?.text = context.getString(titleResId)
        } else {
            settingMaster?.visibility = View.GONE
        }

        setSelectBg(superQuality.select, settingMasterBg)

        setTryTip(settingMasterTry, superQuality)

        // A positive position is used directly as the width in pixels, so position 300 gives width
        // 300; 0 or a negative value restores the width recorded in onHolderCreated.
        val lp = settingMasterBg?.layoutParams as ConstraintLayout.LayoutParams
        if (superQuality.position > 0) {
            lp.width = superQuality.position
        } else {
            lp.width = settingMasterBgWidth
        }
    }
}
