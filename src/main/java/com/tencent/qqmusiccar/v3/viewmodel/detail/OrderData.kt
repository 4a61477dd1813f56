/*
 * Pairs an integer order type with display text and an optional drawable resource icon.
 */
package com.tencent.qqmusiccar.v3.viewmodel.detail

import androidx.annotation.DrawableRes

data class OrderData constructor(
    val orderType: Int,
    val orderText: String,
    @DrawableRes val orderIconRes: Int? = null
)
