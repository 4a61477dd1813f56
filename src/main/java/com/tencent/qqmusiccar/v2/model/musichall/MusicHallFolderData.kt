/*
 * Picks an image URL from PlayListPic, taking the first non-blank of default, small, medium, then
 * big.
 */
package com.tencent.qqmusiccar.v2.model.musichall

val PlayListPic.url: String
    get() = if (default_url.isNotBlank()) {
        default_url
    } else if (small_url.isNotBlank()) {
        small_url
    } else if (medium_url.isNotBlank()) {
        medium_url
    } else {
        // Returned without a blank check once the other three are all blank.
        big_url
    }
