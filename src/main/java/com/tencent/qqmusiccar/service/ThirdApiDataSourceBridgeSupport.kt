package com.tencent.qqmusiccar.service

import com.tencent.qqmusic.third.api.contract.Data
import com.tencent.qqmusiccar.business.listener.IFavResultListener
import com.tencent.qqmusiccar.service.bridgedata.BridgeSongInfoList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Fixed replies of ThirdApiDataSourceBridge for requests that produced nothing. */
internal object ThirdApiDataSourceBridgeErrorResp {
    /** Search that failed or timed out: an empty song list with code -100, "null data". */
    fun nullDataSearchResultInfoResp(): String {
        return ThirdApiDataSourceBridge.gson.toJson(BridgeSongInfoList().also {
            it.code = -100
            it.message = "null data"
        })
    }
}

/** Folder types of the bridge's folder keys ("<id>|<type>"). */
internal object FolderTrace {
    /** The user's "favourite songs" folder (third-party folder type MYFAV_FOLDER_SONG_LIST). */
    const val TYPE_FOLDER_FAVOURITE = Data.FolderType.MYFAV_FOLDER_SONG_LIST
}

/** Default (built-in) folders of a user. */
internal object DefaultFolder {
    /** The built-in favourite songs folder. */
    const val TYPE_FAVOURITE = Data.FolderType.MYFAV_FOLDER_SONG_LIST
}

/** Result codes the bridge sends to third parties besides those of the replies themselves. */
internal object ErrorType {
    /** The data source did not answer in time. */
    const val TIME_OUT = -101
}

/**
 * One favourite request of a third party: mark songs (by mid) as favourite, remove them, or ask
 * whether they are favourites.
 */
internal class FavConfig private constructor(
    val action: Action,
    val mids: List<String>
) {
    enum class Action { ADD, REMOVE, QUERY }

    class Builder {
        private var action = Action.QUERY
        private val mids = ArrayList<String>()

        /** Songs to add ([isAdd]) to or remove from the favourites. */
        fun addItems(isAdd: Boolean, midList: List<String>): Builder {
            action = if (isAdd) Action.ADD else Action.REMOVE
            mids.addAll(midList)
            return this
        }

        /** Songs whose favourite state is asked. */
        fun addIsFav(midList: List<String>): Builder {
            action = Action.QUERY
            mids.addAll(midList)
            return this
        }

        fun build(): FavConfig = FavConfig(action, ArrayList(mids))
    }
}

/** Outcome of a favourite request: one flag per mid on success, else an error code and text. */
internal class FavResult(
    val results: BooleanArray?,
    val code: Int,
    val message: String
)

/** Favourite operations of third parties, on top of MyFavManager. */
internal interface IMusicFavHelper {

    suspend fun addRemoveFav(config: FavConfig): FavResult

    suspend fun isFavSong(config: FavConfig): FavResult

    companion object {
        private val helper: IMusicFavHelper by lazy { MusicFavHelper() }

        fun getInstance(): IMusicFavHelper = helper
    }
}

private class MusicFavHelper : IMusicFavHelper {

    override suspend fun addRemoveFav(config: FavConfig): FavResult {
        return collect { listener ->
            addToRemoveFavourite(config.action == FavConfig.Action.ADD, config.mids.toMutableList(), listener)
        }
    }

    override suspend fun isFavSong(config: FavConfig): FavResult {
        return collect { listener -> isFavouriteMid(config.mids, listener) }
    }

    private suspend fun collect(request: suspend (IFavResultListener) -> Unit): FavResult {
        return suspendCoroutine { continuation ->
            val listener = object : IFavResultListener.Stub() {
                private var done = false

                override fun onSuccess(result: BooleanArray?) {
                    finish(FavResult(result ?: BooleanArray(0), 0, ""))
                }

                override fun onFailure(resultCode: Int, msg: String?) {
                    finish(FavResult(null, resultCode, msg ?: ""))
                }

                @Synchronized
                private fun finish(result: FavResult) {
                    if (!done) {
                        done = true
                        continuation.resume(result)
                    }
                }
            }
            CoroutineScope(Dispatchers.IO).launch { request(listener) }
        }
    }
}

/** Hands a favourite result to a third-party listener. */
internal fun IFavResultListener.onResult(result: FavResult) {
    val results = result.results
    if (results != null) {
        onSuccess(results)
    } else {
        onFailure(result.code, result.message)
    }
}
