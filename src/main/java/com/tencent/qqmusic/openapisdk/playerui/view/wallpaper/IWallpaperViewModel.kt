/*
 * Declares an empty interface with nothing to implement.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.wallpaper

interface IWallpaperViewModel {
}
