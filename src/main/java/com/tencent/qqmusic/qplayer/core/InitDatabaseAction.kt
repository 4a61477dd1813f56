/*
 * Creates the music database through QQMusicDatabase for the given context, inside a suspend call.
 */
package com.tencent.qqmusic.qplayer.core

import android.content.Context
import com.tencent.qqmusiccommon.room.QQMusicDatabase

internal class InitDatabaseAction(private val context: Context) {
    suspend fun run() {
        QQMusicDatabase.createDatabase(context)
    }
}
