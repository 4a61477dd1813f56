/*
 * Declares an empty interface with no members for song info types.
 */
package com.tencent.qqmusicplayerprocess.songinfo

interface ISongInfo {
}
