/*
 * Fetches favorite songs from the repository in a launched coroutine and passes them to the
 * registered listener inside withMainContext, so set the listener before the result arrives.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.song.SongInfo
import usecase.UseCaseCallback
import usecase.UseCaseParam
import repository.MyMusicRepository

class GetMyFavorSongList(private val repo: MyMusicRepository):
	CoroutineSupportUseCase<UseCaseParam, GetMyFavorSongList.FavorSongListListener>()
{
	private var listener: FavorSongListListener? = null
	
	override fun execute(param: UseCaseParam)
	{
		launch {
			
			withBackgroundContext {
				var list :List<SongInfo> = emptyList()
				// If the fetch throws, list stays empty and the listener still receives an empty
				// list.
				try {
					list = repo.getFavorSongs()
					
				} catch (e: Exception) {
					e.printStackTrace()
				}
				withMainContext {
					// The listener is read at delivery time, and if it is null the result is
					// dropped.
					listener?.onSongsLoaded(list)
				}
			}
		}
	}
	
	override fun setListener(dlistener: FavorSongListListener?)
	{
		listener = dlistener
	}
	
	override fun getListener(): FavorSongListListener? = listener
	
	interface FavorSongListListener : UseCaseCallback{
		fun onSongsLoaded(data: List<SongInfo>)
	}
}
