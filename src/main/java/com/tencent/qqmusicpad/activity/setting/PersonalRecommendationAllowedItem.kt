/*
 * Draws the setting row that allows personalized recommendations, ticked while the shared Boolean
 * state is true.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.qqmusicpad.activity.setting.view.SettingItemWithTick

class PersonalRecommendationAllowedItem(
    private val state: MutableState<Boolean>
) {

    @Composable
    fun LazyItemScope.renderAllowPersonalizedItem() {
        // remember keyed on state keeps one click handler per state object across recompositions,
        // and passing a new state object builds a new handler.
        SettingItemWithTick(
            title = "允许个性化推荐",
            onItemClick = remember(state) { PersonalRecommendationToggle(state) },
            checked = state.value
        )
    }
}
