/*
 * When the user uin changes, reloads favourite albums and MVs, then reads both folder lists from
 * MyAlbumManager.
 */
package com.tencent.qqmusiccar.v2.viewmodel.mine

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.business.userdata.MyAlbumManager

private suspend fun refresh_userDataAndFav(userUin: Long, viewModel: MineUserDataViewModel) {
    MLog.i("MineUserDataViewModel", "userUin update = $userUin")
    viewModel.loadFavAlbums(userUin)
    viewModel.fetchFavMVList()
    // Both getter results are discarded.
    MyAlbumManager.getInstance().favFolders
    MyAlbumManager.getInstance().purchaseFolders
}
