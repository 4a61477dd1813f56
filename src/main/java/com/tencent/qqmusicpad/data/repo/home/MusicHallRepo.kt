/*
 * Loads the music hall home page shelves in three steps: one request on the IO dispatcher, a
 * status check, then mapping on the Default dispatcher. A null response or a non-zero code throws,
 * so callers must handle exceptions.
 */
package com.tencent.qqmusicpad.data.repo.home

import cgi.CgiFetcher
import model.ShelfData
import shelf.ShelfMapper
import musichalldto.MusicHallResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MusicHallRepo(
    private val fetcher: CgiFetcher,
) {

    companion object {}

    /**
     * ids is sent as ShelfId, and the empty default array is passed to the server unchanged.
     */
    suspend fun load(ids: IntArray = intArrayOf()): List<ShelfData> {
        val response = withContext(Dispatchers.IO) {
            fetcher.request<MusicHallResponse>(
                module = "musicHall.MusicHallHomePage",
                method = "GetHomePage",
                args = *arrayOf(
                    "ShelfId" to ids,
                    "Style" to 2,
                    "Group" to 0,
                    "RegTime" to 1605509380
                ),
                debugTitle = "音乐馆"
            )
        }

        // Both failure cases are checked before mapping, so only a response with code 0 reaches
        // the shelf list.
        if (response == null) {
            throw Exception("NO Response!")
        } else if (response.code != 0) {
            throw Exception("Service Error: ${response.code}")
        }

        // Mapping runs on Dispatchers.Default, off the IO pool. A null shelves list gives an empty
        // result, and shelves the mapper returns null for are dropped.
        return withContext(Dispatchers.Default) {
            val result = mutableListOf<ShelfData>()
            response.shelves?.forEach {
                ShelfMapper.mapShelf(it)?.run {
                    result.add(this)
                }
            }
            result
        }
    }

}
