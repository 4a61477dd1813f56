package com.tencent.qqmusiccar.v2.viewmodel.musichall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.tencent.qqmusiccar.v2.common.songlist.QQMusicSongListData
import com.tencent.qqmusiccar.v2.data.musichall.IMusicHallRepository
import com.tencent.qqmusiccar.v2.data.musichall.impl.MusicHallRepository
import com.tencent.qqmusiccar.v2.data.musichall.paging.MusicHallFolderPagingSource
import com.tencent.qqmusiccar.v2.data.musichall.paging.NextKey
import com.tencent.qqmusiccar.v2.model.musichall.MusicHallSingerListGson

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class MusicHallViewModel(private val musicHallRepository: IMusicHallRepository) : ViewModel() {

    private val mutableSingerTagState =
        MutableStateFlow(true to MusicHallSingerListGson())
    /**
     * Eager sharing with the current value as seed means a reader sees the initial true-paired
     * empty list before any fetch.
     */
    private val singerTagState: StateFlow<Pair<Boolean, MusicHallSingerListGson>> =
        mutableSingerTagState.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = mutableSingerTagState.value,
        )

    suspend fun fetchSingerTagList(): MusicHallSingerListGson {
        // Suspends for the whole load before touching state, so a failed load leaves the flag true
        // and the old data in place.
        val data = musicHallRepository.loadSingerTagList(-100, true)
        while (true) {
            val prev = mutableSingerTagState.value
            // The flag goes from true to false once real data has been stored.
            val next = false to data
            // Retry loop: if another writer changed the state between read and write, re-read and
            // try again; returns only once this value is stored.
            if (mutableSingerTagState.compareAndSet(prev, next)) {
                return data
            }
        }
    }

    companion object {
        /**
         * One repository per process, created on first use and shared by every view model the
         * factory builds.
         */
        private val musicHallRepository = lazy { MusicHallRepository() }

        internal val MusicHallViewModel.repositoryOf: IMusicHallRepository
            get() = this.musicHallRepository

        fun provideRepository(): IMusicHallRepository {
            return musicHallRepository.value
        }

        fun provideFactory(): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return MusicHallViewModel(
                        musicHallRepository = provideRepository()
                    ) as T
                }
            }
        }
    }

    /**
     * Int.MAX_VALUE page size asks the source for everything in one page; cachedIn keeps loaded
     * pages across collectors until the view model is cleared.
     */
    fun getFolderCategoryDetail(id: Int, type: Int): Flow<PagingData<QQMusicSongListData>> = Pager(
        config = PagingConfig(pageSize = Int.MAX_VALUE),
        pagingSourceFactory = { MusicHallFolderPagingSource(musicHallRepository, id, type) }
    ).flow.cachedIn(viewModelScope)
}
