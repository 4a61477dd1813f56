/*
 * Annotation tagging Int download-list result codes; SOURCE retention drops it before runtime.
 */
package com.tencent.qqmusiccar.v2.business.download

@Retention(AnnotationRetention.SOURCE)
annotation class AddToDownloadListStateCode {
    companion object
}
