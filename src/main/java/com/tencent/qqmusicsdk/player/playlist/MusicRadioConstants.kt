/*
 * Declares a singleton object that holds no members.
 */
package com.tencent.qqmusicsdk.player.playlist

object MusicRadioConstants {

}
