package com.tencent.qqmusic.openapisdk.core.openapi

/**
 * 本地歌曲相关接口。
 */
interface ILocalSongAPI {
}
