/*
 * Declares MediaProxyCrypto as a singleton object with no members.
 */
package com.tencent.qqmusic.qplayer.core.player.proxy

object MediaProxyCrypto
