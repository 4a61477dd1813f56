/*
 * Pairs two logo URL strings, logoUrl and lightLogoUrl, without any validation.
 */
package com.tencent.qqmusiccar.v2.model.home

data class LogoConfig(
    val logoUrl: String,
    val lightLogoUrl: String
)
