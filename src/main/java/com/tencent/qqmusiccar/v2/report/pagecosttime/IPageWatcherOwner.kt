package com.tencent.qqmusiccar.v2.report.pagecosttime

/**
 * Owner is itself a watcher so it can forward every stage to its watchers.
 */
interface IPageWatcherOwner : IPageWatcher {
    /**
     * 添加管理
     */
    fun addWatcher(watcher: IPageWatcher): IPageWatcherOwner

    /** The page's data is ready and its content is about to be switched in. */
    fun startWatch()

    /** The content switch started by [startWatch] is laid out. */
    fun stopWatch()

    /** A relayout of the page's list with new data begins. */
    fun beginUpdate()

    /** The relayout started by [beginUpdate] is composed. */
    fun endUpdate()

    /** The page is shown again: its stages are timed anew. */
    fun onPageResume()
}
