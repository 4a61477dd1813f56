/*
 * Keeps the user's recommendation preference profiles for a screen. initData fetches grouped
 * profiles through OpenApiSDK, publishes them on profileFlow and flattens them into the shared
 * adjustments list. syncAdjustment records edits, setValue2Server submits them, and restoreProfile
 * copies adjustment scores back onto the profiles and republishes them. The server update time is
 * persisted in SimpleMMKV.
 */
package com.tencent.qqmusiccar.v3.fragment.personalpreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendProfileAdjustment
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementProfile
import com.tencent.qqmusic.openapisdk.model.recommend.RecommendRequirementProfileGroup
import com.tencent.qqmusiccommon.SimpleMMKV
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PersonalPreferencesViewModel: ViewModel(){
    private val tag: String = "PersonalPreferencesViewModel"

    private val updateTimeKey = "PersonalPreferencesViewModelUpdateTime"

    /**
     * Each value pairs the groups with a timestamp, so a republished list still counts as a new
     * StateFlow value.
     */
    private val profileState = MutableStateFlow(Pair(emptyList<RecommendRequirementProfileGroup>(), 0L))
    val profileFlow = profileState.asStateFlow()

    // 个人偏好数据的时间戳
    private var updateTime: Long = SimpleMMKV.mmkv.getLong("PersonalPreferencesViewModelUpdateTime", 0L)

    /**
     * Holds one score adjustment per profile across all groups.
     */
    val adjustments = CopyOnWriteArrayList<RecommendProfileAdjustment>()

    /**
     * Flattens in order, so groups of 3 and 2 profiles give 5 adjustments; null or empty input
     * gives an empty list.
     */
    private fun covertToRecommendProfileAdjustment(list: List<RecommendRequirementProfileGroup>?): List<RecommendProfileAdjustment> {
        if (list.isNullOrEmpty()) {
            MLog.d(tag, "[covertToRecommendProfileAdjustment] profiles is null")
            return emptyList()
        }

        val ret = ArrayList<RecommendProfileAdjustment>()
        list.forEach {
            it.list.forEach {
                ret.add(
                    RecommendProfileAdjustment(
                        it.currentScore,
                        it.profileKey,
                        0,
                        0
                    )
                )
            }
        }

        return ret
    }

    fun initData(replaceAdjustments: Boolean) {
        OpenApiSDK.getOpenApi().fetchRecommendRequirement { response ->
            if (response.isSuccess()) {
                val profiles = response.data?.profiles.orEmpty()
                viewModelScope.launch {
                    profileState.emit(Pair(profiles, System.currentTimeMillis()))

                    val list = covertToRecommendProfileAdjustment(profiles)
                    // true replaces local edits with the fetched scores; false keeps the
                    // adjustments and writes their scores onto the fresh profiles.
                    if (replaceAdjustments) {
                        adjustments.apply {
                            clear()
                            addAll(list)
                        }
                    } else {
                        restoreProfile()
                    }
                    updateTime = response.data?.updateTime ?: 0L
                    SimpleMMKV.mmkv.putLong(updateTimeKey, getUpdateTime())
                }
            } else {
                // On failure only the flow is cleared; adjustments and updateTime stay as they
                // were.
                profileState.value = Pair(emptyList(), System.currentTimeMillis())
            }
        }
    }

    /**
     * 不要直接获取这个，调用[initData]会设置
     */
    fun getUpdateTime(): Long {
        return updateTime
    }

    /**
     * 更新时间距今是否不足30天
     */
    fun isUpdateNeeded(): Boolean {
        // Compares in seconds: 30 days is 2,592,000 s, so a time 10 days old gives true and a
        // stored 0 gives false.
        return System.currentTimeMillis() / 1000 - updateTime < 3600 * 24 * 30
    }

    /**
     * 重置配置
     */
    fun resetProfiles() {
        adjustments.forEach {
            // Scores are set locally first; profiles change only after the server accepts them.
            it.currentScore = 50
        }
        setValue2Server {
            if (it) {
                restoreProfile()
            }
        }
    }

    /**
     * 恢复配置
     */
    fun restoreProfile() {
        MLog.d(tag, "[restoreProfile]")
        val groups = profileFlow.value.first
        groups.forEach { group ->
            group.list.forEach { profile ->
                adjustments.find {
                    it.profileKey == profile.profileKey
                }?.let {
                    // Profiles are changed in place; those without a matching key keep their
                    // score.
                    profile.currentScore = it.currentScore
                }
            }
        }

        viewModelScope.launch {
            profileState.emit(Pair(groups.let {
                ArrayList(it)
            }, System.currentTimeMillis()))
        }
    }

    fun setValue2Server(back: (Boolean) -> Unit) {
        // Sends the whole list; the callback receives only the success flag.
        OpenApiSDK.getOpenApi().submitProfileAdjustment(adjustments) {
            MLog.d(tag, "setValue2Server: ${it.isSuccess()} $it")
            back(it.isSuccess())
        }
    }
    
    fun syncAdjustment(profile: RecommendRequirementProfile?) {
        if (profile == null) {
            return
        }
        // Changes only the local adjustment; nothing is sent until setValue2Server, and unknown
        // keys are ignored.
        adjustments.find {
            it.profileKey == profile.profileKey
        }?.let {
            it.currentScore = profile.currentScore
        }
    }



}
