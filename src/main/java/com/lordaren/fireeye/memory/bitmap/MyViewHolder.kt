/*
 * Binds one BitmapTrace to a RecyclerView row. bind looks up six child views from itemView and
 * stores them in the nullable properties. It then fills them with the bitmap or a placeholder, the
 * creation time, size, page, lifetime and thread name. Every accessor and both methods first test
 * a bit in a SwordSwitches byte; when that bit is set and SwordProxy reports the call as
 * supported, they return the proxy's result or skip their body. showSize lives in the companion,
 * so it formats a size label without needing a holder.
 */
package com.lordaren.fireeye.memory.bitmap

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.text.SimpleDateFormat

class MyViewHolder(itemRoot: View) : RecyclerView.ViewHolder(itemRoot) {

    /**
     * Each getter and setter pair reads two adjacent bits of a switches6 byte and uses consecutive
     * proxy ids, here bits 4 and 5 of index 1397 with ids 67181 and 67182.
     */
    var imageView: ImageView? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1397].toInt() shr 4) and 1) > 0) {
                // The stored field is returned only when the bit is clear or the proxy result is
                // not supported.
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 67181)
                if (result.isSupported) {
                    return result.result as ImageView?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            // A supported proxy call swallows the assignment, so the field keeps its old value.
            if (switches6 != null && ((switches6[1397].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(value, this, 67182).isSupported) {
                return
            }
            field = value
        }
    var timeView: TextView? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1397].toInt() shr 6) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 67183)
                if (result.isSupported) {
                    return result.result as TextView?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1397].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(value, this, 67184).isSupported) {
                return
            }
            field = value
        }
    /**
     * The bit numbering carries into the next byte: after bits 6 and 7 of index 1397, sizeView
     * uses bits 0 and 1 of index 1398.
     */
    var sizeView: TextView? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[1398].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 67185)
                if (result.isSupported) {
                    return result.result as TextView?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1398].toInt() shr 1) and 1) > 0 && SwordProxy.proxyOneArg(value, this, 67186).isSupported) {
                return
            }
            field = value
        }
    var pageView: TextView? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1398].toInt() shr 2) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 67187)
                if (result.isSupported) {
                    return result.result as TextView?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1398].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(value, this, 67188).isSupported) {
                return
            }
            field = value
        }
    var lifetimeView: TextView? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1398].toInt() shr 4) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 67189)
                if (result.isSupported) {
                    return result.result as TextView?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1398].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(value, this, 67190).isSupported) {
                return
            }
            field = value
        }
    var threadView: TextView? = null
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1398].toInt() shr 6) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 67191)
                if (result.isSupported) {
                    return result.result as TextView?
                }
            }
            return field
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1398].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(value, this, 67192).isSupported) {
                return
            }
            field = value
        }

    /**
     * The view lookups run on every call, so a reused holder fetches its children again rather
     * than relying on earlier assignments.
     */
    fun bind(trace: BitmapTrace) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1399].toInt() and 1) > 0 && SwordProxy.proxyOneArg(trace, this, 67193).isSupported) {
            return
        }

        // Assigning through the properties lets a supported proxy setter leave a view null, and
        // the safe calls below tolerate that.
        imageView = itemView.findViewById(R.id.imageView)

        timeView = itemView.findViewById(R.id.time)
        sizeView = itemView.findViewById(R.id.size)
        pageView = itemView.findViewById(R.id.page)
        lifetimeView = itemView.findViewById(R.id.lifetime)
        threadView = itemView.findViewById(R.id.thread)

        // A live trace shows its own bitmap; otherwise the row shows the bg_bitmap_died drawable
        // in place of the image.
        if (trace.isAlive()) {
            Log.d("bitmap-profile", " show item ,alive " + trace.get())
            imageView?.setImageBitmap(trace.get())
        } else {
            Log.d("bitmap-profile", "show item ,dead " + trace.get())
            imageView?.setImageResource(R.drawable.bg_bitmap_died);
        }

        // Creation time is shown on a 24-hour clock, e.g. 14:05:09.
        timeView?.text = SimpleDateFormat("HH:mm:ss").format(trace.getCreateTime())

        showSize(sizeView!!, trace)

        pageView?.text = trace.getPageName()

        lifetimeView?.apply {
            // The lifetime row is hidden while the bitmap is alive and shown once it is dead. The
            // text is set in both cases: the duration is divided by 1000, so 65000 becomes 65s
            // after the label prefix.
            visibility = if (trace.isAlive()) View.GONE else View.VISIBLE
            text = "存活时间 " + trace.getAliveDuration() / 1000 + "s"
        }

        threadView?.text = trace.getThreadName()
    }

    companion object {
        /**
         * Writes a label with a warning background, the size in KB, the dimensions and a per-pixel
         * byte figure.
         */
        fun showSize(view: TextView, trace: BitmapTrace) {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[1396].toInt() shr 6) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(view, trace), this, 67175).isSupported
            ) {
                return
            }
            // Above 3 * 1024 * 1024 = 3145728 bytes the label turns pure red; otherwise colour 0
            // makes the background transparent, which clears the red from an earlier bind.
            if (trace.getAllocationBytes() > 3 * 1024 * 1024) {
                view.setBackgroundColor(Color.rgb(255, 0, 0))
            } else {
                view.setBackgroundColor(0)
            }
            // Sets the size to one decimal place, e.g. 512.0 KB; the next step appends to this
            // text.
            view.text = String.format("%.1f KB", trace.getAllocationKb())

            // Dividing the bytes by width and then height gives the bytes per pixel, e.g. 480000
            // bytes at 400x300 gives 4. A zero dimension yields 0 instead of dividing by zero.
            val s = if (trace.getWidth() == 0 || trace.getHeight() == 0) 0 else trace.getAllocationBytes() / trace.getWidth() / trace.getHeight()
            // The text then ends like " 400x300 4".
            view.append(" ${trace.getWidth()}x${trace.getHeight()}" + " " + s)
        }
    }
}
