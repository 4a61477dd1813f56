/*
 * Parcelable base that reports zero from describeContents (no file descriptors), so implementers
 * need not override it.
 */
package dordara.paradox.utils

import android.os.Parcelable

interface KParcelable : Parcelable {
    override fun describeContents(): Int = 0
}
