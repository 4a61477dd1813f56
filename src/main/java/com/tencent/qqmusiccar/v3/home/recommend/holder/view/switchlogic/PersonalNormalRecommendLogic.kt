/*
 * Places the guess card and four recommendation cards directly in a ConstraintLayout root, with no
 * scrolling and no banner. bind stores the root, the guess card and up to four cards; attach
 * clears the root, re-adds the views and applies one constraint set at once. Percentage widths
 * replace measured sizes, so nothing is posted. The guess card takes the left third and the four
 * cards form a two-by-two grid to its right.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendGuessCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendBannerComponent

class PersonalNormalRecommendLogic : IPersonalCardSwitchLogic {

    /**
     * Null until bind; attach returns without changes if it or the guess card is missing.
     */
    private var rootLayout: ConstraintLayout? = null
    private var guessCard: PersonalRecommendGuessCardComponent? = null
    private val cards = mutableListOf<PersonalRecommendCardComponent>()

    override fun bind(
        root: ConstraintLayout,
        guess: PersonalRecommendGuessCardComponent,
        vararg components: PersonalRecommendCardComponent
    ) {
        this.rootLayout = root
        this.guessCard = guess
        // The list is cleared first, so a repeated bind replaces the earlier cards.
        this.cards.clear()
        this.cards.addAll(components.toList().take(4))
    }

    /**
     * This layout has no banner.
     */
    override fun getBannerComponent(): RecommendBannerComponent? = null

    override fun attach() {
        val guess = guessCard ?: return
        val root = rootLayout ?: return

        // Drops any views placed in the root earlier, so only the five cards below remain.
        root.removeAllViews()

        (guess.parent as? ViewGroup)?.removeView(guess)
        root.addView(guess)

        // Like the guess card, these cards are detached from an earlier parent before being
        // added.
        cards.forEach {
            (it.parent as? ViewGroup)?.removeView(it)
            root.addView(it)
        }

        // Takes the first four cards and throws IndexOutOfBoundsException if fewer were bound.
        val (card2, card3, card4, card5) = cards

        // Guess card on the left, two rows of two cards beside it, each a third of the width.
        val constraintSet = ConstraintSet().apply {
            clone(root)

            constrainHeight(guess.id, 0)
            constrainWidth(guess.id, 0)
            setDimensionRatio(guess.id, "102:82")
            // Width 0 plus a percent width makes each view a third of the root width; for a 900 px
            // root that is about 300 px, so the guess card is about 241 px tall (300 * 82 / 102)
            // and each 204:75 card about 110 px.
            constrainPercentWidth(guess.id, 0.333f)
            connect(guess.id, ConstraintSet.START, root.id, ConstraintSet.START, 0)
            // The bottom margin applies only to the guess card; the other cards follow its top and
            // bottom edges, not the root's.
            connect(guess.id, ConstraintSet.BOTTOM, root.id, ConstraintSet.BOTTOM, dpToPxInt(12))
            connect(guess.id, ConstraintSet.TOP, root.id, ConstraintSet.TOP, 0)

            constrainHeight(card2.id, 0)
            constrainWidth(card2.id, 0)
            setDimensionRatio(card2.id, "204:75")
            constrainPercentWidth(card2.id, 0.333f)
            connect(card2.id, ConstraintSet.START, guess.id, ConstraintSet.END)
            // Top-row cards align with the guess card's top and bottom-row cards with its bottom,
            // so two 110 px rows in a 241 px column leave about 21 px between them.
            connect(card2.id, ConstraintSet.TOP, guess.id, ConstraintSet.TOP, 0)

            constrainHeight(card3.id, 0)
            constrainWidth(card3.id, 0)
            setDimensionRatio(card3.id, "204:75")
            constrainPercentWidth(card3.id, 0.333f)
            connect(card3.id, ConstraintSet.START, card2.id, ConstraintSet.END)
            connect(card3.id, ConstraintSet.TOP, card2.id, ConstraintSet.TOP, 0)

            constrainHeight(card4.id, 0)
            constrainWidth(card4.id, 0)
            setDimensionRatio(card4.id, "204:75")
            constrainPercentWidth(card4.id, 0.333f)
            connect(card4.id, ConstraintSet.START, guess.id, ConstraintSet.END)
            connect(card4.id, ConstraintSet.BOTTOM, guess.id, ConstraintSet.BOTTOM, 0)

            constrainHeight(card5.id, 0)
            constrainWidth(card5.id, 0)
            setDimensionRatio(card5.id, "204:75")
            constrainPercentWidth(card5.id, 0.333f)
            connect(card5.id, ConstraintSet.START, card4.id, ConstraintSet.END)
            connect(card5.id, ConstraintSet.BOTTOM, card4.id, ConstraintSet.BOTTOM, 0)
        }

        // Applied at once, since percent widths need no measured root width.
        constraintSet.applyTo(root)
    }
}
