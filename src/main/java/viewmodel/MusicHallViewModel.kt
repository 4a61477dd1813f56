package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.qqmusicpad.usecase.musichall.GetMusicHall
import model.ShelfData

/** The music hall page's view model: the hall's shelves, once loaded. */
class MusicHallViewModel : ViewModel() {

    private val shelves = MutableLiveData<List<ShelfData>>()

    /** The hall's shelves; null until the first load has come back. */
    val cards: LiveData<List<ShelfData>>
        get() = shelves

    /** Loads the hall's shelves from the server. */
    fun loadData() {
        hn.ServiceLocator.getMusicHall().apply {
            callback = object : GetMusicHall.GetMusicHallCallback {
                override fun onHallLoaded(shelf: List<ShelfData>) {
                    shelves.postValue(shelf)
                }
            }
            execute(GetMusicHall.GetMusicHallParam())
        }
    }
}
