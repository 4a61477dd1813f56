/*
 * Holds a parentPath string together with an integer count.
 */
package com.tencent.qqmusic.common.db.room.dao

data class ParentPathCount(
    val parentPath: String,
    val count: Int
)
