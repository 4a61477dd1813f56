/*
 * A full-page overlay that shows one of four states over a page: loading, empty, load failed or
 * network unavailable. Each show call records the state as a view tag, then shows the overlay. The
 * three icon states share showState, whose drawable update runs in a main-thread block and is
 * dropped if the tag has changed by then. Hiding the view (through hideState or any non-visible
 * setVisibility) stops the animation, clears both drawables and listeners, and clears the Lottie
 * cache in a background coroutine.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieCompositionFactory
import com.tencent.qqmusic.t2c.T2C
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.setVisible
import com.tencent.qqmusiccar.v3.view.LottieLoadingView
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.lordaren.qqmusiccar.base.widget.SkinCompatSupportable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class PageStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SkinCompatSupportable {
    @IntDef(
        STATE_LOADING,
        STATE_EMPTY,
        STATE_LOAD_FAILED,
        STATE_NETWORK_UNAVAILABLE
    )
    @Retention(AnnotationRetention.SOURCE)
    private annotation class STATE

    private var contentView: View? = null
    internal var iconView: AppCompatImageView? = null
    internal var loadingView: LottieLoadingView? = null
    internal var tipTextView: AppCompatTextView? = null

    @DrawableRes
    private var iconResId: Int? = null

    /**
     * The styled attributes are obtained and recycled at once, and the children are inflated here
     * so the nullable view fields are filled before any show call.
     */
    init {
        val ta = context.obtainStyledAttributes(R.styleable.PageStateView)
        ta.recycle()
        initViews()
    }

    /**
     * 显示加载状态
     *
     * @param tipText 要展示的文本
     */
    fun showLoading(tipText: String = "加载中..."): PageStateView {
        isClickable = false
        // setVisibility clears the loading drawable whenever the view is hidden, so an empty
        // drawable is reloaded through applySkin before the animation plays again.
        loadingView?.apply {
            cancelAnimation()
            // loop the loading animation forever
            repeatCount = -1
            if (drawable == null) {
                applySkin()
            }
        }
        tipTextView?.setTextColor(SkinCompatResources.getColor(R.color.c1))
        loadingView?.playAnimation()
        loadingView?.visibility = VISIBLE
        // INVISIBLE rather than GONE keeps the icon's layout space while the spinner shows.
        iconView?.visibility = INVISIBLE
        tipTextView?.text = tipText
        setVisible()
        setTag(R.id.page_state_view_state, STATE_LOADING)
        return this
    }

    /**
     * 显示网络异常状态
     *
     * @param tipText 要展示的文本
     */
    fun showNetworkError(tipText: String = "当前无网络，请检查网络连接"): PageStateView {
        isClickable = true
        return showState(R.drawable.skin_icon_network_unavailable, tipText, STATE_NETWORK_UNAVAILABLE)
    }

    /**
     * 显示空状态
     *
     * @param tipText 要展示的文本
     * @param isClickable 整体布局是否可以点击
     */
    fun showEmpty(tipText: String = "空空如也", isClickable: Boolean = false): PageStateView {
        this.isClickable = isClickable
        return showState(R.drawable.skin_icon_empty_content, tipText, STATE_EMPTY)
    }

    /**
     * 显示加载失败状态
     *
     * @param tipText 要展示的文本
     */
    fun showLoadFailed(tipText: String = "加载失败"): PageStateView {
        isClickable = true
        return showState(R.drawable.skin_icon_load_failed, tipText, STATE_LOAD_FAILED)
    }

    /**
     * True only while the tag holds STATE_LOADING; after hideState the tag is null, so this reads
     * false.
     */
    val isLoading: Boolean
        get() = (getTag(R.id.page_state_view_state) as? Int) == STATE_LOADING

    /**
     * The tag is written before posting, so a later show call or hideState overwrites it and this
     * post then returns without touching the views. For example, showEmpty followed at once by
     * showLoading leaves tag 0x01, and the deferred empty update sees 0x02 != 0x01 and is skipped.
     */
    private fun showState(@DrawableRes iconRes: Int, tipText: String, state: Int): PageStateView {
        loadingView?.cancelAnimation()
        iconView?.visibility = VISIBLE
        tipTextView?.setTextColor(SkinCompatResources.getColor(R.color.c1))
        setTag(R.id.page_state_view_state, state)
        runOnMainThread {
            if (!isCurrentState(state)) return@runOnMainThread
            val icon = SkinCompatResources.getDrawableFromContext(context, iconRes)
            loadingView?.visibility = GONE
            tipTextView?.text = tipText
            iconView?.setImageDrawable(icon)
            // An animated icon starts only while the icon view is visible, so a hidden overlay
            // does not run it.
            if (icon is AnimationDrawable && iconView?.isVisible == true) {
                icon.start()
            }
        }
        setVisible()
        // This is remembered so that applySkin can reload the same icon after a skin change.
        iconResId = iconRes
        return this
    }

    /**
     * Clears the state tag (so a pending showState gives up) and hides the view.
     */
    fun hideState() {
        loadingView?.cancelAnimation()
        setTag(R.id.page_state_view_state, null)
        iconResId = null
        visibility = GONE
    }

    /**
     * The layout is attached to this view, and its three children are then looked up within it.
     */
    private fun initViews() {
        contentView = T2C.createView(context, R.layout.layout_page_state_view, this, true)
        iconView = contentView?.findViewById(R.id.iv_state_icon)
        loadingView = contentView?.findViewById(R.id.iv_state_loading)
        tipTextView = contentView?.findViewById(R.id.tv_state_tip_text)
        isClickable = false
    }

    private fun isCurrentState(state: Int): Boolean {
        val tag = getTag(R.id.page_state_view_state)
        return tag is Int && tag == state
    }

    /**
     * Reloads only the state icon, and only while the view is visible; in the loading state
     * iconResId may still hold the last icon, which is reloaded into the invisible icon view.
     */
    override fun applySkin() {
        iconResId?.let {
            if (isVisible) {
                val icon = SkinCompatResources.getDrawableFromContext(context, it)
                iconView?.setImageDrawable(icon)
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Any state other than VISIBLE (GONE or INVISIBLE) drops drawables and listeners so that a
        // hidden overlay holds no animation resources.
        if (visibility != View.VISIBLE) {
            loadingView?.cancelAnimation()
            loadingView?.setImageDrawable(null)
            iconView?.setImageDrawable(null)
            loadingView?.removeAllAnimatorListeners()
            loadingView?.removeAllUpdateListeners()
            loadingView?.removeAllLottieOnCompositionLoadedListener()
            // This runs only when a lifecycle owner is found; cache clearing is capped at 10
            // seconds on the Default dispatcher, and any exception it throws is swallowed.
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Default) {
                withTimeout(10000) {
                    try {
                        LottieCompositionFactory.clearCache(context)
                    } catch (e: Exception) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * 页面状态
     */
    companion object {
        /**
         * These values are only compared for equality against the view tag; a null tag means no
         * state.
         */
        const val STATE_LOADING = 0x01
        const val STATE_NETWORK_UNAVAILABLE = 0x04
        const val STATE_EMPTY = 0x02
        const val STATE_LOAD_FAILED = 0x03
    }
}
