/*
 * Narrows the feed-list contract to open API SongInfo items.
 */
package com.tencent.qqmusiccar.v3.viewmodel.common

import com.tencent.qqmusic.openapisdk.model.SongInfo

interface IFeedSongSource : IFeedListSource<SongInfo>
