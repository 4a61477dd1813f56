/*
 * Exposes VIP tip details as read-only LiveData, plus a writable flag for whether the tip is
 * shown.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase

interface IPlayerVipTipsViewModel {
    fun getVipTipDetail(): LiveData<VipTipsUseCase.VipTipDetail>
    fun getVipTipsShown(): MutableLiveData<Boolean>
}
