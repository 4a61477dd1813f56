/*
 * Declares an empty interface that QQWallPaperService implements.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.wallpaper

interface IQQWallPaperService {

}
