package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cgi.CgiFetcher
import com.tencent.qqmusicpad.data.repo.musicradio.MusicRadioRepo
import com.tencent.qqmusicpad.usecase.musicradio.GetMusicRadio
import radio.RadioGroup

/**
 * The pad's music radio page's view model: loads the radio groups through GetMusicRadio and posts
 * them to radioGroups (null until the first load arrives).
 */
class RadioViewModel : ViewModel() {

    private val groups = MutableLiveData<List<RadioGroup>>()
    val radioGroups: LiveData<List<RadioGroup>> = groups

    private val getMusicRadio = GetMusicRadio(MusicRadioRepo(CgiFetcher()))

    fun fetchRadioList() {
        getMusicRadio.setCallback(object : GetMusicRadio.GetMusicRadioCallback {
            override fun onGroupsLoaded(groups: List<RadioGroup>) {
                this@RadioViewModel.groups.postValue(groups)
            }
        })
        getMusicRadio.execute(GetMusicRadio.GetMusicRadioParam())
    }

    override fun onCleared() {
        getMusicRadio.setCallback(null)
        getMusicRadio.cancel("RadioViewModel cleared")
    }
}
