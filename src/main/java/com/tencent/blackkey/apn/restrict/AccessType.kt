/*
 * The kinds of network access a restriction can target.
 */
package com.tencent.blackkey.apn.restrict

enum class AccessType {
    MediaPlay,
    Download
}
