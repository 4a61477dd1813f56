/*
 * Lays out a horizontally scrolling row in the given root: the guess card, a banner, then a
 * two-by-two grid of four cards. bind only stores the views. attach clears the root, builds the
 * view tree (root → scroll view → content layout → cards), and posts two ConstraintSet passes that
 * need the root's measured width. The banner is created lazily and then reused. The scroll view
 * and content layout are created once per instance and keep their generated IDs across attaches.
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

class PersonalBannerRecommendLogic : IPersonalCardSwitchLogic {

    private var rootLayout: ConstraintLayout? = null
    private var guessCard: PersonalRecommendGuessCardComponent? = null
    /**
     * Holds at most four cards; rebinding replaces the previous set.
     */
    private val cards = mutableListOf<PersonalRecommendCardComponent>()

    /**
     * Used as the bottom margin under the guess card and banner, and added to the scroll view
     * height so that margin fits.
     */
    private val cardSpacing = dpToPxInt(12)

    /**
     * Created on first access of banner, including through getBannerComponent. A fixed ID lets
     * ConstraintSet refer to it.
     */
    private val bannerLazy = lazy {
        RecommendBannerComponent(MusicApplication.getApp()).apply {
            id = R.id.banner_card // 给它一个固定ID
        }
    }

    // 分配一个运行时生成的 ID
    private val scrollView = CustomHorizontalScrollView(MusicApplication.getApp()).apply {
        id = View.generateViewId()
        setClipChildren(false)
        setClipToPadding(false)
    }

    // 使用 ConstraintLayout 作为内容容器，以便进行复杂的约束
    private val contentLayout = ConstraintLayout(MusicApplication.getApp()).apply {
        id = View.generateViewId()
        setClipChildren(false)
        setClipToPadding(false)
        // WRAP_CONTENT width lets the content grow wider than the scroll view, which is what makes
        // the row scrollable.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun bind(
        root: ConstraintLayout,
        guess: PersonalRecommendGuessCardComponent,
        vararg args: PersonalRecommendCardComponent
    ) {
        this.rootLayout = root
        this.guessCard = guess
        this.cards.clear()
        // rebuildLayout reads cards[0] through cards[3], so at least four cards must be passed.
        this.cards.addAll(args.take(4))
    }

    /**
     * Needs bind to have run first; otherwise the root is null and nothing is placed in it.
     */
    override fun attach() {
        val root = rootLayout

        if (root != null) {
            root.apply {
                clipChildren = false
                clipToPadding = false
                // This also removes the scroll view from the root, so the parent check below
                // re-adds it on every attach.
                removeAllViews()
                // 重新构建层级
                rebuildLayout()
                if (scrollView.parent != root) {
                    addView(scrollView)
                }
                // 延迟执行，确保尺寸已确定
                post {
                    // Queued after the card-constraint post from rebuildLayout, so the cards are
                    // constrained before the scroll view gets its size.
                    applyBannerConstraints(root, this@PersonalBannerRecommendLogic)
                }
            }
        }

        // The content layout stays inside the scroll view across attaches; adding it again would
        // throw because it already has a parent.
        if (contentLayout.parent != scrollView) {
            scrollView.addView(contentLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun rebuildLayout() {
        val guess = guessCard ?: return
        val root = rootLayout ?: return

        contentLayout.removeAllViews()

        // 防止parent重复添加
        (guess.parent as? ViewGroup)?.removeView(guess)
        (banner.parent as? ViewGroup)?.removeView(banner)

        contentLayout.addView(banner)
        contentLayout.addView(guess)
        cards.forEach {
            (it.parent as? ViewGroup)?.removeView(it)
            contentLayout.addView(it)
        }

        val c1 = cards[0]
        val c2 = cards[1]
        val c3 = cards[2]
        val c4 = cards[3]

        // Created new on each rebuild and filled by clone from the content layout's current
        // children.
        val set = ConstraintSet()

        // 等根布局完成测量后再按其宽度设置约束
        root.post {
            applyCardConstraints(root, set, this@PersonalBannerRecommendLogic, guess, c1, c2, c3, c4)
        }
    }

    override fun getBannerComponent(): RecommendBannerComponent? {
        return banner
    }

    val banner by bannerLazy

    companion object {
        // ConstraintLayout 约束计算逻辑
        private fun applyCardConstraints(
            root: ConstraintLayout,
            set: ConstraintSet,
            logic: PersonalBannerRecommendLogic, // 传入实例方便访问取属性
            guess: PersonalRecommendGuessCardComponent,
            c1: PersonalRecommendCardComponent,
            c2: PersonalRecommendCardComponent,
            c3: PersonalRecommendCardComponent,
            c4: PersonalRecommendCardComponent
        ) {
            val totalWidth = root.width
            val oneThirdWidth = totalWidth / 3
            val spacing = logic.cardSpacing

            // Starts from the content layout's existing constraints so that views not set here
            // keep theirs.
            set.clone(logic.contentLayout)

            // Layout: Guess | Banner | 2x2 grid with [c1, c2] on the top row and [c3, c4] on the bottom row

            // 1. "猜你喜欢" component (Column 1)
            val guessId = guess.id
            set.constrainHeight(guessId, 0)
            set.constrainWidth(guessId, oneThirdWidth)
            set.setDimensionRatio(guessId, "102:82")
            set.connect(guessId, ConstraintSet.START, logic.contentLayout.id, ConstraintSet.START, 0)
            set.connect(guessId, ConstraintSet.BOTTOM, logic.contentLayout.id, ConstraintSet.BOTTOM, spacing)
            set.connect(guessId, ConstraintSet.TOP, logic.contentLayout.id, ConstraintSet.TOP, 0)

            // 2. Banner component (Column 2)
            val bannerId = logic.banner.id
            set.constrainHeight(bannerId, 0)
            set.constrainWidth(bannerId, oneThirdWidth)
            set.setDimensionRatio(bannerId, "102:82")
            set.connect(bannerId, ConstraintSet.START, guessId, ConstraintSet.END, 0)
            set.connect(bannerId, ConstraintSet.BOTTOM, logic.contentLayout.id, ConstraintSet.BOTTOM, spacing)
            set.connect(bannerId, ConstraintSet.TOP, logic.contentLayout.id, ConstraintSet.TOP, 0)

            // 3. Top row cards (c1, c2)
            val c1Id = c1.id
            val c2Id = c2.id
            set.constrainHeight(c1Id, 0)
            set.constrainWidth(c1Id, oneThirdWidth)
            set.setDimensionRatio(c1Id, "204:75")
            // c1 and c3 share the banner's end as their start, so they stack in the third column,
            // and c2 and c4 form the fourth column.
            set.connect(c1Id, ConstraintSet.START, bannerId, ConstraintSet.END)
            // The top card lines up with the banner's top and the bottom card with its bottom. The
            // gap between them is whatever height the banner has left over.
            set.connect(c1Id, ConstraintSet.TOP, bannerId, ConstraintSet.TOP, 0)

            set.constrainHeight(c2Id, 0)
            set.constrainWidth(c2Id, oneThirdWidth)
            set.setDimensionRatio(c2Id, "204:75")
            set.connect(c2Id, ConstraintSet.START, c1Id, ConstraintSet.END)
            set.connect(c2Id, ConstraintSet.TOP, c1Id, ConstraintSet.TOP, 0)

            // 4. Bottom row cards (c3, c4)
            val c3Id = c3.id
            val c4Id = c4.id
            set.constrainHeight(c3Id, 0)
            set.constrainWidth(c3Id, oneThirdWidth)
            set.setDimensionRatio(c3Id, "204:75")
            set.connect(c3Id, ConstraintSet.START, bannerId, ConstraintSet.END)
            set.connect(c3Id, ConstraintSet.BOTTOM, bannerId, ConstraintSet.BOTTOM, 0)

            set.constrainHeight(c4Id, 0)
            set.constrainWidth(c4Id, oneThirdWidth)
            set.setDimensionRatio(c4Id, "204:75")
            set.connect(c4Id, ConstraintSet.START, c3Id, ConstraintSet.END)
            set.connect(c4Id, ConstraintSet.BOTTOM, c3Id, ConstraintSet.BOTTOM, 0)
            // Pins the last card to the content end, which closes the horizontal chain and gives
            // the content its right edge.
            set.connect(c4Id, ConstraintSet.END, logic.contentLayout.id, ConstraintSet.END)

            set.applyTo(logic.contentLayout)
        }

        // 设置 ScrollView 自身的高度和宽高比
        private fun applyBannerConstraints(root: ConstraintLayout, logic: PersonalBannerRecommendLogic) {
            // Read inside a post, once the root has been measured; before layout the width is 0.
            val totalParentWidth = root.width
            val scrollViewConstraintSet = ConstraintSet()
            scrollViewConstraintSet.clone(root)

            // 高度：单列宽度按 102:82 比例换算后加上间距
            val containerRatio = ((totalParentWidth - dpToPxInt(7)) / 3f * 82) / 102f
            val newHeight = containerRatio.toInt() + logic.cardSpacing

            val scrollViewId = logic.scrollView.id
            // With both sizes at 0 and all four sides connected, the dimension ratio alone decides
            // how the scroll view fills the root.
            scrollViewConstraintSet.constrainHeight(scrollViewId, 0)
            scrollViewConstraintSet.constrainWidth(scrollViewId, 0)
            scrollViewConstraintSet.setDimensionRatio(scrollViewId, "${root.width}:$newHeight")
            scrollViewConstraintSet.constrainedWidth(scrollViewId, true)
            scrollViewConstraintSet.constrainedHeight(scrollViewId, true)
            // 四边贴合父布局
            scrollViewConstraintSet.connect(scrollViewId, ConstraintSet.START, root.id, ConstraintSet.START)
            scrollViewConstraintSet.connect(scrollViewId, ConstraintSet.TOP, root.id, ConstraintSet.TOP)
            scrollViewConstraintSet.connect(scrollViewId, ConstraintSet.END, root.id, ConstraintSet.END)
            scrollViewConstraintSet.connect(scrollViewId, ConstraintSet.BOTTOM, root.id, ConstraintSet.BOTTOM)

            scrollViewConstraintSet.applyTo(root)
        }
    }
}
