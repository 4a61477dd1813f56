/*
 * Publishes the latest user VIP info to observers as a StateFlow, pairing each value with the time
 * it was set.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.openapisdk.model.VipInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LoginUserViewModel: ViewModel() {

    private val mutableUserData = MutableStateFlow<Pair<VipInfo?, Long>?>(null)
    private val userData: StateFlow<Pair<VipInfo?, Long>?> = mutableUserData

    fun getUserData(): StateFlow<Pair<VipInfo?, Long>?> {
        return userData
    }

    fun setUserData(info: VipInfo?) {
        viewModelScope.launch {
            // StateFlow skips values equal to the current one, so the timestamp lets the same info
            // set again still reach collectors.
            mutableUserData.emit(Pair(info, System.currentTimeMillis()))
        }
    }
}
