/*
 * Declares a source-only annotation with no parameters and an empty companion object.
 */
package com.tencent.qqmusiccar.v2.utils.music.data

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class FetchSongListType {
    companion object
}
