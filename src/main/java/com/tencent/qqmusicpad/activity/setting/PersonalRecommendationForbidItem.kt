/*
 * Draws the row that forbids personalized recommendations, ticked while the shared state is false,
 * so it is always the opposite of the allow row.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithTick

class PersonalRecommendationForbidItem(
    private val state: MutableState<Boolean>
) {

    @Composable
    fun LazyItemScope.renderForbidPersonalizedItem() {
        // A click sets state to false, so this row becomes ticked and the allow row becomes
        // unticked.
        SettingItemWithTick(
            title = "禁止个性化推荐",
            onItemClick = remember(state) { PersonalRecommendationForbidClick(state) },
            checked = !state.value
        )
    }
}
