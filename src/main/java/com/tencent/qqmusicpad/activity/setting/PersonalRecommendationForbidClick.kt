/*
 * Click handler that turns personalized recommendations off by saving false in PlaybackSettings,
 * then setting the shared state to false so the rows re-render.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.runtime.MutableState
import settings.PlaybackSettings

class PersonalRecommendationForbidClick(
    private val state: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        PlaybackSettings.getInstance().setPersonalRecommendationEnabled(false)
        state.value = false
    }
}
