/*
 * Defines how one item of type T is written to a Parcel, read back from it and printed.
 */
package com.tencent.qqmusiccommon.cgi.converter.base

import android.os.Parcel

interface MRItemParcelable<T> {
    fun write(dest: Parcel, flags: Int, data: T)
    fun read(src: Parcel): T?
    fun toString(data: T): String
}
