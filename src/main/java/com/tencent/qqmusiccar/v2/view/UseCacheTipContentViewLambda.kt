package com.tencent.qqmusiccar.v2.view

import android.view.LayoutInflater
import android.view.View
import com.tencent.qqmusiccar.R

/**
 * A lazy initializer that inflates the tip layout with no parent from the owner's context and lets
 * the owner bind it before returning it.
 */
internal class UseCacheTipContentViewLambda(private val owner: UseCacheTipBottomView) :
    () -> View {
    override fun invoke(): View {
        return LayoutInflater.from(owner.context)
            .inflate(R.layout.layout_player_bottom_no_netwrok_guide, null, false)
            .also { owner.bindContentView(it) }
    }
}
