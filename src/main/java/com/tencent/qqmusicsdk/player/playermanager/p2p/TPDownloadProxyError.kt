/*
 * Declares TPDownloadProxyError, a singleton object with no members.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

object TPDownloadProxyError
