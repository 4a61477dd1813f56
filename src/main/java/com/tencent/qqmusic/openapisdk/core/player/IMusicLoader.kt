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

    /**
     * Whether more data should be loaded now.
     */
    fun isLoadNext(): Boolean

    /**
     * Loads the next batch; [action] gets the data, or null when loading failed.
     */
    fun loadMore(action: (dataType?) -> Unit)

    /**
     * Drops any running load and loads from the start.
     */
    fun startOver(action: (dataType?) -> Unit)

    enum class State {
        Idle,
        Loading
    }
}
