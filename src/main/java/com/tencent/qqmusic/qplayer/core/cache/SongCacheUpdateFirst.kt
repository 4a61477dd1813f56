/*
 * Passes the path and the result of getCompleteRecords() to
 * SongCacheFileManager.updateCacheRecord, suspending until that call returns.
 */
package com.tencent.qqmusic.qplayer.core.cache

suspend fun songCacheUpdateFirst(path:String){
    SongCacheFileManager.updateCacheRecord(path, SongCacheFileManager.getCompleteRecords())
}
