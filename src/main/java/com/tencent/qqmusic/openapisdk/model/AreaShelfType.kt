/*
 * Marks Int values as shelf-type codes; parseFromJsonObj accepts 1004 song, 1005 album, 1006
 * folder.
 */
package com.tencent.qqmusic.openapisdk.model

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.TYPE)
annotation class AreaShelfType {
    companion object {
        const val AreaShelfType_Song = 1004
        const val AreaShelfType_Album = 1005
        const val AreaShelfType_Folder = 1006
    }
}
