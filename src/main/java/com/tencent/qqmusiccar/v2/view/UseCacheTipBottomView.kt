/*
 * A bottom tip view that inflates its layout the first time it is requested and tints the
 * container background with a skin colour. refreshView starts a timer in the owner's lifecycle
 * scope. When the timer ends, the click callback is fired with the container as if it had been
 * tapped, and reset cancels the timer. A lifecycle owner must be set before refreshView, or no
 * timer starts.
 */
package com.tencent.qqmusiccar.v2.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.qqmusiccar.R
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//播放缓存Tip
class UseCacheTipBottomView(internal var context: Context) : BaseBottomView {
    /**
     * Only one timer is pending at a time, because each refresh cancels the previous one.
     */
    private var refreshJob: Job? = null

    private var clickCallback: View.OnClickListener? = null

    /**
     * Inflation and binding happen on the first read of value, so tvContainer stays null until
     * getView is called.
     */
    private var contentLazy: Lazy<View> = lazy(UseCacheTipContentViewLambda(this))
    private var tvContainer: View? = null //tv控件
    private var lifecycleOwner: LifecycleOwner? = null

    companion object {
        const val NO_NETWORK_TIP_DEFAULT_REFRESH_TIME = 5000L
    }

    override fun refreshView() {
        refreshJob?.cancel()
        // If no owner is set, the safe calls launch nothing and refreshJob becomes null.
        refreshJob = lifecycleOwner?.lifecycleScope?.launch {
            delay(NO_NETWORK_TIP_DEFAULT_REFRESH_TIME)
            // The view passed in is null if getView was never called.
            clickCallback?.onClick(tvContainer)
        }
    }

    override fun getView(): View {
        return getContentView()
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun setClickCallback(clickCallback: View.OnClickListener) {
        this.clickCallback = clickCallback
    }

    private fun getContentView(): View {
        return contentLazy.value
    }

    internal fun bindContentView(view: View) {
        view.apply {
            bindViews(this)
        }
    }

    private fun bindViews(
        view: View
    ) {
        val mText = view.findViewById<TextView>(R.id.normal_text_tv)
        val mIcon = view.findViewById<ImageView>(R.id.front_icon_iv)
        tvContainer = view.findViewById(R.id.tv_container)
        tintBackground()
    }

    fun tintBackground() {
        // Applies the tint only when the container exists and has a background; otherwise it
        // returns with nothing changed.
        val drawable = tvContainer?.background?.apply {
            setColorFilter(
                PorterDuffColorFilter(
                    SkinCompatResources.getColor(R.color.md2),
                    PorterDuff.Mode.SRC_IN
                )
            )
        } ?: return
        tvContainer?.background = drawable
    }

    override fun reset() {
        refreshJob?.cancel()
    }
}
