/*
 * A white error panel that inflates its layout and forwards clicks on its button to a retry
 * listener the owner sets. The inner listener is attached once and reads retryClickListener at
 * click time, so a listener set later still receives clicks.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

class NetworkErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var errorButton : ImageView? = null
    private var retryClickListener : OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.network_error_view, this)
        this.setBackgroundColor(Color.WHITE)
        errorButton = findViewById(R.id.network_error_button)
        errorButton?.setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                retryClickListener?.onClick(v)
            }
        })
    }

    /**
     * Null is ignored, so a set listener cannot be cleared this way. Until one is set, clicks do
     * nothing.
     */
    fun setOnRetryButtonClickListener(listener: OnClickListener?) {
        listener?.let {
            retryClickListener = it
        }
    }
}
