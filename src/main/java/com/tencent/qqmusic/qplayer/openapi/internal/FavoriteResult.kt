/*
 * Pairs the direction of a favorite action (favorite or unfavorite) with whether it succeeded,
 * covering all four combinations.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

enum class FavoriteResult(isFavorite: Boolean, isSuccessful: Boolean) {
    FavSuccess(true, true),
    FavFailure(true, false),
    UnFavSuccess(false, true),
    UnFavFailure(false, false);

    val isFavorite: Boolean = isFavorite

    val isSuccessful: Boolean = isSuccessful
}
