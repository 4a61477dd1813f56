/*
 * Groups image callback contracts with ImageResInfo, which holds image data plus its width and
 * height as strings.
 */
package com.lordaren.nftsdk.service

interface MediaService {
    interface GetImageCallback {
    }

    data class ImageResInfo(
        var data: String,
        var width: String,
        var height: String,
    )

    interface SaveImageCallback {
    }
}
