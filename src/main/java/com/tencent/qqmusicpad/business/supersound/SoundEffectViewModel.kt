package com.tencent.qqmusicpad.business.supersound

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

class SoundEffectViewModel : ViewModel() {
    private var effectLiveData: MutableLiveData<Int>? = null

    /**
     * Created lazily and seeded once with the manager's current effect; later calls return the
     * same instance without reading the manager again.
     */
    fun getEffectLiveData(): MutableLiveData<Int> {
        if (effectLiveData == null) {
            effectLiveData = MutableLiveData()
            effectLiveData!!.value = SoundEffectManager.getInstance().getCurrentEffect()
        }
        return effectLiveData!!
    }

}
