package com.tencent.qqmusiccar.v2.viewmodel.search

import com.tencent.qqmusiccar.v2.model.QQMusicCarUIState

//搜索结果页面的状态
data class NewSearchResultState <T> (
    val loadState: QQMusicCarUIState = QQMusicCarUIState.IDLE,
    val data: List<T>,
    val nextPage: Int = -1
)
