/*
 * Lays out one guess-you-like card and four recommend cards, choosing their arrangement from
 * whether a banner is wanted and from screen orientation. Each child card is built lazily with a
 * generated view id. setData picks one of four switch-logic strategies, hands it this view and the
 * five cards through bind, then calls attach. The banner is reached only through the current
 * strategy, so it stays null until setData has run.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendGuessCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendBannerComponent
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic.IPersonalCardSwitchLogic
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic.PersonalBannerRecommendLogic
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic.PersonalBannerSuLandRecommendLogic
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic.PersonalNormalRecommendLogic
import com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic.PersonalNormalSuLandRecommendLogic
import kotlin.jvm.JvmOverloads

class PersonalCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the strategy chosen by the latest setData call; it is null before the first call,
     * which makes banner null too.
     */
    private var switchLogic: IPersonalCardSwitchLogic? = null

    /**
     * Each card is created on first access of its getter and keeps that instance and its generated
     * id, so later setData calls bind the same views.
     */
    private val guessYouLikeLazy = lazy {
        PersonalRecommendGuessCardComponent(context).apply { id = generateViewId() }
    }
    val guessYouLike: PersonalRecommendGuessCardComponent
        get() {
            return guessYouLikeLazy.value
        }

    private val card1Lazy = lazy {
        PersonalRecommendCardComponent(context).apply { id = generateViewId() }
    }

    val card1: PersonalRecommendCardComponent
        get() {
            return card1Lazy.value
        }

    private val card2Lazy = lazy {
        PersonalRecommendCardComponent(context).apply { id = generateViewId() }
    }

    val card2: PersonalRecommendCardComponent
        get() {
            return card2Lazy.value
        }

    private val card3Lazy = lazy {
        PersonalRecommendCardComponent(context).apply { id = generateViewId() }
    }

    val card3: PersonalRecommendCardComponent
        get() {
            return card3Lazy.value
        }

    private val card4Lazy = lazy {
        PersonalRecommendCardComponent(context).apply { id = generateViewId() }
    }

    val card4: PersonalRecommendCardComponent
        get() {
            return card4Lazy.value
        }

    /**
     * Delegates to the current strategy and yields null before setData or whenever that strategy
     * returns no banner component.
     */
    val banner: RecommendBannerComponent?
        get() {
            return switchLogic?.getBannerComponent()
        }

    init {
        // Fills the parent's width and wraps its height by default.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        id = generateViewId()
    }

    /**
     * Example: needBanner true on a landscape screen selects PersonalBannerSuLandRecommendLogic,
     * while false in portrait selects PersonalNormalRecommendLogic.
     */
    fun setData(needBanner: Boolean) {
        val isLandscape = UIResolutionHandle.isLandscape()
        val logic: IPersonalCardSwitchLogic = if (needBanner) {
            if (isLandscape) {
                PersonalBannerSuLandRecommendLogic()
            } else {
                PersonalBannerRecommendLogic()
            }
        } else {
            if (isLandscape) {
                PersonalNormalSuLandRecommendLogic()
            } else {
                PersonalNormalRecommendLogic()
            }
        }
        switchLogic = logic
        // Reading the five getters here creates any cards not yet built, and attach comes after
        // bind so the strategy already holds its views.
        logic.bind(this, guessYouLike, card1, card2, card3, card4)
        switchLogic?.attach()
    }
}
