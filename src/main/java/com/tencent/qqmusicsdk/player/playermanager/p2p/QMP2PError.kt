/*
 * Declares QMP2PError, whose only content is an empty companion object.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

class QMP2PError {
    companion object
}
