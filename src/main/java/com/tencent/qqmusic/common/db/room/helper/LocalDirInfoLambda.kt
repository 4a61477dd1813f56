package com.tencent.qqmusic.common.db.room.helper

internal class LocalDirInfoLambda : suspend () -> Map<String, Int> {

    // Maps each parent directory path to its song count.
    override suspend fun invoke(): Map<String, Int> {
        // If two rows share a parent path, associate keeps the later count.
        return LocalSongDBHelper.songDao.getParentPathCounts().associate { it.parentPath to it.count }
    }
}
