/*
 * Shows the current wall-clock time as HH:mm in the lyric view's time text view and keeps it
 * current while the widget is bound. onBind registers a receiver for minute ticks, clock changes
 * and time-zone changes, writes the time once at once, and observes the view model's magic color
 * to tint the text. onUnbind unregisters the receiver.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.BroadcastUtils
import java.text.SimpleDateFormat
import java.util.Date

class LyricTimeViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    private val timeView: AppCompatTextView by lazy {
        rootView.findViewById<AppCompatTextView>(R.id.time)
    }

    /**
     * Ignores null intents and any other action; each of the three listed actions re-formats the
     * time.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED,
                Intent.ACTION_TIME_TICK -> {
                    timeView.text = formatCurrentTime()
                }
            }
        }
    }

    /**
     * Builds a new formatter on each call, so it takes the default time zone in force at that
     * moment and a zone change shows up on the next update; 9:05 pm formats as "21:05".
     */
    @SuppressLint("SimpleDateFormat")
    private fun formatCurrentTime(): String {
        // 24小时制
        val formatter = SimpleDateFormat("HH:mm")
        return formatter.format(Date())
    }

    override fun onBind() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK) // 每分钟更新
        filter.addAction(Intent.ACTION_TIME_CHANGED) // 时间改变更新
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED) // 时区改变更新
        BroadcastUtils.registerReceiver(timeChangeReceiver, filter)
        // Set right away, since the tick broadcast only arrives at the next minute boundary.
        timeView.text = formatCurrentTime()
        // The widget is the lifecycle owner; each foreground color is mapped through
        // getLyricTextColor before it is applied.
        viewModel.magicColorData.observe(this) { magicColorData ->
            timeView.setTextColor(viewModel.getLyricTextColor(magicColorData.foregroundColor))
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Pairs with the registration in onBind, so a later bind can register again.
        BroadcastUtils.unregisterReceiver(timeChangeReceiver)
    }
}
