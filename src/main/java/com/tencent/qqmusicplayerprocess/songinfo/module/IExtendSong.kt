/*
 * Declares an empty interface with no members for song modules.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module

interface IExtendSong {
}
