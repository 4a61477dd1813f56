/*
 * Feed list view model for FolderInfo items; all behaviour is inherited.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import com.tencent.qqmusic.common.pojo.FolderInfo

class FeedSongListViewModel : FeedListViewModel<FolderInfo>()
