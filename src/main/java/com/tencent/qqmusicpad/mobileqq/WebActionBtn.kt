/*
 * Models an action button in a web view's top bar. It pairs a layout id with a bean parsed from
 * JSON arguments, and lazily finds three child views under a root view that is assigned later.
 * Identity rests solely on the layout id, so equals and hashCode ignore the bean and the views.
 */
package com.tencent.qqmusicpad.mobileqq

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.qqmusic.innovation.common.util.JsonUtil
import com.tencent.qqmusicpad.R
import webplugin.WebActionBtnBean

class WebActionBtn(val frameLayoutId: Int) {

    var rootView: View? = null

    /**
     * Set by Factory.fromJson; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webActionBtnBean: WebActionBtnBean

    /**
     * Resolved once, on first access. If rootView is still null at that moment, null is cached for
     * good. Any layout id other than the top-bar action area throws.
     */
    val imgBtn: ImageView? by lazy {
        when (frameLayoutId) {
            R.id.web_view_top_bar_action_area -> rootView?.findViewById(R.id.web_view_top_bar_action_btn)
            else -> throw RuntimeException("invalid frameLayoutId")
        }
    }

    val controlBtn: TextView? by lazy {
        when (frameLayoutId) {
            R.id.web_view_top_bar_action_area -> rootView?.findViewById(R.id.controlButton)
            else -> throw RuntimeException("invalid frameLayoutId")
        }
    }

    private val rightTipImg: ImageView? by lazy {
        when (frameLayoutId) {
            R.id.web_view_top_bar_action_area -> rootView?.findViewById(R.id.top_bar_right_tip)
            else -> throw RuntimeException("invalid frameLayoutId")
        }
    }

    object Factory {

        @JvmStatic
        fun fromJson(args: String): WebActionBtn? {
            return WebActionBtn(R.id.web_view_top_bar_action_area).apply {
                webActionBtnBean = JsonUtil.fromJsonString(WebActionBtnBean::class.java, args)
            }
        }
    }

    override fun toString(): String {
        return "WebActionBtn(frameLayoutId=$frameLayoutId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebActionBtn) return false
        if (frameLayoutId != other.frameLayoutId) return false
        return true
    }

    override fun hashCode(): Int {
        return frameLayoutId
    }


}
