package com.tencent.qqmusiccar.v3.home.mine

import android.os.Bundle
import com.tencent.qqmusiccar.common.config.navigation.NavControllerProxy
import com.tencent.qqmusiccar.v3.fragment.detail.DetailCommonSongListFragment

/**
 * Opens the album detail page for [albumId]. The entries of [extras] (for example the previous
 * source id under "KEY_PRE_FROM_ID") are handed to the page as well.
 */
fun openAlbum(albumId: String, extras: Bundle? = null) {
    openDetailPage("album", albumId, extras)
}

/**
 * Opens the folder (playlist) detail page for [dissId], passing the entries of [extras] on.
 */
fun openFolder(dissId: String, extras: Bundle? = null) {
    openDetailPage("folder", dissId, extras)
}

private fun openDetailPage(type: String, id: String, extras: Bundle?) {
    val args = Bundle()
    extras?.let { args.putAll(it) }
    // The detail page reads which list to show from "type" and "id".
    args.putString("type", type)
    args.putString("id", id)
    NavControllerProxy.navigateTo(DetailCommonSongListFragment::class.java, args)
}
