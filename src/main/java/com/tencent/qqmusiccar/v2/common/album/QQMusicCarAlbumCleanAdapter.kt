/*
 * Binds album cards in a grid adapter that registers its album holder when it is created. A bind
 * without payloads is a full bind through the base class. A payload bind on an album item in an
 * album holder does no work. Any other item and holder pair goes to the superclass payload bind.
 * Exceptions thrown while binding are logged and not rethrown.
 */
package com.tencent.qqmusiccar.v2.common.album

import androidx.fragment.app.Fragment

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.v2.fragment.GridCleanAdapter

class QQMusicCarAlbumCleanAdapter(fragment: Fragment) : GridCleanAdapter(fragment) {

    companion object {
        private const val TAG = "QQMusicCarAlbumCleanAdapter"
    }

    init {
        registerHolders(QQMusicCarAlbumCleanHolder::class.java)
    }

    override fun onBindViewHolder(
        holder: BaseCleanHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            try {
                val data = getAllData()[position]
                if (data is QQMusicCarAlbumData && holder is QQMusicCarAlbumCleanHolder) {
                    // Only the first payload is read, and neither a "playAction" string nor any
                    // other payload changes album rows here.
                    when(payloads[0] as? String){
                        "playAction" ->{
                            // a play action payload needs no rebinding here
                        }
                        else ->{}
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            } catch (e: Exception) {
                // For example, a position at or beyond getAllData's size throws, and only the
                // exception's message is logged.
                MLog.e(TAG, "onBindViewHolder e = ${e.message}")
            }
        }
    }
}
