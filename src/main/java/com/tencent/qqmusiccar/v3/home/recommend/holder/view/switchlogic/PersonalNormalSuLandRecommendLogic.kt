/*
 * Lays out the recommend row for this mode: the guess card and then four normal cards side by
 * side, each a fifth of the root's width, with no banner. bind stores the views, and attach clears
 * the root and rebuilds it. The constraints are applied in a posted task so that the root's
 * measured width is known. bind must run before attach with at least four cards, because
 * relayoutViews reads indexes 0 to 3.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendGuessCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendBannerComponent

/**
 * 推荐页普通卡片逻辑
 * 1. 包含猜你喜欢，只展示五张卡片，RecommendBannerComponent不占宽度
 */

class PersonalNormalSuLandRecommendLogic : IPersonalCardSwitchLogic {

    /**
     * Null until bind. While it is unset, attach and relayoutViews do nothing.
     */
    private var rootLayout: ConstraintLayout? = null
    private var guessCardComponent: PersonalRecommendGuessCardComponent? = null
    /**
     * Holds at most four cards, placed after the guess card.
     */
    private val cardComponents = mutableListOf<PersonalRecommendCardComponent>()


    override fun bind(
        root: ConstraintLayout,
        guess: PersonalRecommendGuessCardComponent,
        vararg components: PersonalRecommendCardComponent
    ) {
        rootLayout = root
        guessCardComponent = guess
        // Rebinding replaces the earlier cards instead of appending to them.
        cardComponents.clear()
        cardComponents.addAll(components.toList().take(4)) // 只取前四个

    }


    override fun attach() {
        rootLayout?.apply {
            removeAllViews() // 清除根部局中所有视图
            relayoutViews()
        }
    }

    private fun relayoutViews() {
        // Both early returns cover attach being called before bind.
        val guess = guessCardComponent ?: return
        val layout = rootLayout ?: return

        (guess.parent as? ViewGroup)?.removeView(guess)
        // A view can have only one parent, so each view is detached from any earlier container
        // before it is added here.
        layout.addView(guess)

        cardComponents.forEach { component ->
            (component.parent as? ViewGroup)?.removeView(component)
            layout.addView(component)
        }

        // Throws if fewer than four cards were bound.
        val c1 = cardComponents[0]
        val c2 = cardComponents[1]
        val c3 = cardComponents[2]
        val c4 = cardComponents[3]

        val set = ConstraintSet()

        // Runs after the root has been laid out. Before that its width can still be zero, which
        // would give every card zero width.
        layout.post {
            applyConstraints(layout, set, guess, c1, c2, c3, c4)
        }
    }

    private fun applyConstraints(
        layout: ConstraintLayout,
        set: ConstraintSet,
        guess: PersonalRecommendGuessCardComponent,
        c1: PersonalRecommendCardComponent,
        c2: PersonalRecommendCardComponent,
        c3: PersonalRecommendCardComponent,
        c4: PersonalRecommendCardComponent
    ) {
        // Five equal slots. A 1000 px root gives 200 px each, and integer division drops the
        // remainder, so 1003 px also gives 200.
        val cardWidth = layout.width / 5

        // Starts from the root's current constraints so the set covers every child now in it.
        set.clone(layout)

        // With height 0, the 102:82 ratio derives height from width: 200 px wide gives about 160
        // px tall.
        set.constrainHeight(guess.id, 0)
        set.constrainWidth(guess.id, cardWidth)
        set.setDimensionRatio(guess.id, "102:82")//比例
        set.connect(guess.id, ConstraintSet.START, layout.id, ConstraintSet.START, 0)
        set.connect(guess.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, dpToPxInt(12))
        set.connect(guess.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0) // 顶部对齐父布局顶部

        set.constrainHeight(c1.id, 0)
        set.constrainWidth(c1.id, cardWidth)
        set.setDimensionRatio(c1.id, "102:82")//比例
        // Each card starts at the end of the view before it, forming the row guess, c1, c2, c3,
        // c4.
        set.connect(c1.id, ConstraintSet.START, guess.id, ConstraintSet.END, 0)
        set.connect(c1.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, dpToPxInt( 12))
        set.connect(c1.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0)

        set.constrainHeight(c2.id, 0)
        set.constrainWidth(c2.id, cardWidth)
        set.setDimensionRatio(c2.id, "102:82")//比例
        set.connect(c2.id, ConstraintSet.START, c1.id, ConstraintSet.END, 0)
        set.connect(c2.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, dpToPxInt(12))
        set.connect(c2.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0)

        set.constrainHeight(c3.id, 0)
        set.constrainWidth(c3.id, cardWidth)
        set.setDimensionRatio(c3.id, "102:82")//比例
        set.connect(c3.id, ConstraintSet.START, c2.id, ConstraintSet.END, 0)
        set.connect(c3.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, dpToPxInt(12))
        set.connect(c3.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0)

        set.constrainHeight(c4.id, 0)
        set.constrainWidth(c4.id, cardWidth)
        set.setDimensionRatio(c4.id, "102:82")//比例
        set.connect(c4.id, ConstraintSet.START, c3.id, ConstraintSet.END, 0)
        set.connect(c4.id, ConstraintSet.BOTTOM, layout.id, ConstraintSet.BOTTOM, dpToPxInt(12))
        set.connect(c4.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, 0)

        set.applyTo(layout)
    }

    /**
     * With no banner, the five views share the whole width.
     */
    override fun getBannerComponent(): RecommendBannerComponent? {
        return null // 普通卡片逻辑中没有 BannerComponent
    }


}
