/*
 * Fetches the folders the user created from the repository in a launched coroutine and delivers
 * them to the registered listener inside withMainContext, in the same way as the favorite-songs
 * use case but with FolderInfo results.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.folder.FolderInfo
import usecase.UseCaseCallback
import usecase.UseCaseParam
import repository.MyMusicRepository

class GetMyselfCreateSongList(private val repo:MyMusicRepository):
CoroutineSupportUseCase<UseCaseParam,GetMyselfCreateSongList.CreateSongListListener>()
{
    private var listener: CreateSongListListener? = null

    override fun execute(param: UseCaseParam) {
        launch {

            withBackgroundContext {
                var list: List<FolderInfo> = emptyList()
                // A thrown Exception is printed and swallowed, leaving list empty, so to the
                // listener a failure looks the same as having no folders.
                try {
                     list = repo.getCreatedFolders()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                withMainContext {
                    // Nothing is delivered if no listener is set at this point.
                    listener?.onFoldersLoaded(list)
                }
            }
        }
    }

    override fun setListener(dlistener: CreateSongListListener?) {
        listener = dlistener
    }

    override fun getListener(): CreateSongListListener? = listener

    interface CreateSongListListener : UseCaseCallback {
        fun onFoldersLoaded(folderList: List<FolderInfo>)
    }
}
