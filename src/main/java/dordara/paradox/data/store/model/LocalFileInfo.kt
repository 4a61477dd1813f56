/*
 * Carries a local file path and an integer quality across Android parcels, writing and reading the
 * two fields in the same order so that a value rebuilt through CREATOR matches the one that was
 * written.
 */
package dordara.paradox.data.store.model

import android.os.Parcel
import android.os.Parcelable
import dordara.paradox.utils.KParcelable

data class LocalFileInfo(
    val localPath: String,
    val localQuality: Int

) : KParcelable {

    /**
     * Throws if the parcel holds a null string where the path was written, because of the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(localPath)
        dest.writeInt(localQuality)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalFileInfo> = object : Parcelable.Creator<LocalFileInfo> {
            override fun createFromParcel(source: Parcel) = LocalFileInfo(source)

            override fun newArray(size: Int): Array<LocalFileInfo?> = arrayOfNulls(size)
        }
    }
}
