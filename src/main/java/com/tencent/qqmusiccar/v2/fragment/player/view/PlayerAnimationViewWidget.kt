/*
 * Gathers the view and transition-name pairs declared by a player widget and all of its nested
 * child widgets, then hands them to the shared-element animation helper. This runs only when the
 * global animation preference is on.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.fragment.player.utils.ShareElementAnimationUtils

/**
 * 收集播放页各组件的共享元素并启动共享元素动画
 */
class PlayerAnimationViewWidget(
    private val bundle: Bundle?,
    private val playerViewWidget: PlayerViewWidget,
    private val group: ViewGroup? = null,
) : PlayerViewWidget() {
    // 递归收集必须要跳转的ui
    fun collectShareElements(shareElementList: ArrayList<Pair<View, String>>, viewWidget: PlayerViewWidget) {
        // Walks the tree depth-first, so a widget's pairs come before those of its children.
        // Children that are not PlayerViewWidget are skipped along with their subtrees.
        val transitionNames = viewWidget.getTransitionNames()
        if (transitionNames?.isNotEmpty() == true) {
            shareElementList.addAll(transitionNames)
        }
        val widgets = viewWidget.getChildren()
        for (childWidget in widgets) {
            if (childWidget is PlayerViewWidget) {
                collectShareElements(shareElementList, childWidget)
            }
        }
    }

    override fun onBind() {
        // When global animation is off, no elements are collected and no animation is started.
        if (TvPreferences.getInstance().isGlobalAnimation.not()) {
            return
        }
        // 收集共享元素
        val shareElements = ArrayList<Pair<View, String>>()
        collectShareElements(shareElements, playerViewWidget)

        // 开始动画
        ShareElementAnimationUtils.startShareElementAnimation(shareElements, bundle, group)
    }


}
