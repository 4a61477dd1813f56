/*
 * Same flow as songCacheUpdateFirst, but it passes getPartialRecords() instead of
 * getCompleteRecords() to updateCacheRecord.
 */
package com.tencent.qqmusic.qplayer.core.cache

suspend fun songCacheUpdateSecond(path:String){
    SongCacheFileManager.updateCacheRecord(path, SongCacheFileManager.getPartialRecords())
}
