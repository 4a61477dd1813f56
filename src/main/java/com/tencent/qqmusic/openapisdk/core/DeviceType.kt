/*
 * Source-only marker annotation for device-type ints; it declares no constants and is not kept
 * after compilation.
 */
package com.tencent.qqmusic.openapisdk.core

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class DeviceType {
    companion object
}
