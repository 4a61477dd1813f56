package com.tencent.qqmusiccar.cleanadapter.core

import androidx.annotation.LayoutRes

/**
 * Layout a [BaseCleanHolder] is inflated from, read by [TransferStation] when the holder class is
 * registered with the adapter.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BindLayout(@LayoutRes val id: Int)
