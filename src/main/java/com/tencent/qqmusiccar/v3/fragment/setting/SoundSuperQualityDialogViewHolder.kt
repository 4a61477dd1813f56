/*
 * Renders the super-quality choices as four fixed tiles, one each for types 12, 18 or 19, 15 and
 * 14. onHolderCreated caches the tile views and their layout left margins, and it wires each
 * tile's click to selectQuality. updateItem walks choiceList to set selection backgrounds, trial
 * tips and sizes. It then hides tiles that have no matching entry and adjusts heights and left
 * margins. selectQuality routes the clicked type to a view model chosen by the songSet value from
 * the last updateItem, so clicks depend on a prior bind.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.ext.scaleInt
import com.tencent.qqmusiccar.v3.model.setting.SuperQuality
import com.tencent.qqmusiccar.v3.model.setting.SuperQualityList
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityDownloadSongViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityPreferViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualitySongViewModel
import com.tencent.qqmusiccommon.util.music.QQMusicUtil

@BindLayout(R.layout.setting_item_sound_super_quality_dialog)
class SoundSuperQualityDialogViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
): BaseCleanHolder<SuperQualityList>(itemView, cleanAdapter) {

    private var tvQualityMaster: TextView? = null
    private var tvQualityMasterSrTag: TextView ?= null
    private var settingMaster: Group? = null
    private var settingMasterSize: TextView? = null
    private var settingDolbySize: TextView? = null
    private var settingGalaxySize: TextView? = null
    private var settingExcellentSize: TextView? = null
    private var settingGalaxyMulti: Group? = null
    private var settingGalaxy2: Group? = null
    private var settingDolby: Group? = null
    private var settingMasterTry: TextView? = null
    private var settingGalaxyMultiTry: TextView? = null
    private var settingGalaxy2Try: TextView? = null
    private var settingDolbyTry: TextView? = null
    private var settingMasterBg: View? = null
    private var settingGalaxyMultiBg: View? = null
    private var settingGalaxy2Bg: View? = null
    private var settingDolbyBg: View? = null

    /**
     * Saved on each bind; selectQuality uses it to pick the view model.
     */
    private var isSongSet:Int = 0
    /**
     * True when the last bound master entry had type 19; the master tile's click then sends 19
     * instead of 18.
     */
    private var masterSrTag = false
    /**
     * Layout-time left margins, captured once so updateItem can restore them after an earlier bind
     * zeroed one.
     */
    private var masterBgLeftMargin = 0
    private var galaxyMultiBgLeftMargin = 0
    private var galaxy2BgLeftMargin = 0

    override fun onHolderCreated(view: View) {
        tvQualityMaster = view.findViewById(R.id.tv_setting_quality_name2)
        tvQualityMasterSrTag = view.findViewById(R.id.tv_setting_quality_name2_tag)
        settingMaster = view.findViewById(R.id.setting_group_master)
        settingMasterSize = view.findViewById(R.id.tv_setting_quality_size_2)
        settingDolbySize = view.findViewById(R.id.tv_setting_quality_size_1)
        settingGalaxySize = view.findViewById(R.id.tv_setting_quality_size_3)
        settingExcellentSize = view.findViewById(R.id.tv_setting_quality_size_4)
        settingGalaxyMulti = view.findViewById(R.id.setting_group_galaxy_multi)
        settingGalaxy2 = view.findViewById(R.id.setting_group_galaxy_2)
        settingDolby = view.findViewById(R.id.setting_group_dolby)
        settingMasterTry = view.findViewById(R.id.tv_setting_quality_try2)
        settingGalaxyMultiTry = view.findViewById(R.id.tv_setting_quality_try3)
        settingGalaxy2Try = view.findViewById(R.id.tv_setting_quality_try4)
        settingDolbyTry = view.findViewById(R.id.tv_setting_quality_try1)
        settingMasterBg = view.findViewById(R.id.v_bg2)
        settingGalaxyMultiBg = view.findViewById(R.id.v_bg3)
        settingGalaxy2Bg = view.findViewById(R.id.v_bg4)
        settingDolbyBg = view.findViewById(R.id.v_bg1)
        // The as? cast yields 0 when the view is missing or its params are not
        // ConstraintLayout.LayoutParams.
        masterBgLeftMargin = (settingMasterBg?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin ?: 0
        galaxyMultiBgLeftMargin = (settingGalaxyMultiBg?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin ?: 0
        galaxy2BgLeftMargin = (settingGalaxy2Bg?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin ?: 0

        // masterSrTag is read at click time, so the type sent follows the most recent bind.
        view.findViewById<View>(R.id.v_setting_quality_icon2)?.setOnClickListener {
            selectQuality(if(masterSrTag) 19 else 18)
        }
        view.findViewById<View>(R.id.v_setting_quality_icon3)?.setOnClickListener {
            selectQuality(15)
        }
        view.findViewById<View>(R.id.v_setting_quality_icon4)?.setOnClickListener {
            selectQuality(14)
        }
        view.findViewById<View>(R.id.v_setting_quality_icon1)?.setOnClickListener {
            selectQuality(12)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateItem(t: SuperQualityList, position: Int) {
        isSongSet = t.songSet
        if (isSongSet == 0) {
            itemView.setPadding(0, 0, 0, 0)
        }
        // Index 0 is the master tile (18 or 19), 1 is type 15, 2 is type 14 and 3 is type 12.
        // Entries of any other type are ignored, and a slot left false hides its tile below.
        val hasQuality = BooleanArray(4)
        for (quality in t.choiceList) {
            // Size text appears only for song-level settings (songSet above 0) with a positive
            // size. Otherwise it is set to an empty string, so a recycled tile shows no stale
            // size.
            val songSize = if (isSongSet > 0 && quality.songSize > 0) QQMusicUtil.formatSize(quality.songSize, 1) else ""
            when (quality.type) {
                18, 19 -> {
                    hasQuality[0] = true
                    setSelectBg(quality.select, settingMasterBg)
                    setTryTip(settingMasterTry, quality)
                    settingMasterSize?.text = songSize
                    // Tag visibility follows styleType while masterSrTag follows type, so the two
                    // are set independently.
                    tvQualityMasterSrTag?.visibility = if (quality.styleType == 19) View.VISIBLE else View.GONE
                    masterSrTag = quality.type == 19
                }
                15 -> {
                    hasQuality[1] = true
                    setSelectBg(quality.select, settingGalaxyMultiBg)
                    setTryTip(settingGalaxyMultiTry, quality)
                    settingGalaxySize?.text = songSize
                }
                14 -> {
                    hasQuality[2] = true
                    setSelectBg(quality.select, settingGalaxy2Bg)
                    setTryTip(settingGalaxy2Try, quality)
                    settingExcellentSize?.text = songSize
                }
                12 -> {
                    hasQuality[3] = true
                    setSelectBg(quality.select, settingDolbyBg)
                    setTryTip(settingDolbyTry, quality)
                    settingDolbySize?.text = songSize
                }
            }
        }
        // Everything is made visible first so a recycled holder re-shows tiles that an earlier
        // bind hid.
        settingMaster?.visibility = View.VISIBLE
        settingGalaxyMulti?.visibility = View.VISIBLE
        settingGalaxy2?.visibility = View.VISIBLE
        settingDolby?.visibility = View.VISIBLE
        if (!hasQuality[0]) settingMaster?.visibility = View.GONE
        if (!hasQuality[1]) settingGalaxyMulti?.visibility = View.GONE
        if (!hasQuality[2]) settingGalaxy2?.visibility = View.GONE
        if (!hasQuality[3]) settingDolby?.visibility = View.GONE

        // For example, with two choices and scale 1.5, each present background gets 85 passed
        // through scaleInt with 1.5. At a scale of exactly 1 the layout heights are left
        // untouched.
        val bgHeight = if (t.choiceList.size == 1) 54 else 85

        // The hard cast needs settingDolbyBg to exist with ConstraintLayout params; a null view or
        // another params type throws here.
        val params1 = (settingDolbyBg?.layoutParams as ConstraintLayout.LayoutParams)
        if (t.scale != 1f) params1.height = bgHeight.scaleInt(t.scale)

        // Tiles run in order 12, master, 15, 14. The first visible one loses its left margin so
        // the row starts flush. Slot 12 keeps its own layout margin. Other margins are first reset
        // to their layout values, so a recycled holder does not keep a zeroed margin.
        var isFirstShow = hasQuality[3]
        val params2 = (settingMasterBg?.layoutParams as ConstraintLayout.LayoutParams)
        if (t.scale != 1f) params2.height = bgHeight.scaleInt(t.scale)
        params2.leftMargin = masterBgLeftMargin
        // Example: with only 15 and 14 present, isFirstShow starts false and the hidden master
        // keeps its margin. Tile 15 gets margin 0 and tile 14 keeps its layout margin.
        if (hasQuality[0] && !isFirstShow) {
            isFirstShow = true
            params2.leftMargin = 0
        }
        val params3 = (settingGalaxyMultiBg?.layoutParams as ConstraintLayout.LayoutParams)
        if (t.scale != 1f) params3.height = bgHeight.scaleInt(t.scale)
        params3.leftMargin = galaxyMultiBgLeftMargin
        if (hasQuality[1] && !isFirstShow) {
            isFirstShow = true
            params3.leftMargin = 0
        }
        val params4 = (settingGalaxy2Bg?.layoutParams as ConstraintLayout.LayoutParams)
        if (t.scale != 1f) params4.height = bgHeight.scaleInt(t.scale)
        params4.leftMargin = galaxy2BgLeftMargin
        if (hasQuality[2] && !isFirstShow) {
            isFirstShow = true
            params4.leftMargin = 0
        }
    }

    /**
     * songSet 1 goes to the song view model and 2 to the download-song view model. Any other
     * value, including 0, goes to the preference view model with false as the second argument.
     */
    private fun selectQuality(type: Int) {
        when (isSongSet) {
            1 -> {
                getViewModel(QualitySongViewModel::class.java)?.selectQuality(type)
            }
            2 -> {
                getViewModel(QualityDownloadSongViewModel::class.java)?.selectQuality(type)
            }
            else -> {
                getViewModel(QualityPreferViewModel::class.java)?.selectQuality(type, false)
            }
        }
    }

    /**
     * Called for every present tile on each bind, so a tile that is no longer selected gets the
     * plain drawable back.
     */
    private fun setSelectBg(isSelect: Boolean, view: View?) {
        if (isSelect)
            view?.setBackgroundResource(R.drawable.setting_item_super_sound_quality_select_bg)
        else
            view?.setBackgroundResource(R.drawable.setting_item_super_sound_quality_bg)

    }

    private fun setTryTip(view: TextView?, quality: SuperQuality) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the tip label.
        if (!TextUtils.isEmpty(quality.showTryUseTips)) {
            view?.text = quality.showTryUseTips
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }
}
