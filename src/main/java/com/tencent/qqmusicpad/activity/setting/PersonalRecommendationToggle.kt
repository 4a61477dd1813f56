/*
 * A callable object that can be passed where a () -> Unit is expected. Calling it turns personal
 * recommendation on in PlaybackSettings and in the enabled state, and it never turns it off.
 */
package com.tencent.qqmusicpad.activity.setting

import androidx.compose.runtime.MutableState
import settings.PlaybackSettings

/**
 * Enables Personal Recommendation.
 */
internal class PersonalRecommendationToggle(
    private val enabled: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        PlaybackSettings.getInstance().setPersonalRecommendationEnabled(true)
        enabled.value = true
    }
}
