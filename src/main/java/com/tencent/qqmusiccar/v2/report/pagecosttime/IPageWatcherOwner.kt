package com.tencent.qqmusiccar.v2.report.pagecosttime

/**
 * Owner is itself a watcher so it can forward every stage to its watchers.
 */
interface IPageWatcherOwner : IPageWatcher {
    /**
     * 添加管理
     */
    fun addWatcher(watcher: IPageWatcher): IPageWatcherOwner
}
