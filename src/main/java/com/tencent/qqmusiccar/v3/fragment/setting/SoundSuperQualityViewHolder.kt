/*
 * Renders one settings row that offers up to four premium sound quality options (types 18/19, 15,
 * 14 and 12), each drawn as a view group with a background card, a size label and a trial tip.
 * onHolderCreated looks up the views once, records the layout's original card margins and wires
 * the click handlers. updateItem then shows only the options present in the item's choiceList,
 * highlights the selected one and pulls the first visible card flush left. Two values stored on
 * each bind steer later clicks: songSet picks the view model that receives them, and masterSrTag
 * picks the type that the master icon sends.
 */
package com.tencent.qqmusiccar.v3.fragment.setting

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.cleanadapter.CleanAdapter
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.cleanadapter.core.BindLayout
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.ext.scaleInt
import com.tencent.qqmusiccar.v3.model.setting.SuperQuality
import com.tencent.qqmusiccar.v3.model.setting.SuperQualityList
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityDownloadSongViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualityPreferViewModel
import com.tencent.qqmusiccar.v3.viewmodel.setting.QualitySongViewModel
import com.tencent.qqmusiccommon.util.music.QQMusicUtil

@BindLayout(id = R.layout.setting_item_sound_super_quality)
class SoundSuperQualityViewHolder(
    itemView: View,
    cleanAdapter: CleanAdapter
) : BaseCleanHolder<SuperQualityList>(itemView, cleanAdapter) {
    companion object {
        /**
         * Base heights before scaling, applied only when item.scale is not 1f. The row uses 54
         * when choiceList has exactly one entry and 85 otherwise.
         */
        private const val NO_SHOW_BG_HEIGHT = 54
        private const val SHOW_BG_HEIGHT = 85
    }

    private var tvQualityMaster: TextView? = null        // 臻品母带
    private var tvQualityMasterSrTag: TextView? = null   // 臻品母带音效标志
    private var settingGalaxyMulti: Group? = null        // 全景声
    private var settingGalaxy2: Group? = null            // 臻品音质
    private var settingDolby: Group? = null              // 杜比
    private var settingMaster: Group? = null             // 臻品母带
    private var settingMasterTry: TextView? = null // 臻品母带试用提示
    private var settingGalaxyMultiTry: TextView? = null  // 全景声试用提示
    private var settingGalaxy2Try: TextView? = null      // 臻品音质试用提示
    private var settingDolbyTry: TextView? = null        // 杜比试用提示
    private var settingDolbyBg: View? = null
    private var settingGalaxyMultiBg: View? = null
    private var settingGalaxy2Bg: View? = null
    private var settingMasterBg: View? = null
    private var settingMasterSize: TextView? = null        // 臻品母带品质大小
    private var settingDolbySize: TextView? = null              // 杜比品质大小
    private var settingGalaxySize: TextView? = null         // 全景声品质大小
    private var settingExcellentSize: TextView? = null       // 臻品音质品质大小
    /**
     * Set from the master choice's type on each bind, so the master icon sends 19 when true and 18
     * otherwise; it keeps its previous value when a bind has no master choice.
     */
    private var masterSrTag = false
    private var tvOpenSp: TextView? = null
    private var ivClose: ImageView? = null
    /**
     * 0 routes clicks to QualityPreferViewModel, hides the close icon and clears the padding; 1
     * routes them to QualitySongViewModel and 2 to QualityDownloadSongViewModel.
     */
    private var songSet = 0
    /**
     * Margins read from the layout at creation, so each bind can restore them before it zeroes the
     * first visible card's margin; without the restore, a reused holder would keep a zero margin
     * from an earlier item.
     */
    private var masterBgLeftMargin = 0
    private var galaxyMultiBgLeftMargin = 0
    private var galaxy2BgLeftMargin = 0

    override fun onHolderCreated(view: View) {
        // 点击事件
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
        // The safe cast falls back to 0 when the params are not ConstraintLayout params.
        masterBgLeftMargin = (settingMasterBg?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin ?: 0
        galaxyMultiBgLeftMargin = (settingGalaxyMultiBg?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin ?: 0
        galaxy2BgLeftMargin = (settingGalaxy2Bg?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin ?: 0
        ivClose = view.findViewById(R.id.close)

        tvOpenSp = view.findViewById(R.id.setting_sound_super_buy_vip)
        // This button always reaches QualityPreferViewModel, whatever songSet is.
        view.findViewById<View>(R.id.setting_sound_super_buy_vip).setOnClickListener {
            getViewModel(QualityPreferViewModel::class.java)?.onMasterQualityClick()
        }

        view.findViewById<View?>(R.id.v_setting_quality_icon2)?.apply {
            contentDescription = "臻品母带"
            setOnClickListener {
                // masterSrTag comes from the last bind, so the click sends whichever master
                // variant the current item listed.
                selectQuality(if (masterSrTag) 19 else 18)
            }
        }

        view.findViewById<View?>(R.id.v_setting_quality_icon3)?.apply {
            contentDescription = "臻品全景声"
            setOnClickListener { selectQuality(15) }
        }

        view.findViewById<View?>(R.id.v_setting_quality_icon4)?.apply {
            contentDescription = "臻品音质2.0"
            setOnClickListener { selectQuality(14) }
        }

        view.findViewById<View?>(R.id.v_setting_quality_icon1)?.apply {
            contentDescription = "杜比"
            setOnClickListener { selectQuality(12) }
        }

        // Checked only once, when the holder is created; a later bind does not re-check the user's
        // VIP state.
        if (UserHelper.isSuperVipUser()) {
            tvOpenSp?.visibility = View.GONE
        }

        // Only songSet 1 or 2 posts a refresh; with 0 the close icon is hidden anyway and the
        // click does nothing.
        ivClose?.setOnClickListener {
            if (songSet == 2){
                getViewModel(QualityDownloadSongViewModel::class.java)?.postRefreshSignal()
            } else if (songSet == 1){
                getViewModel(QualitySongViewModel::class.java)?.postRefreshSignal()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateItem(item: SuperQualityList, pos: Int) {
        songSet = item.songSet
        ivClose?.visibility = if (songSet != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Padding is cleared only for songSet 0 and never restored here for other values.
        if (songSet == 0){
            itemView.setPadding(0,0,0,0)
        }
        // Flags for which options appear, in the order master, galaxy multi, galaxy 2, dolby; they
        // drive the visibility and margin steps below.
        val b = BooleanArray(4)
        val choiceList = item.choiceList
        for (choice in choiceList) {
            // The size is shown only on the song and download pages and only for a positive size;
            // on the preference page (songSet 0) the label is always set to an empty string.
            var songSize = if (songSet > 0 && choice.songSize > 0) {
                QQMusicUtil.formatSize(choice.songSize, 1)
            } else {
                ""
            }
            when (choice.type) {
                19, 18 -> {
                    b[0] = true
                    setSelectBg(choice.select, settingMasterBg)
                    setTryTip(settingMasterTry, choice)
                    settingMasterSize?.text = songSize
                    // The tag's visibility follows styleType, while masterSrTag follows type; the
                    // two can differ.
                    tvQualityMasterSrTag?.visibility = if (choice.styleType == 19) View.VISIBLE else View.GONE
                    masterSrTag = (choice.type == 19)
                }
                15 -> {
                    b[1] = true
                    setSelectBg(choice.select, settingGalaxyMultiBg)
                    setTryTip(settingGalaxyMultiTry, choice)
                    settingGalaxySize?.text = songSize
                }
                14 -> {
                    b[2] = true
                    setSelectBg(choice.select, settingGalaxy2Bg)
                    setTryTip(settingGalaxy2Try, choice)
                    settingExcellentSize?.text = songSize
                }
                12 -> {
                    b[3] = true
                    setSelectBg(choice.select, settingDolbyBg)
                    setTryTip(settingDolbyTry, choice)
                    settingDolbySize?.text = songSize
                }
            }
        }
        // 显示不显示
        settingMaster?.visibility = View.VISIBLE
        // Every group is made visible before the absent ones are hidden, because a reused holder
        // may have hidden a group that this item does have.
        settingGalaxyMulti?.visibility = View.VISIBLE
        settingGalaxy2?.visibility = View.VISIBLE
        settingDolby?.visibility = View.VISIBLE

        if (!b[0]) {
            settingMaster?.visibility = View.GONE
        }
        if (!b[1]) {
            settingGalaxyMulti?.visibility = View.GONE
        }
        if (!b[2]) {
            settingGalaxy2?.visibility = View.GONE
        }
        if (!b[3]) {
            settingDolby?.visibility = View.GONE
        }

        // For example, a list with only the dolby choice uses 54, and two or more choices use 85;
        // either value is scaled by item.scale.
        val height = if (item.choiceList.size == 1) NO_SHOW_BG_HEIGHT else SHOW_BG_HEIGHT
        // Only the height of the dolby card is set; its left margin is never adjusted because it
        // is first in line.
        val l1 = settingDolbyBg?.layoutParams as ConstraintLayout.LayoutParams
        if (item.scale != 1f) {
            l1.height = height.scaleInt(item.scale)
        }
        // Tracks whether an earlier card in the order dolby, master, galaxy multi, galaxy 2 is
        // visible. The first visible card gets a zero left margin and the rest keep their original
        // margins. For example, with only types 15 and 14, the galaxy multi card gets margin 0 and
        // galaxy 2 keeps galaxy2BgLeftMargin.
        var noPreVisible = b[3]

        val l2 = settingMasterBg?.layoutParams as ConstraintLayout.LayoutParams
        l2.leftMargin = masterBgLeftMargin
        if (item.scale != 1f) {
            l2.height = height.scaleInt(item.scale)
        }
        if (b[0] && !noPreVisible) {
            l2.leftMargin = 0
            noPreVisible = true
        }

        val l3 = settingGalaxyMultiBg?.layoutParams as ConstraintLayout.LayoutParams
        l3.leftMargin = galaxyMultiBgLeftMargin
        if (item.scale != 1f) {
            l3.height = height.scaleInt(item.scale)
        }
        if (b[1] && !noPreVisible) {
            l3.leftMargin = 0
            noPreVisible = true
        }

        val l4 = settingGalaxy2Bg?.layoutParams as ConstraintLayout.LayoutParams
        l4.leftMargin = galaxy2BgLeftMargin
        if (item.scale != 1f) {
            l4.height = height.scaleInt(item.scale)
        }
        if (b[2] && !noPreVisible) {
            l4.leftMargin = 0
        }
    }

    /**
     * The tip shows the choice's text only when showTryUseTips is non-empty and is hidden
     * otherwise, so a reused view never shows a stale tip.
     */
    private fun setTryTip(textView: TextView?, choice: SuperQuality) {
        if (!TextUtils.isEmpty(choice.showTryUseTips)) {
            textView?.text = choice.showTryUseTips
            textView?.visibility = View.VISIBLE
        } else {
            textView?.visibility = View.GONE
        }
    }

    /**
     * Each call sets one of the two backgrounds explicitly, so a reused card drops an old
     * highlight.
     */
    private fun setSelectBg(show: Boolean, view: View?) {
        if (show) {
            view?.setBackgroundResource(R.drawable.setting_item_super_sound_quality_select_bg)
        } else {
            view?.setBackgroundResource(R.drawable.setting_item_super_sound_quality_bg)
        }
    }

    /**
     * Routes by the songSet from the last bind; any value other than 1 or 2 goes to the preference
     * model, which also receives false as its second argument.
     */
    private fun selectQuality(type: Int) {
        if (songSet == 1) {
            getViewModel(QualitySongViewModel::class.java)?.selectQuality(type)
        } else if (songSet == 2) {
            getViewModel(QualityDownloadSongViewModel::class.java)?.selectQuality(type)
        } else {
            getViewModel(QualityPreferViewModel::class.java)?.selectQuality(type,false)
        }
    }
}
