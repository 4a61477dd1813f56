/*
 * Exposes the current sound effect id as LiveData. The instance is created on the first call and
 * seeded once from SoundEffectManager; later calls return that same instance without rereading the
 * manager.
 */
package com.tencent.qqmusicpad.business.supersound

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SoundEffectViewModel : ViewModel() {
    private var effectLiveData: MutableLiveData<Int>? = null

    fun getEffectLiveData(): MutableLiveData<Int> {
        if (effectLiveData == null) {
            effectLiveData = MutableLiveData()
            effectLiveData!!.value = SoundEffectManager.getInstance().getCurrentEffect()
        }
        return effectLiveData!!
    }

}
