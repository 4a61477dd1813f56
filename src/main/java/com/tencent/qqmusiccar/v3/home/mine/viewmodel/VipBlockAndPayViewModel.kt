/*
 * Holds the state behind the open-VIP block: a join-VIP guide config and a pay QR code, each
 * published as a StateFlow, plus a LiveData status for the QR load. Init registers a login
 * listener and starts both loads. Login, logout and user-info refresh events rerun them, and
 * onCleared unregisters the listener. While the view reports the code as showing, a loop reloads
 * it each time its expire interval elapses, until onQrCodeHidden stops it. Most members first test
 * a bit in SwordSwitches.switches3; when it is set and SwordProxy reports isSupported, the proxy's
 * result replaces the member's own body.
 */
package com.tencent.qqmusiccar.v3.home.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.login.LoginCallbackHolder
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccar.v2.data.mine.impl.JoinVipRepository
import com.tencent.qqmusiccar.v2.model.config.JoinVipConfigV3Response
import com.tencent.qqmusiccar.v3.home.mine.PayQrcodeShowHelper
import com.tencent.qqmusiccar.v3.home.repository.data.PayQrCodeDataV3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class VipBlockAndPayViewModel : ViewModel() {

    /**
     * Built on first use. Every load reaches it through joinVipRepository().
     */
    private val joinVipConfigRepo: JoinVipRepository by lazy {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[905].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 29643)
            if (result.isSupported) return@lazy result.result as JoinVipRepository
        }
        JoinVipRepository()
    }

    private val _joinVipConfig: MutableStateFlow<JoinVipConfigV3Response?> = MutableStateFlow(null)
    /**
     * stateIn with SharingStarted.Eagerly starts collecting in viewModelScope at once, seeded with
     * the current null. Readers then see each later value written to _joinVipConfig until the
     * scope ends.
     */
    val joinVipConfig: StateFlow<JoinVipConfigV3Response?> = _joinVipConfig.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        _joinVipConfig.value
    )
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[905].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 29648)
                if (result.isSupported) return result.result as StateFlow<JoinVipConfigV3Response?>
            }
            return field
        }

    // Pay QR code status: 1 = idle / loaded, 2 = loading, 3 = failed
    private val _payQrStatus = MutableLiveData<Int>(1)

    /**
     * Only this class moves the status. A load sets it to 2 when it starts and to 1 or 3 by its
     * outcome, and hiding the code sets it back to 1.
     */
    val payQrStatus: LiveData<Int> = _payQrStatus
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[906].toInt() shr 1) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 29650)
                if (result.isSupported) return result.result as LiveData<Int>
            }
            return field
        }

    /**
     * Holds the last successful pay QR response. It is null before the first load, after a failed
     * load and after logout.
     */
    private val _payQrCode = MutableStateFlow<PayQrCodeDataV3?>(null)
    val payQrCode: StateFlow<PayQrCodeDataV3?> = _payQrCode.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        _payQrCode.value
    )
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[906].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 29649)
                if (result.isSupported) return result.result as StateFlow<PayQrCodeDataV3?>
            }
            return field
        }

    /**
     * Each load keeps its Job so that a new call cancels the previous one, and a slower, older
     * response cannot overwrite a newer one.
     */
    private var loadJoinVipJob: Job? = null
    private var refreshQrcodeJob: Job? = null
    private var loadPayQrJob: Job? = null

    /**
     * Registered in init and removed in onCleared, so login events stop reaching this view model
     * once it is cleared.
     */
    private val userManagerListener = object : LoginCallbackHolder.UserManagerListener {
        override fun onloginFail(code: Int, msg: String, from: String) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[904].toInt() shr 5) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, msg, from), this, 29638).isSupported
            ) {
                return
            }
        }

        override fun onLogout() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[904].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 29635).isSupported
            ) {
                return
            }
            MLog.d("VipBlockAndPayViewModel", "onLogout")
            // Logout drops the current code and stops the refresh loop but leaves qrcodeShowing as
            // it was. No new code loads, because loadPayQrCodeIfNeed returns early for a
            // logged-out user.
            loadPayQrJob?.cancel()
            _payQrCode.value = null
            refreshQrcodeJob?.cancel()
            loadJoinVipConfig()
        }

        override fun onloginOK(result: Boolean?, from: String) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[904].toInt() shr 6) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(result, from), this, 29639).isSupported
            ) {
                return
            }
            MLog.d("VipBlockAndPayViewModel", "onloginOK")
            // After login both loads run, and the QR load now passes its login check.
            loadJoinVipConfig()
            loadPayQrCodeIfNeed()
        }

        override fun onUpdate(code: Int, value: Int) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[904].toInt() shr 4) and 1) > 0) {
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(code, value), this, 29637).isSupported
            }
        }

        override fun onRefreshUserinfo(type: Int, msg: String) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[904].toInt() shr 3) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, msg), this, 29636).isSupported
            ) {
                return
            }
            MLog.d("VipBlockAndPayViewModel", "onRefreshUserinfo")
            // The same reloads as after login, so refreshed user info reaches both the config and
            // the code.
            loadJoinVipConfig()
            loadPayQrCodeIfNeed()
        }
    }

    init {
        // The listener is added before the first loads start, so a login change while they run
        // triggers fresh loads.
        LoginCallbackHolder.addUserListener(userManagerListener)
        loadJoinVipConfig()
        loadPayQrCodeIfNeed()
        PayQrcodeShowHelper.init()
    }

    override fun onCleared() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[906].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29651).isSupported
        ) {
            return
        }
        super.onCleared()
        LoginCallbackHolder.removeUserListener(userManagerListener)
    }

    private fun loadJoinVipConfig() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[906].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29656).isSupported
        ) {
            return
        }
        loadJoinVipJob?.cancel()
        loadJoinVipJob = viewModelScope.launch {
            // Whatever the fetch returns is stored without a success check, unlike the QR load
            // below.
            val response = joinVipRepository().fetchJoinVipGuideConfig()
            MLog.d("VipBlockAndPayViewModel", "loadJoinVipConfig suc: $response")
            _joinVipConfig.value = response
        }
    }

    /**
     * Set by onQrCodeShowing and cleared by onQrCodeHidden. The refresh loop reads it before and
     * after each delay.
     */
    private var qrcodeShowing = false

    private fun startRefreshQrcodeJob() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[906].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29655).isSupported
        ) {
            return
        }
        refreshQrcodeJob?.cancel()
        refreshQrcodeJob = viewModelScope.launch {
            // The flag is checked again after the delay so that a hide landing between wake-up and
            // reload does not fetch a code nobody sees.
            while (qrcodeShowing) {
                // Falls back to 8 minutes when the QR code has no valid expire interval
                val expireInMills = (_payQrCode.value?.expireInterval?.takeIf { it > 0 } ?: 8 * 60L) * 1000L
                // The interval is taken as seconds: 300 gives a 300000 ms wait, while 0, a
                // negative value or a null code gives 480000 ms. It is re-read every round, so a
                // reload that changes it sets the next wait.
                delay(expireInMills)
                // loadPayQrCodeIfNeed launches its own job and returns at once. The loop therefore
                // goes to its next wait without waiting for the fetch, and may read the interval
                // of the code the fetch is replacing.
                if (qrcodeShowing) loadPayQrCodeIfNeed()
            }
        }
    }

    fun loadPayQrCodeIfNeed() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[907].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29657).isSupported
        ) {
            return
        }
        // For a logged-out user nothing runs, and the status and the code keep their current
        // values.
        if (!UserHelper.isLoggedIn()) return
        loadPayQrJob?.cancel()
        loadPayQrJob = viewModelScope.launch {
            // The status becomes 2 before the fetch suspends. The launch runs on viewModelScope's
            // main dispatcher, which LiveData's setValue requires.
            _payQrStatus.value = 2
            val payQrConfig = joinVipRepository().fetchPayQrCodeCardConfig()

            MLog.d(
                "VipBlockAndPayViewModel",
                "loadPayQrCodeIfNeed suc: ${payQrConfig.isSuccess()}, config: $payQrConfig"
            )
            // On failure the code is cleared too, so a stale code is never paired with a failed
            // status.
            if (payQrConfig.isSuccess()) {
                _payQrStatus.value = 1
                _payQrCode.value = payQrConfig
            } else {
                _payQrStatus.value = 3
                _payQrCode.value = null
            }
        }
    }

    val isPayQrcodeShowing: Boolean
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[906].toInt() shr 3) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 29652)
                if (result.isSupported) return result.result as Boolean
            }
            return false
        }

    fun onQrCodeHidden() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[906].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29654).isSupported
        ) {
            return
        }
        // Only a hide that follows a show is reported to PayQrcodeShowHelper, so repeated hides
        // are counted once.
        if (qrcodeShowing) PayQrcodeShowHelper.markQrcodeShowed()
        qrcodeShowing = false
        refreshQrcodeJob?.cancel()
        // The status resets to 1 even while a load is running. That load sets it again when it
        // finishes.
        _payQrStatus.value = 1
    }

    fun onQrCodeShowing() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[906].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 29653).isSupported
        ) {
            return
        }
        MLog.d("VipBlockAndPayViewModel", "onQrCodeShowing")
        // The flag must be set before the loop starts, since the loop exits at once when
        // qrcodeShowing is false. Calling this again restarts the loop and resets the wait.
        qrcodeShowing = true
        startRefreshQrcodeJob()
    }

    /** Whether the user is a VIP (green or super). */
    fun isVip(): Boolean = UserHelper.isVipUser() || UserHelper.isSuperVipUser()

    /** The open-VIP block with the pay code is offered to logged-in users who are not VIP. */
    fun isVipBlockVisible(): Boolean = UserHelper.isLoggedIn() && !isVip()

    /** The open-VIP block with the pay code came on screen. */
    fun onVipBlockShown() = onQrCodeShowing()

    /** The page stopped, so the pay code is no longer on screen. */
    fun onPageStop() = onQrCodeHidden()

    /**
     * Every fetch goes through here, so the lazy repository is built by the first load launched
     * from init.
     */
    private fun joinVipRepository(): JoinVipRepository {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[905].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 29647)
            if (result.isSupported) return result.result as JoinVipRepository
        }
        return joinVipConfigRepo
    }

    companion object
}
