package com.tencent.qqmusic.openapisdk.core.player

/**
 * 音乐加载器的基本定义,
 */
interface IMusicLoader<dataType> {
    /**
     * Every callback carries the id of the item being loaded so callers can match events to
     * requests.
     */
    interface Listener {
        fun onLoadStart(id: String)
        fun onLoadSuccess(id: String)
        fun onLoadError(id: String, code: Int, error: Throwable)
    }

    enum class State {
        Idle,
        Loading
    }
}
