/*
 * Confirms and starts music therapy playback. If the user confirms and an item is present, it
 * builds a MusicTherapyParam and pauses the regular player. It then applies the item through the
 * therapy API. The API's result comes back in a callback that runs on the view model's scope and
 * then updates the model's flows, timer and history.
 */
package com.tencent.qqmusiccar.v3.heal

import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.AIMusicTherapyParam
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyParam
import com.tencent.qqmusic.openapisdk.core.player.musictherapy.MusicTherapyStatus
import com.tencent.qqmusic.openapisdk.model.musictherapy.TherapyItem
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v3.heal.statics.HealModelReport
import com.tencent.qqmusiccommon.util.GsonHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Callback of startPlayMusic: starts music therapy playback once confirmed. */
internal class PlayConfirmListener(
    private val item: TherapyItem?,
    private val model: HealViewModel,
) : Function1<Boolean, Unit> {
    /**
     * The report at the end runs on every call, so refusals and null items are still reported;
     * only the playback is skipped.
     */
    override fun invoke(confirmed: Boolean) {
        if (confirmed && item != null) {
            val aiParam = if (item.isAiType()) {
                val aiParamString = model.storage.getString("HEAL_AI_SELECL_PARAMS", "")
                // If safeFromJson yields null, the run block logs this and uses a default
                // AIMusicTherapyParam.
                GsonHelper.safeFromJson<AIMusicTherapyParam>(aiParamString, AIMusicTherapyParam::class.java)?.let {
                    // 处理 vip 是否开启空间音频
                    val vipInfo = UserHelper.getVipInfo()
                    // Spatial audio stays on only when it is both stored as on and the user is a
                    // super VIP; for example, a stored true for a non-super-VIP becomes false.
                    it.copy(
                        enableSpatialAudio = (vipInfo?.isSuperVip == true) && it.enableSpatialAudio
                    )
                } ?: run {
                    MLog.d(model.tag, "[startPlayMusic] aiParamString is null")
                    AIMusicTherapyParam()
                }
            } else {
                AIMusicTherapyParam()
            }
            val param = MusicTherapyParam(
                playDuration = 0,
                aiMusicTherapyParam = aiParam,
                volumeArray = model.getItemWhiteVoiceValues(item)
            )

            // 停止正在播放的
            OpenApiSDK.getPlayerApi().pause(isSecondClick = false)

            // The emits happen in a coroutine so invoke can stay non-suspending; the timestamp
            // makes repeated emissions of an equal param differ.
            model.viewModelScope.launch {
                // 发送空间音效开启的事件
                model.mutableParamPair.emit(param to System.currentTimeMillis())
                model.mutableSpaceEnabled.emit(true)
            }

            MLog.d(model.tag, "[startPlayMusic] param: $param")
            OpenApiSDK.getMusicTherapyApi().apply {
                // Any therapy already running is stopped, and the pause flag is cleared, before
                // the new item is applied.
                stop()
                model.paused = false
                // The result is destructured into status and scene and handled in a new coroutine
                // on the view model's scope.
                applyTherapy(item, param) { (status, scene) ->
                    model.viewModelScope.launch {
                        MLog.d(model.tag, "[startPlayMusic] $status $scene")

                        // Waits one second before turning the space-enabled flag off and resetting
                        // the play timer.
                        delay(1000)

                        // 关闭空间音效的开关
                        model.mutableSpaceEnabled.emit(false)

                        // 释放计时器
                        model.countPlayTimeJob?.cancel()
                        model.updateCountDown()

                        // Only a success status saves history (classId is -1 when no scene info
                        // exists), starts countPlayTime, and publishes the scene title and the
                        // API's current param.
                        if (status == MusicTherapyStatus.getSuccess()) {
                            // 保存最后播放的记录
                            model.saveLastPlay(
                                HealPlayHistoryItem(
                                    System.currentTimeMillis(),
                                    model.mutableSceneInfo.value?.classId ?: -1,
                                    item.id
                                )
                            )
                            // 开启计时播放任务
                            model.countPlayTimeJob = model.countPlayTime()
                            model.mutableSceneTitle.emit(scene)
                            model.mutableParamPair.emit(getCurrentParam() to System.currentTimeMillis())
                        } else {
                            // Any other status stops the MV player and emits play state 9.
                            model.getHealMvPlayer().stop()
                            model.mutablePlayState.emit(9)
                        }
                    }
                }
            }
        }

        // 上报
        HealModelReport(0).reportData()
    }
}
