/*
 * Forwards the path and percentage unchanged to SongCacheFileManager.updateCacheProgress, with no
 * range check on percentage here.
 */
package com.tencent.qqmusic.qplayer.core.cache

suspend fun songCacheUpdateThird(path:String,percentage:Int){
    SongCacheFileManager.updateCacheProgress(path, percentage)
}
