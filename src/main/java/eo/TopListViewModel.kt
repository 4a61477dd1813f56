package eo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cgi.CgiFetcher
import com.tencent.qqmusic.util.Logger
import com.tencent.qqmusicpad.data.repo.toplist.TopListRepo
import com.tencent.qqmusicpad.usecase.toplist.GetAllTopList
import toplistmodel.TopListGroup

/**
 * The pad's top-list page's view model: loads every top-list group through GetAllTopList and
 * posts them to topLists (null until the first load arrives).
 */
class TopListViewModel : ViewModel() {

    private val groups = MutableLiveData<List<TopListGroup>>()
    val topLists: LiveData<List<TopListGroup>> = groups

    private val getAllTopList = GetAllTopList(TopListRepo(CgiFetcher(), Logger()))

    fun loadTopLists() {
        getAllTopList.setCallback(object : GetAllTopList.Callback {
            override fun onGroupsLoaded(groups: List<TopListGroup>) {
                this@TopListViewModel.groups.postValue(groups)
            }
        })
        getAllTopList.execute(GetAllTopList.Param())
    }

    override fun onCleared() {
        getAllTopList.setCallback(null)
        getAllTopList.cancel("TopListViewModel cleared")
    }
}
