/*
 * Binds the wide header cell of the sound effect list, which shows the current sound effect and
 * equalizer with their switches. The constructor sizes the cell, wires the click handlers and
 * applies skin colors. The adapter then calls bindEffectItem, which fills the effect part through
 * bindEffectState and the equalizer part through bindEqualizer. Equalizer state is not cached
 * here: each read of currentEqualizer asks the SDK. Opening the equalizer page or turning the
 * equalizer on is refused with a toast while the adapter's selected effect reports
 * isLargeModeEffect.
 */
package com.tencent.qqmusiccar.v2.activity.soundeffect

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.EqualizerItem
import com.tencent.qqmusic.openapisdk.model.SoundEffectItem
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.soundhandler.SoundHandlerPreference
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v2.fragment.settings.player.equalizer.EqualizerFragment
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccommon.statistics.ClickStatistics
import com.tencent.qqmusiccommon.util.GsonHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class SoundEffectTopViewHolder(
    private val width: Int,
    itemView: View,
    private val adapter: SoundEffectAdapter,
    private val onItemClickListener: (SoundEffectItem) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    val effectSwitch: View = itemView.findViewById(R.id.soundEffectSwitch)
    private val effectTitle: AppCompatTextView = itemView.findViewById(R.id.soundEffectTitle)
    private val selectedEffectText: AppCompatTextView = itemView.findViewById(R.id.selectedSoundEffect)
    private val equalizerTipsBg: View = itemView.findViewById(R.id.equalizerTipsBg)
    private val effectTipsBg: View = itemView.findViewById(R.id.soundEffectTipsBg)
    private val equalizerSwitch: View = itemView.findViewById(R.id.equalizerSwitch)
    private val selectedEqualizerText: AppCompatTextView = itemView.findViewById(R.id.selectedEqualizer)
    /**
     * A getter rather than a stored value, so every read returns the SDK's live equalizer,
     * including reads made right after applyEqualizerItem.
     */
    private val currentEqualizer: EqualizerItem get() = OpenApiSDK.getEqualizerApi().getCurrentEqualizer()

    init {
        // Twice the regular cell width plus the dp_7 dimension; with width 200 and dp_7 resolving
        // to 7 px the cell is 407 px wide.
        itemView.layoutParams.width = width * 2 + DensityUtils.instance.getDimenPixelSize(R.dimen.dp_7)
        // The label and its tips background share one handler, so tapping either one opens the
        // equalizer page.
        listOf(selectedEqualizerText, equalizerTipsBg).forEach {
            it.setOnClickListener { view ->
                if (adapter.getSelectedItem().isLargeModeEffect()) {
                    ToastBuilder.showShortKeyTextArgs("EQUALIZER_SET_BLOCK")
                    return@setOnClickListener
                }
                ClickStatistics.obtainByType(1011646)
                    .submit()
                NavControllerProxy.navigate(EqualizerFragment::class.java)
            }
        }
        // The sound effect tips area only consumes the click
        effectTipsBg.setOnClickListener {
        }
        equalizerSwitch.setOnClickListener { view ->
            val eqItemNeedUse = if (currentEqualizer == EqualizerItem.CLOSE) {
                if (adapter.getSelectedItem().isLargeModeEffect()) {
                    ToastBuilder.showShortKeyTextArgs("EQUALIZER_SET_BLOCK")
                    return@setOnClickListener
                }
                // Restore the last used equalizer, falling back to the pop preset
                val last: EqualizerItem? = GsonHelper.safeFromJson(
                    SoundHandlerPreference.getInstance().lastSetEqualizerType,
                    EqualizerItem::class.java
                )
                // With nothing saved, the preset named "流行" is chosen. A saved preset is looked up
                // again by name in the SDK's list, so the SDK's own instance is used. A saved
                // "自定义" item is used as stored, keeping its custom values.
                var eqItemNeedUse = if (last == null) {
                    OpenApiSDK.getEqualizerApi().getEqualizerItems().find { it.name == "流行" }
                } else if (last.name != "自定义") {
                    OpenApiSDK.getEqualizerApi().getEqualizerItems()
                        .find { it.name == last.name }
                } else last
                // If the name lookup finds no match, the result is CLOSE, so the switch stays off
                // after the apply.
                eqItemNeedUse = eqItemNeedUse ?: EqualizerItem.CLOSE
                ClickStatistics.obtainByType(1019772)
                    .addInt11(1)
                    .submit()
                // The chosen item is saved before it is applied, so it becomes the next restore
                // target even if the apply fails.
                SoundHandlerPreference.getInstance().setLastSetEqualizerType(GsonHelper.safeObjectToString(eqItemNeedUse))
                eqItemNeedUse
            } else {
                ClickStatistics.obtainByType(1019772)
                    .addInt11(2)
                    .submit()
                EqualizerItem.CLOSE
            }
            // The views are refreshed only when the SDK returns 0; on any other code the switch
            // and label keep their old state.
            val code = OpenApiSDK.getEqualizerApi().applyEqualizerItem(eqItemNeedUse)
            if (code == 0) {
                bindEqualizer()
            }
        }

        effectTitle.setTextColor(SkinCompatResources.getColor(R.color.c2))
        selectedEffectText.setTextColor(SkinCompatResources.getColor(R.color.c2))
        selectedEqualizerText.setTextColor(SkinCompatResources.getColor(R.color.c2))
    }

    fun bindEffectItem(item: SoundEffectItem) {
        bindEffectState(item)
        bindEqualizer()
    }

    /**
     * The default argument is evaluated at each call, so a call without an argument shows the
     * SDK's current equalizer.
     */
    fun bindEqualizer(item: EqualizerItem = currentEqualizer) {
        equalizerSwitch.isSelected = item != EqualizerItem.CLOSE
        val text = "均衡器-${item.name}"
        selectedEqualizerText.contentDescription = text
        selectedEqualizerText.text = text
    }

    @SuppressLint("SetTextI18n")
    fun bindEffectState(item: SoundEffectItem) {
        // An invalid effect is shown as off, with the fixed text "已关闭" in place of a name.
        if (item.isInvalidSoundEffect()) {
            effectSwitch.isSelected = false
            selectedEffectText.text = "已关闭"
        } else {
            effectSwitch.isSelected = true
            selectedEffectText.text = item.name
        }
    }

}
