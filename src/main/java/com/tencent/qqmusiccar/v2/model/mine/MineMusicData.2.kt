package com.tencent.qqmusiccar.v2.model.mine

/**
 * Each update returns a new copy rather than mutating, and always resets isAddFolder to false, so
 * any folder-add state is cleared whenever a section refreshes.
 */
fun MineMusicData.updateFavAndFolder(
    fav: MineMusicItem,
    folder: MineMusicItem
): MineMusicData {
    return this.copy(favItem = fav, folderItem = folder, isAddFolder = false)
}

fun MineMusicData.updateLocal(
    local: MineMusicItem
): MineMusicData {
    return this.copy(localItem = local,isAddFolder = false)
}

fun MineMusicData.updateBuy(
    buy: MineMusicItem
): MineMusicData {
    return this.copy(purchaseItem = buy,isAddFolder = false)
}

fun MineMusicData.updateLongRadio(
    longRadio: MineMusicItem
): MineMusicData {
    return this.copy(longRadioItem = longRadio, isAddFolder = false)
}

fun MineMusicData.updatePodcast(
    longRadioPodcast: MineMusicItem
): MineMusicData {
    return this.copy(longRadioPodcastItem = longRadioPodcast, isAddFolder = false)
}
