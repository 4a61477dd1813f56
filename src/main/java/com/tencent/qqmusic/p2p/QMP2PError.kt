/*
 * Declares QMP2PError as an empty class holding only an empty companion object.
 */
package com.tencent.qqmusic.p2p

class QMP2PError {
    companion object
}
