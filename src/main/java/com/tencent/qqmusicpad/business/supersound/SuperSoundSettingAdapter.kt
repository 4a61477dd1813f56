/*
 * Lists four sound effect choices in a RecyclerView and lets a tap switch the active effect. On
 * each bind the adapter rereads the current effect id from SoundEffectManager and maps it to a row
 * position. That row gets the enabled icon and highlight colour, and the other rows get disabled
 * icons and white text. A tap writes the row's effect id back to the manager, rebinds every row so
 * the highlight moves, and then notifies the optional click observer.
 */
package com.tencent.qqmusicpad.business.supersound

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.tencent.qqmusic.innovation.common.util.Resource
import com.tencent.qqmusicpad.R

class SuperSoundSettingAdapter : RecyclerView.Adapter<SuperSoundSettingAdapter.EffectItemViewHolder>() {

    /**
     * These are row positions of the effects in the order of effectItems, and the click handler
     * and updateSelectedEffect both rely on that order.
     */
    private var surroundIndex = 0
    fun getSurroundIndex() = surroundIndex
    private val bassIndex = 1
    fun getBassIndex() = bassIndex
    private val vocalIndex = 2
    fun getVocalIndex() = vocalIndex
    private val studioIndex = 3
    fun getStudioIndex() = studioIndex
    private val fifthIndex = 4
    private val sixthIndex = 5
    private val seventhIndex = 6

    /**
     * This is optional and is set by the host to hear about taps. It is called after the new
     * effect is stored.
     */
    private var itemClickObserver: OnItemClickObserver?=null
    fun getItemClickObserver() = itemClickObserver
    fun setItemClickObserver(observer: OnItemClickObserver) {
        itemClickObserver = observer
    }


    /**
     * This is the position of the highlighted row, or -1 when the manager reports no effect. It is
     * refreshed from the manager before each bind.
     */
    private var selectedEffect = -1


    /**
     * There is one entry per row. getItemCount returns this array's size, so the list shows four
     * rows.
     */
    private var effectItems = arrayOf(
            EffectItem(R.drawable.supersound_effect_setting_surround_enable,
                    R.drawable.supersound_effect_setting_surround_disable,
                    R.string.super_sound_effect_surround,
                    R.string.super_sound_effect_surround_hint),
            EffectItem(R.drawable.supersound_effect_setting_bass_enable,
                    R.drawable.supersound_effect_setting_bass_disable,
                    R.string.super_sound_effect_bass,
                    R.string.super_sound_effect_base_hint),
            EffectItem(R.drawable.supersound_effect_setting_vocal_enable,
                    R.drawable.supersound_effect_setting_vocal_disable,
                    R.string.super_sound_effect_vocal,
                    R.string.super_sound_effect_vocal_hint),
            EffectItem(R.drawable.supersound_effect_setting_studio_enable,
                    R.drawable.supersound_effect_setting_studio_disable,
                    R.string.super_sound_effect_studio,
                    R.string.super_sound_effect_studio_hint)
    )

    // Maps the current sound effect id to the position of its item
    private fun updateSelectedEffect(){
        // Effect ids map to rows as 0 to surround, 1 to bass, 2 to vocal and 11 to studio, so id
        // 11 gives row 3. Any other id leaves selectedEffect at its previous value.
        when(SoundEffectManager.getInstance().getCurrentEffect()){
            -1-> selectedEffect = -1
            0-> selectedEffect = surroundIndex
            1-> selectedEffect = bassIndex
            2-> selectedEffect = vocalIndex
            11-> selectedEffect = studioIndex
        }
    }

    /**
     * Holds the resource ids for one row: the icons for the selected and unselected states, plus
     * the title and hint text.
     */
    class EffectItem(
            private val iconEnabledRes: Int,
            private val iconDisabledRes: Int,
            private val titleRes: Int,
            private val hintRes: Int
    ) {
        fun getIconEnabledRes() = iconEnabledRes
        fun getIconDisabledRes() = iconDisabledRes
        fun getTitleRes() = titleRes
        fun getHintRes() = hintRes
    }

    /**
     * Finds the row's two text views and its image once, when the holder is created, so binding
     * does not search the view tree again.
     */
    class EffectItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun getItemView() = itemView
        private val textView = itemView?.findViewById<TextView>(R.id.supersound_item_text)
        private val subTextView = itemView?.findViewById<TextView>(R.id.supersound_item_text_sub)
        private val imageView = itemView?.findViewById<ImageView>(R.id.supersound_item_image)
        fun getTextView() = textView
        fun getSubTextView() = subTextView
        fun getImageView() = imageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EffectItemViewHolder {
        val view=LayoutInflater.from(parent?.context).inflate(R.layout.supersound_item, parent, false)
        updateSelectedEffect()
        return EffectItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return effectItems.size
    }

    override fun onBindViewHolder(holder: EffectItemViewHolder, position: Int) {
        // The highlight must follow the manager's current value, so it is reread before every
        // bind.
        updateSelectedEffect()
        holder?.apply {
            getTextView()?.setText(effectItems[position].getTitleRes())
            getSubTextView()?.setText(effectItems[position].getHintRes())
            if (selectedEffect == position ) {
                getImageView()?.setImageResource(effectItems[position].getIconEnabledRes())
                getTextView()?.setTextColor(Resource.getColor(R.color.lyric_hilight_text_color))
                getSubTextView()?.setTextColor(Resource.getColor(R.color.lyric_hilight_text_color))
            } else {
                getImageView()?.setImageResource(effectItems[position].getIconDisabledRes())
                getTextView()?.setTextColor(Resource.getColor(R.color.white))
                getSubTextView()?.setTextColor(Resource.getColor(R.color.white))
            }
            // The listener keeps the position from bind time. A tap on a mapped row stores that
            // row's effect id, and notifyDataSetChanged then rebinds all rows so the old highlight
            // clears. The observer is called on every tap.
            getItemView()?.setOnClickListener {
                if (position == surroundIndex) {
                    SoundEffectManager.getInstance().setCurrentEffect(0)
                    notifyDataSetChanged()
                } else if (position == bassIndex) {
                    SoundEffectManager.getInstance().setCurrentEffect(1)
                    notifyDataSetChanged()
                } else if (position == vocalIndex) {
                    SoundEffectManager.getInstance().setCurrentEffect(2)
                    notifyDataSetChanged()
                } else if (position == studioIndex) {
                    SoundEffectManager.getInstance().setCurrentEffect(11)
                    notifyDataSetChanged()
                }
                itemClickObserver?.onItemClick()
            }
        }
    }

    /**
     * This callback for row taps passes no position or effect id.
     */
    interface OnItemClickObserver {
        fun onItemClick()
    }
}
