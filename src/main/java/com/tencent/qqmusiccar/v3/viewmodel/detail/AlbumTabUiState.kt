/*
 * Holds the album tab's paging state, meaning whether more pages exist and the page number,
 * alongside a loading flag, an error and the loaded folders.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusiccar.v2.data.ErrorMessage
import com.tencent.qqmusiccar.v2.viewmodel.IUiState

data class AlbumTabUiState(
    val hasMore: Boolean = false,
    val page: Int = 0,
    override val isLoading: Boolean = true,
    override val error: ErrorMessage? = null,
    override val data: List<FolderInfo>? = null
) : IUiState<List<FolderInfo>>
