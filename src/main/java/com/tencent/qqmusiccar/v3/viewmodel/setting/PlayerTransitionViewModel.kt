/*
 * Keeps the player transition settings state in three LiveData holders: the selectable transition
 * items, the current transition value and a mix tip text. initData fills the first two from the
 * OpenApiSDK. selectTransitionItem applies a chosen value, updates the current value and the
 * stored last choice, and sometimes sets the tip. restoreTransition maps an on/off switch onto
 * selectTransitionItem using that stored choice, and all SDK work runs inside launchSafely blocks.
 */
package com.tencent.qqmusiccar.v3.viewmodel.setting

import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.player.PlayerTransitionItem
import com.tencent.qqmusic.openapisdk.playerui.repository.DefaultPlayerRepository
import com.tencent.qqmusic.urlmanager.qualityToPlayerAutoMixText
import com.tencent.qqmusiccar.common.config.LaunchMMKV
import com.tencent.qqmusiccar.common.config.TextConfig
import com.tencent.qqmusiccar.ui.viewmodel.BaseViewModel

class PlayerTransitionViewModel : BaseViewModel() {
    companion object {}

    private var transitionItems: MutableLiveData<List<PlayerTransitionItem>> =
        MutableLiveData<List<PlayerTransitionItem>>()
    private val currentTransition = MutableLiveData<Int>()
    private val mixTip = MutableLiveData<String>()

    val transitionListLiveData: MutableLiveData<List<PlayerTransitionItem>>
        get() = this.transitionItems

    fun getTransitionLiveData(): MutableLiveData<Int> {
        return currentTransition
    }

    fun getMixTipLiveData(): MutableLiveData<String> {
        return mixTip
    }

    fun initData() {
        launchSafely({
            // The current state is published before the list is fetched; a null list leaves the
            // previous items in place.
            getTransitionLiveData().setValue(OpenApiSDK.getPlayerTransitionApi().getTransitionState())
            val items: List<PlayerTransitionItem>? =
                OpenApiSDK.playerApi.getPlayerTransitionList()
            if (items != null) {
                transitionListLiveData.setValue(items)
            }
        })
    }

    fun selectTransitionItem(transition: Int) {
        launchSafely({
            // The return value is only logged, and the current value below is set whatever it is.
            val ret: Int = OpenApiSDK.getPlayerTransitionApi().getTransitionValue(transition)
            MLog.i(
                "PlayerTransitionViewMod", "setPlayerTransition transition:" +
                        transition + " ret:" + ret
            )
            getTransitionLiveData().setValue(transition)
            // 0 turns the transition off; the last non-zero one is kept for restoring
            if (transition != 0) {
                LaunchMMKV.store.putInt("KEY_LAST_TRANSITION", transition)
            }


            // Only value 1 can set a tip: the first quality group gets a templated text, 14 and 16
            // get fixed ones, and any other quality leaves the earlier tip unchanged.
            if (transition == 1) {
                val defaultQuality: Int = DefaultPlayerRepository.defaultQuality
                when (defaultQuality) {
                    12, 15, 18, 19, 22 -> getMixTipLiveData().setValue(
                        TextConfig.getText(
                            "PLAYER_TRANSITION_MIX_TIP",
                            qualityToPlayerAutoMixText(defaultQuality)
                        )
                    )

                    14 -> getMixTipLiveData().setValue(
                        TextConfig.getText("PLAYER_TRANSITION_MIX_TIP_EXCELLENT")
                    )

                    16 -> getMixTipLiveData().setValue(
                        TextConfig.getText("PLAYER_TRANSITION_MIX_TIP_ACCOMPANY")
                    )
                }
            }

        })
    }

    fun restoreTransition(enabled: Boolean) {
        if (!enabled) {
            selectTransitionItem(0)
        } else {
            // With nothing stored the default is 1, so a first enable selects 1 and can show the
            // mix tip.
            val lastTransition: Int = LaunchMMKV.store.getInt("KEY_LAST_TRANSITION", 1)
            selectTransitionItem(lastTransition)
        }
    }
}
