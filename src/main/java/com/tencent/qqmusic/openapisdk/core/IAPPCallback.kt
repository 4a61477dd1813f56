/*
 * Contract for callbacks that expose a read-only profile tag string.
 */
package com.tencent.qqmusic.openapisdk.core

interface IAPPCallback {
    val profileTag: String
}
