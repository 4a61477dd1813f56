/*
 * Keeps the preview screen's player style in memory. It starts from a fixed preview style flagged
 * isPreview, and only setPlayerStyle changes it.
 */
package com.tencent.qqmusic.openapisdk.playerui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.qqmusic.openapisdk.model.PlayerStyleData
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle

class PlayerPreViewModeRepository : PlayerRepository() {
    private val styleLiveData= MutableLiveData(createDefaultStyle())

    private fun createDefaultStyle():PlayerStyle{
        return PlayerStyle.fromData(
            PlayerStyleData(
                1002L,
                "预览自定义播放器",
                0,
                4000,
                isPreview = true,
            )
        )
    }

    /**
     * postValue applies the value later on the main thread, so getPlayerStyle called right after
     * this can still return the previous style.
     */
    fun setPlayerStyle(playerStyle: PlayerStyle){
        styleLiveData.postValue(playerStyle)
    }
    override fun getPlayerStyle(): PlayerStyle {
        return styleLiveData.value ?: PlayerStyle()
    }

    override fun getPlayerStyleLiveData(): LiveData<PlayerStyle> {
        return styleLiveData
    }
}
