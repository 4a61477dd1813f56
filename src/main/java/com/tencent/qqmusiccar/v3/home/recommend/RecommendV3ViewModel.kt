package com.tencent.qqmusiccar.v3.home.recommend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.model.VipInfo
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v3.home.repository.RecommendDataUseCase
import com.tencent.qqmusiccar.v3.home.repository.data.RecommendV3BaseRepo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.WeakHashMap

class RecommendV3ViewModel : ViewModel() {
    /**
     * The creation time makes the tag differ between instances, so their log lines can be told
     * apart.
     */
    private val mTag = "RecommendV3ViewModel_${System.currentTimeMillis()}"

    // Open id of the user the current recommend data was requested for
    private var mOpenIdInfo: OpenIdInfo? = null

    /**
     * Keys are held weakly, so a callback with no other strong reference can be dropped by the
     * garbage collector before it is invoked.
     */
    private val mTopReturnHintMap = WeakHashMap<Function0<Unit>, Unit>()

    val recommendRepo = MutableStateFlow<RecommendV3BaseRepo?>(null)

    fun listenUserStatus() {
        viewModelScope.launch {
            combine(UserHelper.vipInfoFlow, UserHelper.loginStateFlow) { vipInfo: VipInfo, loginState: Int ->
                Pair(vipInfo, loginState)
            }.collectLatest { _: Pair<VipInfo, Int> ->
                val info = UserHelper.getOpenIdInfo()
                MLog.d(mTag, "listenUserStatus: listenUserStatus: $info ${info != mOpenIdInfo}")
                // Reload the recommend data only when the logged-in user changed
                if (info != mOpenIdInfo) {
                    viewModelScope.launch {
                        requestRecommendData(1)
                    }
                    // Updated right after the launch, without waiting for the request, so a repeat
                    // emission for the same user does not start a second load.
                    mOpenIdInfo = info
                }
            }
        }
    }

    suspend fun requestRecommendData(flushLevel: Int) {
        withContext(Dispatchers.Main) {
            // Runs every callback registered so far, on the main thread, before a new one is
            // added.
            mTopReturnHintMap.keys.map { it.invoke() }
        }
        withContext(Dispatchers.IO) {
            var repository: RecommendV3BaseRepo? = null
            withContext(Dispatchers.Main) {
                mTopReturnHintMap.keys.map { it.invoke() }
            }
            val requestOnCallback: () -> Unit = {
                viewModelScope.launch {
                    MLog.d(mTag, "[requestRecommendData] request on callback ")
                    repository = RecommendDataUseCase().requestData()
                    dispatchRecommendData(repository, flushLevel, mTopReturnHintMap)
                }
            }
            // Only registers the callback; it runs on the next requestRecommendData call, which
            // invokes every key in the map.
            mTopReturnHintMap[requestOnCallback] = Unit
        }
    }

    private suspend fun dispatchRecommendData(
        repository: RecommendV3BaseRepo?,
        flushLevel: Int,
        callbacks: WeakHashMap<Function0<Unit>, Unit>
    ) {
        withContext(Dispatchers.Main) {
            // Repository is written on the main thread; a null result is published as null.
            recommendRepo.value = repository
        }
    }
}
