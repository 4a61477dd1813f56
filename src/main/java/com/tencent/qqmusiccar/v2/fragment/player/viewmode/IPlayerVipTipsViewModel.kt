package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusiccar.v3.home.repository.VipTipsUseCase

interface IPlayerVipTipsViewModel {
    val vipTipDetail: LiveData<VipTipsUseCase.VipTipDetail>
    /**
     * This is mutable so that the view can record that the tip has been shown.
     */
    val vipTipsShown: MutableLiveData<Boolean>
}
