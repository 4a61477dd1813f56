/*
 * A title area that inflates its layout and shows the song and singer names in two marquee text
 * views. Each setter ignores null, so the last value stays on screen.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.qqmusictv.ui.view.MarqueeTextView

class MediaPlayerTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var songNameView : MarqueeTextView? = null
    private var singerNameView : MarqueeTextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.media_player_title_view, this)
        songNameView = findViewById(R.id.song_name)
        singerNameView = findViewById(R.id.singer_name)
    }

    fun setSongName(name: String?) {
        if(name == null) {
            return
        }
        songNameView?.text = name
    }

    fun setSingerName(name: String?) {
        if(name == null) {
            return
        }
        // The name is framed by a spaced 一 on each side, so "A" is shown as " 一 A 一 ".
        singerNameView?.text = " 一 $name 一 "
    }

    fun setSongNameSizeType(type: Int?) {
        if(type == null) {
            return
        }
        // Only type 1 picks the dp25 size, and any other value, including 0, picks dp22. The unit
        // is PX because getDimension already returns pixels.
        if(type == 1) {
            songNameView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp25))
        } else {
            songNameView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp22))
        }
    }

    companion object {
    }
}
