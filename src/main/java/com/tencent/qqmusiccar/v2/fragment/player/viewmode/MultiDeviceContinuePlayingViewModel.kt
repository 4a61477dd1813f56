/*
 * Fetches the listening list played on other platforms and publishes it, with its update
 * timestamp, through two LiveData streams for a player screen. A fetch starts at construction, on
 * each login and each time the app returns to the foreground. It is skipped in the background, on
 * pad builds, when logged out, when the preference switch is off, or while an earlier fetch is
 * still outstanding. The view model registers itself as a login listener and an app lifecycle
 * callback, and onCleared removes both.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.model.OtherPlatListeningList
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MusicBaseViewModel
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Result

class MultiDeviceContinuePlayingViewModel : MusicBaseViewModel(), IMultiDeviceContinuePlayingViewModel {

    private val updateTimeLiveData: MutableLiveData<Result<Long>>
    private val listLiveData: MutableLiveData<Result<OtherPlatListeningList?>>
    /**
     * Set before the SDK request and cleared first in its callback, so repeated triggers during
     * one fetch return early instead of starting another request.
     */
    private val loadPending: AtomicBoolean = AtomicBoolean(false)
    private val applicationCallback = object : LifeCycleManager.ApplicationCallbacks {
        override fun onApplicationEnterForeground(application: Application?) {
            MLog.i(TAG, "onApplicationEnterForeground enter")
            loadOtherPlatListeningList()
        }

        override fun onApplicationEnterBackground(application: Application?) {
            MLog.i(TAG, "onApplicationEnterBackground enter")
        }
    }

    init {
        MLog.i(TAG, "init")
        loadOtherPlatListeningList()
        LoginCallbackHolder.addUserListener(this)
        LifeCycleManager.getInstance(MusicApplication.getApp()).registerApplicationCallbacks(applicationCallback)
        updateTimeLiveData = MutableLiveData<Result<Long>>()
        // Starts out holding null rather than a Result, until the first successful fetch or a
        // reset.
        listLiveData = MutableLiveData<Result<OtherPlatListeningList?>>(null)
    }

    private fun loadOtherPlatListeningList() {
        if (LifeCycleManager.isBackground()) {
            MLog.w(TAG, "loadOtherPlatListeningList isBackground")
            return
        }
        if (QQMusicConfig.isPad()) {
            MLog.w(TAG, "loadOtherPlatListeningList is Pad platform forbid")
            return
        }
        if (!UserHelper.isLoggedIn()) {
            MLog.w(TAG, "loadOtherPlatListeningList isLogin is false")
            return
        }
        val preferences = TvPreferences.getInstance()
        if (!preferences.isMultiDeviceContinuePlaying) {
            MLog.w(TAG, "loadOtherPlatListeningList multiDeviceContinuePlayingSwitch is false")
            return
        }
        if (loadPending.get()) {
            MLog.w(TAG, "loadOtherPlatListeningList loadPending is true")
            return
        }
        loadPending.set(true)
        // The response arrives through a callback, so both streams are updated with postValue,
        // which hands the value to observers on the main thread.
        OpenApiSDK.getOpenApi().fetchOtherPlatListeningList { response ->
            loadPending.set(false)
            if (response.isSuccess) {
                listLiveData.postValue(Result.success(response.data))
                // A successful response with null data yields -1 here, the same marker that reset
                // writes.
                updateTimeLiveData.postValue(Result.success(response.data?.updateTimestampSec ?: -1L))
            } else {
                MLog.e(TAG, "loadOtherPlatListeningList error")
            }
        }
    }

    public override fun onCleared() {
        super.onCleared()
        LoginCallbackHolder.removeUserListener(this)
        LifeCycleManager.getInstance(MusicApplication.getApp()).unregisterApplicationCallbacks(applicationCallback)
    }

    /**
     * Exposes the list's update timestamp in seconds, taken from updateTimeLiveData.
     */
    override val deviceIdResult: LiveData<Result<Long>>
        get() = updateTimeLiveData

    override val otherPlatListeningList: LiveData<Result<OtherPlatListeningList?>>
        get() = listLiveData

    override fun onloginOK(isFirstLogin: Boolean?, from: String) {
        MLog.i(TAG, "onloginOK isFirstLogin = $isFirstLogin, from = $from")
        loadOtherPlatListeningList()
    }

    /**
     * Uses setValue, so it must be called on the main thread; observers then see a timestamp of -1
     * and a null list.
     */
    override fun reset() {
        MLog.i(TAG, "reset")
        updateTimeLiveData.value = Result.success(-1L)
        listLiveData.value = Result.success(null)
    }

    companion object {
        private const val TAG = "HomePlayerFragmentViewModel"
    }

}
