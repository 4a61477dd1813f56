/*
 * Exposes a style's numeric id and its MD5 string.
 */
package com.tencent.qqmusic.openapisdk.appui

interface IAppStyleInterface {
    val styleId: Long
    val styleMd5: String
}
