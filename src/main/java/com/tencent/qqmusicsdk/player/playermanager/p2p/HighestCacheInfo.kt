/*
 * Declares a class whose only member is an empty companion object.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

class HighestCacheInfo {
    companion object {
    }

}
