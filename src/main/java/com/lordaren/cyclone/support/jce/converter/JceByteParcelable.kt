/*
 * Carries raw JCE byte arrays through an Android Parcel as an int length followed by the bytes.
 */
package com.lordaren.cyclone.support.jce.converter

import android.os.Parcel
import com.qq.taf.jce.JceStruct
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable

class JceByteParcelable : AnyItemParcelable {
    override fun write(
        dest: Parcel,
        flags: Int,
        data: Any
    ) {
        if (data is ByteArray) {
            dest.writeInt(data.size)
            dest.writeByteArray(data)
        }
    }

    override fun read(src: Parcel): Any? {
        // Reads the length prefix written by write first, so the buffer is sized before
        // readByteArray fills it.
        val bytes = ByteArray(src.readInt())
        src.readByteArray(bytes)
        return bytes
    }

    override fun toString(data: Any): String {
        return if (data is JceStruct) data.toString() else "can't print jce"
    }
}
