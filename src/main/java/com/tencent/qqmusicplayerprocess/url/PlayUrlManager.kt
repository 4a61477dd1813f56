/*
 * Provides the single shared SongUrlManager instance, with all of its cache and login handling and
 * nothing added.
 */
package com.tencent.qqmusicplayerprocess.url

object PlayUrlManager : SongUrlManager()
