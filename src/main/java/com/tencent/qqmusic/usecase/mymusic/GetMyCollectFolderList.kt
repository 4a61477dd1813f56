/*
 * Fetches collected folders with the same flow as the local-song use case: the repository call
 * runs inside runWork, and the list, empty on failure, goes to the listener in deliverResult.
 */
package com.tencent.qqmusic.usecase.mymusic

import com.tencent.qqmusic.clean.CoroutineSupportUseCase
import com.tencent.qqmusic.entity.folder.FolderInfo
import usecase.UseCaseCallback
import usecase.UseCaseParam
import repository.MyMusicRepository

class GetMyCollectFolderList(private val repo: MyMusicRepository) : CoroutineSupportUseCase<UseCaseParam, GetMyCollectFolderList.Callback>() {


    override fun execute(param: UseCaseParam) {
        launchJob {
            runWork {
                // Starting empty guarantees deliverResult always has a list to pass on, even when
                // getCollectFolders throws.
                var songs: List<FolderInfo> = emptyList()
                try {
                    songs = repo.getCollectFolders()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                deliverResult {
                    // With ?. nothing happens when listener is null, so that result is never
                    // delivered.
                    listener?.onFoldersLoaded(songs)
                }
            }
        }
    }

    interface Callback : UseCaseCallback {
        fun onFoldersLoaded(folders: List<FolderInfo>)
    }

}
