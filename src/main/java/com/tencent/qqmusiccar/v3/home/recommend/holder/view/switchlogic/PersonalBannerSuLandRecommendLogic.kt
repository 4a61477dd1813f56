/*
 * Lays out a horizontally scrolling strip of six equal-width cards inside a ConstraintLayout root:
 * the guess card, a banner, then four recommendation cards. bind stores the root, the guess card
 * and the cards; attach clears the root, fills an inner ConstraintLayout with the cards, and adds
 * a horizontal scroll view to the root. Card sizes and the scroll view's aspect ratio need the
 * root's measured width, so both constraint passes run in runnables posted to the root, and the
 * card pass is queued first. The inner container goes into the scroll view only at the end of the
 * second pass.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v3.home.recommend.components.CustomHorizontalScrollView
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendGuessCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendBannerComponent

class PersonalBannerSuLandRecommendLogic : IPersonalCardSwitchLogic {

    /**
     * Set by bind; while it is null, attach and layoutCards change nothing.
     */
    private var rootLayout: ConstraintLayout? = null
    private var guessCard: PersonalRecommendGuessCardComponent? = null
    /**
     * layoutCards reads indexes 0 to 3, so bind must have been given at least four cards or that
     * step throws IndexOutOfBoundsException.
     */
    private val cards = mutableListOf<PersonalRecommendCardComponent>()
    /**
     * Pixel gap left below every card and added to the row height in applyBannerConstraints.
     */
    private val cardMargin = dpToPxInt(12)

    /**
     * Created on first access, from getBannerComponent or layoutCards; its fixed resource id is
     * how the constraint set finds it.
     */
    val banner: RecommendBannerComponent by lazy {
        RecommendBannerComponent(MusicApplication.getApp()).apply {
            id = R.id.banner_card
        }
    }

    /**
     * Built once per instance with a generated id, because ConstraintSet addresses views by id;
     * clipping is off so card content may draw past the bounds.
     */
    private val scrollView = CustomHorizontalScrollView(MusicApplication.getApp()).apply {
        id = View.generateViewId()
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Wraps its width to the row of cards and matches the scroll view's height, so the strip
     * scrolls when the cards are wider than the root.
     */
    private val container = ConstraintLayout(MusicApplication.getApp()).apply {
        id = View.generateViewId()
        clipChildren = false
        clipToPadding = false
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun bind(
        root: ConstraintLayout,
        guess: PersonalRecommendGuessCardComponent,
        vararg components: PersonalRecommendCardComponent
    ) {
        this.rootLayout = root
        this.guessCard = guess
        this.cards.clear()
        // Only the first four components are kept, and any cards from an earlier bind are
        // discarded.
        this.cards.addAll(components.toList().take(4))
    }

    override fun getBannerComponent(): RecommendBannerComponent? = banner

    override fun attach() {
        rootLayout?.apply {
            clipChildren = false
            clipToPadding = false
            // Clearing the root also detaches the scroll view, so it is added back below.
            removeAllViews()
            layoutCards()
            if (scrollView.parent != this) {
                addView(scrollView)
            }
            // Posted so the root has a measured width for the ratio; it is queued after the card
            // runnable posted by layoutCards.
            post {
                applyBannerConstraints(this)
            }
        }
    }

    private fun layoutCards() {
        val guess = guessCard ?: return
        val root = rootLayout ?: return

        // Removes views placed by an earlier attach so each is added only once.
        container.removeAllViews()

        (guess.parent as? ViewGroup)?.removeView(guess)
        (banner.parent as? ViewGroup)?.removeView(banner)

        // A view may have only one parent, so each is detached first; the add order does not set
        // position, which comes from the constraints below.
        container.addView(banner)
        container.addView(guess)

        cards.forEach {
            (it.parent as? ViewGroup)?.removeView(it)
            container.addView(it)
        }

        val card1 = cards[0]
        val card2 = cards[1]
        val card3 = cards[2]
        val card4 = cards[3]

        val constraintSet = ConstraintSet()

        // Card widths depend on the measured root width, so wait for layout.
        root.post {
            // Each card gets a fifth of the root width, so six cards overflow by one card and the
            // strip scrolls; a 1000 px root gives 200 px cards.
            val cardWidth = root.width / 5

            constraintSet.clone(container)

            // Height 0 with a fixed width and the 102:82 ratio makes height follow width: a 200 px
            // card is about 160 px tall (200 * 82 / 102 = 160.8). Top and bottom links hold it
            // between the container's top and a cardMargin gap above its bottom.
            constraintSet.constrainHeight(guess.id, 0)
            constraintSet.constrainWidth(guess.id, cardWidth)
            constraintSet.setDimensionRatio(guess.id, "102:82")
            constraintSet.connect(guess.id, ConstraintSet.START, container.id, ConstraintSet.START, 0)
            constraintSet.connect(guess.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM, cardMargin)
            constraintSet.connect(guess.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP, 0)

            constraintSet.constrainHeight(banner.id, 0)
            constraintSet.constrainWidth(banner.id, cardWidth)
            constraintSet.setDimensionRatio(banner.id, "102:82")
            // Each START links to the previous view's END, chaining guess, banner and the four
            // cards left to right with no gap.
            constraintSet.connect(banner.id, ConstraintSet.START, guess.id, ConstraintSet.END, 0)
            constraintSet.connect(banner.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM, cardMargin)
            constraintSet.connect(banner.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP, 0)

            constraintSet.constrainHeight(card1.id, 0)
            constraintSet.constrainWidth(card1.id, cardWidth)
            constraintSet.setDimensionRatio(card1.id, "102:82")
            constraintSet.connect(card1.id, ConstraintSet.START, banner.id, ConstraintSet.END, 0)
            constraintSet.connect(card1.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM, cardMargin)
            constraintSet.connect(card1.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP, 0)

            constraintSet.constrainHeight(card2.id, 0)
            constraintSet.constrainWidth(card2.id, cardWidth)
            constraintSet.setDimensionRatio(card2.id, "102:82")
            constraintSet.connect(card2.id, ConstraintSet.START, card1.id, ConstraintSet.END, 0)
            constraintSet.connect(card2.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM, cardMargin)
            constraintSet.connect(card2.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP, 0)

            constraintSet.constrainHeight(card3.id, 0)
            constraintSet.constrainWidth(card3.id, cardWidth)
            constraintSet.setDimensionRatio(card3.id, "102:82")
            constraintSet.connect(card3.id, ConstraintSet.START, card2.id, ConstraintSet.END, 0)
            constraintSet.connect(card3.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM, cardMargin)
            constraintSet.connect(card3.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP, 0)

            constraintSet.constrainHeight(card4.id, 0)
            constraintSet.constrainWidth(card4.id, cardWidth)
            constraintSet.setDimensionRatio(card4.id, "102:82")
            constraintSet.connect(card4.id, ConstraintSet.START, card3.id, ConstraintSet.END, 0)
            constraintSet.connect(card4.id, ConstraintSet.BOTTOM, container.id, ConstraintSet.BOTTOM, cardMargin)
            constraintSet.connect(card4.id, ConstraintSet.TOP, container.id, ConstraintSet.TOP, 0)

            // Affects the container only; the root's constraints are set in
            // applyBannerConstraints.
            constraintSet.applyTo(container)
        }
    }

    /**
     * Sizes the scroll view so its height fits one row of cards plus the margin, then puts the
     * container inside it.
     */
    private fun applyBannerConstraints(rootLayout: ConstraintLayout) {
        val constraintSet = ConstraintSet().apply {
            clone(rootLayout)
        }

        // Uses the root width less dpToPxInt(7), divided by five and kept as a float for the
        // height step.
        val cardWidth = (rootLayout.width-dpToPxInt(7)) / 5f
        // With a 1000 px root and, say, 14 px subtracted, cardWidth is 197.2 and cardHeight is 158
        // (197.2 * 82 / 102 = 158.5, truncated).
        val cardHeight = (cardWidth * 82f / 102f).toInt()
        val width = rootLayout.width
        val height = cardHeight + cardMargin

        constraintSet.constrainHeight(scrollView.id, 0)
        constraintSet.constrainWidth(scrollView.id, 0)
        // Both sizes are match-constraint, so this ratio sets the scroll view's shape; a 1000 px
        // root and a 182 px row height give "1000:182".
        constraintSet.setDimensionRatio(scrollView.id, "$width:$height")

        // Constrained sizing keeps the scroll view within the root's bounds.
        constraintSet.constrainedWidth(scrollView.id, true)
        constraintSet.constrainedHeight(scrollView.id, true)

        constraintSet.connect(scrollView.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
        constraintSet.connect(scrollView.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.TOP)
        constraintSet.connect(scrollView.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)
        constraintSet.connect(scrollView.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM)

        constraintSet.applyTo(rootLayout)

        // The container is added only after the root constraints are applied. It is detached from
        // any previous parent first, so a second attach on the same instance can add it again.
        (container.parent as? ViewGroup)?.removeView(container)
        scrollView.addView(container, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }
}
