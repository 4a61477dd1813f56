/*
 * Declares a lookup that returns a folder's name, or null, for an id.
 */
package com.tencent.qqmusic.componentframework.bean

interface FolderInfoDependenceInterface {
    fun getFolderNameById(id: Long): String?
}
