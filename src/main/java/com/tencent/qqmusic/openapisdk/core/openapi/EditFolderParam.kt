package com.tencent.qqmusic.openapisdk.core.openapi

import com.tencent.qqmusic.openapisdk.model.folder.FolderTagItem

/**
 * 用于编辑收藏歌单描述项的参数类。
 *
 * @property folderId 歌单ID
 * @property folderName 歌单名称
 * @property folderDesc 歌单描述
 * @property folderPicPath 歌单封面图路径
 * @property folderTagList 歌单标签
 * @property isPublic 歌单是否公开
 */
data class EditFolderParam(
    val folderId: String? = "",
    val folderName: String? = null,
    val folderDesc: String? = null,
    val folderPicPath: String? = null,
    val folderTagList: List<FolderTagItem>? = null,
    val isPublic: Boolean? = null,
)
