/*
 * Declares an empty builder class whose companion object has no members.
 */
package com.tencent.qqmusiccar.business.musicdownload

class DownloadSongTaskBuilder {

    companion object
}
