/*
 * Keeps one state flow that pairs the personal radio card info with a tag naming what last
 * changed. It is fed by three collectors started in init. Radio metadata updates replace the
 * title, cover, type and ad id but keep the last song, and clear the tag. Song updates keep the
 * metadata and set the tag to "KEY_UPDATE_SONG". A load state of -1 is logged and shown as a
 * toast, and the public methods forward loading and play/pause to PersonRadioNew.
 */
package com.tencent.qqmusiccar.v2.viewmodel.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.fragment.recommend.item.PersonalityRadioItemInfo
import com.tencent.qqmusiccar.v2.utils.ToastBuilder
import com.tencent.qqmusiccar.v3.home.recommend.radio.PersonRadioNew
import com.tencent.qqmusiccommon.appconfig.QQMusicDataConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 个人电台页面ViewModel - State管理版本
 */
class PersonalRadioViewModel : ViewModel() {

    /**
     * Seeded from PersonRadioNew's current item with a null tag, so the card has a value before
     * any flow emits.
     */
    private val radioStateFlow = MutableStateFlow<Pair<PersonalityRadioItemInfo, String?>>(
        value = Pair(PersonRadioNew.currentRadioItemInfo(), null),
    )

    /**
     * Eager sharing starts collection when the ViewModel is built and ends with viewModelScope;
     * the initial value repeats the seed.
     */
    val radioState = radioStateFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = radioStateFlow.value,
    )

    init {
        // Starting the collectors at construction means updates reach the state even before
        // loadData is called.
        observeRadioState()
    }

    /**
     * 监听个人电台更新状态
     */
    private fun observeRadioState() {
        viewModelScope.launch {
            // Only the song flow sets lastRadioSong, so it is carried over here; update keeps this
            // read-modify-write atomic against the concurrent song collector.
            PersonRadioNew.radioInfoFlow().collectLatest { metaInfo ->
                radioStateFlow.update { state ->
                    state.copy(
                        first = PersonalityRadioItemInfo(
                            typeId = metaInfo.typeId,
                            title = metaInfo.title,
                            adId = metaInfo.adId,
                            lastRadioSong = state.first.lastRadioSong,
                            cover = metaInfo.cover,
                        ),
                        second = null,
                    )
                }
            }
        }
        viewModelScope.launch {
            // Metadata is copied from the current state, and the tag lets observers tell a
            // song-only change from a metadata change.
            PersonRadioNew.currentSongFlow.collectLatest { song ->
                radioStateFlow.update { state ->
                    state.copy(
                        first = PersonalityRadioItemInfo(
                            typeId = state.first.typeId,
                            title = state.first.title,
                            adId = state.first.adId,
                            lastRadioSong = song,
                            cover = state.first.cover,
                        ),
                        second = "KEY_UPDATE_SONG",
                    )
                }
            }
        }
        viewModelScope.launch {
            // Only state -1 has an effect in reportStateError; any other value is ignored.
            PersonRadioNew.radioLoadStateFlow().collectLatest { state ->
                reportStateError(state)
            }
        }
    }

    fun reloadIfStateError() {
        viewModelScope.launch {
            // Unlike loadData, this skips initData and only calls loadRadio(false) again.
            PersonRadioNew.loadRadio(false)
        }
    }

    /**
     * Sets the radio up (once) and loads its songs, unless a recent list may still be used.
     */
    fun loadData() {
        viewModelScope.launch {
            // Both calls share one coroutine, so loadRadio is called only after initData returns.
            PersonRadioNew.initData()
            PersonRadioNew.loadRadio(false)
        }
    }

    /**
     * The radio card was tapped: the radio starts playing, or pauses when it is playing.
     */
    fun onSongChanged() {
        // Called directly on the caller's thread, not inside viewModelScope.
        PersonRadioNew.playOrPause()
    }

    private fun reportStateError(state: Int) {
        // -1 is the error state of the radio
        if (state == -1) {
            MLog.e(TAG, "[updateState] STATE_ERROR.", PersonRadioNew.lastErrorInfo())
            // The failure is logged with the last error info and also shown to the user as a
            // toast.
            ToastBuilder.showToast("GET_GUESS_YOU_LIKE_FAIL", QQMusicDataConfig.label)
        }
    }

    override fun onCleared() {
        super.onCleared()
        MLog.i(TAG, "onCleared.")
    }

    companion object {
        private const val TAG = "PersonalRadioViewModel"
    }
}
