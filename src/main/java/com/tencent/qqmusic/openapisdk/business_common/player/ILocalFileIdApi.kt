/*
 * Exposes one Long value through getLocalFileId, with no parameters.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

interface ILocalFileIdApi {
    fun getLocalFileId(): Long
}
