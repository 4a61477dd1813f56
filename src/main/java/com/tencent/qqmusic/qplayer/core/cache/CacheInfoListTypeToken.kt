/*
 * Gives Gson a reified type for parsing a list of SongCacheInfoItem entries.
 */
package com.tencent.qqmusic.qplayer.core.cache

import com.google.gson.reflect.TypeToken

private class CacheInfoListTypeToken : TypeToken<List<SongCacheInfoItem>>()
