/*
 * Declares the one suspend call that loads the home page configuration.
 */
package com.tencent.qqmusiccar.v2.data.home

import com.tencent.qqmusiccar.v2.model.home.QQMusicCarConfigDataGson

interface IHomeRepository {
    suspend fun fetchHomeData(): QQMusicCarConfigDataGson?

    companion object
}
