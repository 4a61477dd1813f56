/*
 * Declares the contract for strategies that arrange the personal recommendation cards inside a
 * root layout. Callers call bind first, then attach, and may fetch the optional banner.
 */
package com.tencent.qqmusiccar.v3.home.recommend.holder.view.switchlogic

import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.PersonalRecommendGuessCardComponent
import com.tencent.qqmusiccar.v3.home.recommend.components.banner.RecommendBannerComponent

interface IPersonalCardSwitchLogic {

    fun attach()

    fun bind(
        root: ConstraintLayout,
        guess: PersonalRecommendGuessCardComponent,
        vararg components: PersonalRecommendCardComponent
    )

    /**
     * Returns null when the strategy shows no banner.
     */
    fun getBannerComponent(): RecommendBannerComponent?
}
