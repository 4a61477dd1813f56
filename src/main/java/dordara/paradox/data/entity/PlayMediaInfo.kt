/*
 * Describes one playable media entry and moves it across Android parcels. Entries compare and hash
 * by id alone, so two entries with the same id are equal even when their uri or file differ.
 */
package dordara.paradox.data.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import common.choose
import dordara.paradox.data.store.model.LocalFileInfo
import dordara.paradox.utils.KParcelable

data class PlayMediaInfo private constructor(
    private val id: Long,
    private val uri: Uri,
    private val localFileInfo: LocalFileInfo?,
    private val isNextPlay: Boolean
) : KParcelable {

    /**
     * Field order matches writeToParcel. A null uri in the parcel fails the !! check, while the
     * file may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!,
        parcel.readParcelable<LocalFileInfo>(LocalFileInfo::class.java.classLoader),
        parcel.readInt() == 1
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PlayMediaInfo
        return this.id == other.id
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeParcelable(uri, flags)
        dest.writeParcelable(localFileInfo, flags)
        // The reader treats only 1 as true.
        dest.writeInt(choose(isNextPlay, 1, 0))
    }

    /**
     * Hashes only id to stay consistent with equals.
     */
    override fun hashCode(): Int = id.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayMediaInfo> {
            override fun createFromParcel(source: Parcel) = PlayMediaInfo(source)
            override fun newArray(size: Int) = arrayOfNulls<PlayMediaInfo>(size)
        }
    }

    /**
     * Leaves out isNextPlay.
     */
    override fun toString(): String {
        return "PlayMediaInfo(id=$id, uri=$uri, file=$localFileInfo)"
    }
}
