/*
 * Declares an empty singleton object with no members.
 */
package com.tencent.qqmusicsdk.player.playermanager.offload

object OffloadModeManager
