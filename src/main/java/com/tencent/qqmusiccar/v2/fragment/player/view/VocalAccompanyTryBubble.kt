/*
 * Shows a "try" hint bubble in a PopupWindow placed relative to an anchor view. The content view,
 * group, text and window are all created once in the constructor. setTryHintVisible hides at once,
 * or schedules a show 500 ms later on the anchor, and showToken ensures only the most recent call
 * takes effect. Showing goes through showPopupAt, which skips a popup that is already open, then
 * through showAsDropdown. showAsDropdown and dismissPopup wrap the PopupWindow calls in try/catch
 * and log. After destroy nulls every reference, the null-safe calls leave later calls without
 * visible effect. Each method first tests a bit of SwordSwitches.switches1 and returns early when
 * that bit is set and SwordProxy reports isSupported.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt

class VocalAccompanyTryBubble(private val context: Context) {
    private val logTag = "VocalAccompanyTryBubble"
    /**
     * Incremented by every setTryHintVisible call. A delayed show acts only if its captured value
     * still equals this field.
     */
    private var showToken = 0

    private var contentView: View? = LayoutInflater.from(context)
        .inflate(R.layout.layout_try_bubble, null)
    private var tryGroup: Group? = contentView?.findViewById(R.id.layout_vocal_accompany_try_group)
    private var tryText: TextView? = contentView?.findViewById(R.id.layout_vocal_accompany_try_text)
    /**
     * WRAP_CONTENT sizes the window to the bubble's content, and the false focusable argument
     * keeps the popup from taking input focus.
     */
    private var popupWindow: PopupWindow? = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, false)

    /**
     * 安全隐藏PopupWindow
     */
    private fun dismissPopup () {
        val switches1 = SwordSwitches.switches1
        val isSupported = switches1 != null && ((switches1[985].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7885).isSupported
        if(isSupported)
        {
            return
        }
        try {
            // Reached on every hide path, even when no popup is currently showing.
            popupWindow?.dismiss()
            MLog.d(
                logTag,
                "PopupWindow dismissed, instance: ${hashCode()}, popupWindow: ${popupWindow?.hashCode()}, isShowing: ${popupWindow?.isShowing}"
            )
        } catch (e: Exception) {
            MLog.e(
                logTag,
                "Failed to dismiss PopupWindow: ${e.message}, instance: ${hashCode()}"
            )
        }
    }

    fun setTryHintVisible(visible: Boolean, anchor: View?) {
        val switches1 = SwordSwitches.switches1
        val isSupported = switches1 != null && (switches1[985].toInt() and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(visible, anchor), this, 7881).isSupported
        if(isSupported)
        {
            return
        }
        MLog.i(
            logTag,
            "setTryHintVisible: $visible, anchor: $anchor, instance: ${hashCode()}, popupWindow: ${popupWindow?.hashCode()}, isShowing: ${popupWindow?.isShowing}, anchor?.isVisible:${anchor?.isVisible}"
        )
        // The token is bumped before the branch, so a hide also cancels a pending show. For
        // example, a show at 0 ms takes token 1 and a hide at 200 ms takes token 2. The runnable
        // then fires at 500 ms, sees 1 != 2, and returns.
        val token = ++showToken
        // Hides when visible is false, when there is no anchor, or when the anchor's visibility is
        // not VISIBLE.
        if (!visible || anchor == null || !anchor.isVisible) {
            // If visible is true but the anchor is missing or hidden, the group is set VISIBLE
            // while the popup is still dismissed.
            tryGroup?.visibility = if (visible) View.VISIBLE else View.GONE
            dismissPopup()
            return
        }

        // Showing waits 500 ms on the anchor's message queue. A later call in that window
        // supersedes this one, so it then does nothing.
        anchor.postDelayed({
            // The same gate pattern, applied inside the delayed block, with the bubble, anchor and
            // flag as arguments.
            val switches = SwordSwitches.switches1
            if (switches != null && ((switches[985].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(this, anchor, visible), null, 7888).isSupported
            ) {
                return@postDelayed
            }
            if (token != showToken) {
                return@postDelayed
            }
            // visible is always true here because the false case returned earlier. The group
            // therefore becomes VISIBLE right after the popup is shown.
            showPopupAt(anchor)
            tryGroup?.visibility = if (visible) View.VISIBLE else View.GONE
        }, 500)
    }

    fun setTryText(text: String) {
        val switches1 = SwordSwitches.switches1
        val isSupported = switches1 != null && ((switches1[985].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(text, this, 7882).isSupported
        if(isSupported)
        {
            return
        }
        tryText?.text = text
    }

    /**
     * With the defaults, the bubble is placed 10 dp left of and 40 dp above the spot just below
     * the anchor's bottom-left corner, so it overlaps the anchor.
     */
    private fun showPopupAt(
        anchor: View,
        gravity: Int = Gravity.NO_GRAVITY,
        x: Int = -10.dpToPxInt(),
        y: Int = -40.dpToPxInt()
    ) {
        val switches1 = SwordSwitches.switches1
        val isSupported = switches1 != null && ((switches1[985].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(anchor, gravity, x, y), this, 7883).isSupported
        if(isSupported)
        {
            return
        }
        // A popup that is already open is left where it is, so repeated shows do not move or
        // reopen it.
        if (popupWindow?.isShowing == true) {
            return
        }
        showAsDropdown(anchor, x, y, gravity)
    }

    /**
     * 安全显示PopupWindow
     */
    private fun showAsDropdown(anchor: View, x: Int, y: Int, gravity: Int) {
        val switches1 = SwordSwitches.switches1
        val isSupported = switches1 != null && ((switches1[985].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(anchor, x, y, gravity), this, 7884).isSupported
        if(isSupported)
        {
            return
        }
        try {

            // Exceptions from showing, for example when the anchor's window can no longer host a
            // popup, are logged here instead of propagating.
            popupWindow?.showAsDropDown(anchor, x, y, gravity)

            MLog.d(
                logTag,
                "PopupWindow shown, instance: ${hashCode()}, popupWindow: ${popupWindow?.hashCode()}, isShowing: ${popupWindow?.isShowing}"
            )
        } catch (e: Exception) {
            MLog.e(
                logTag,
                "Failed to show PopupWindow as dropdown: ${e.message}, instance: ${hashCode()}"
            )
        }
    }

    /**
     * 释放当前实例的资源
     */
    fun destroy() {
        val switches1 = SwordSwitches.switches1
        val isSupported = switches1 != null && ((switches1[985].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 7887).isSupported
        if(isSupported)
        {
            return
        }
        try {
            MLog.d(
                logTag,
                "VocalAccompanyTryBubble destroy called, instance: ${hashCode()}, popupWindow: ${popupWindow?.hashCode()}, isShowing: ${popupWindow?.isShowing}"
            )

            // 隐藏视图
            tryGroup?.visibility = View.GONE

            // 释放PopupWindow资源
            popupWindow?.dismiss()
            // Nulling the window turns later show and dismiss calls into no-ops through the
            // null-safe calls.
            popupWindow = null

            // 清除所有View引用
            contentView = null
            // Clearing the view references drops the inflated layout held by this object. A
            // delayed show still pending on the anchor then finds nothing to display.
            tryGroup = null
            tryText = null

            MLog.d(logTag, "VocalAccompanyTryBubble destroyed successfully, instance: ${hashCode()}")
        } catch (e: Exception) {
            MLog.e(logTag, "Failed to destroy VocalAccompanyTryBubble: ${e.message}, instance: ${hashCode()}")
        }
    }
}
