/*
 * Records a session's shift mode changing between two integer values, together with a list of play
 * media items and a timestamp, and moves this across parcels.
 */
package dordara.paradox.modules.media.event

import android.os.Parcel
import android.os.Parcelable
import dordara.paradox.data.entity.PlayMediaInfo

class PlayListShiftModeChangedEvent(
    val sessionId: Long,
    private val oldValue: Int,
    private val newValue: Int,
    private val partial: List<PlayMediaInfo>,
    val timestamp: Long
) : Parcelable {

    /**
     * Mirrors the order of writeToParcel. The list is rebuilt via PlayMediaInfo.CREATOR and must
     * be non-null, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArrayList(PlayMediaInfo.CREATOR)!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(sessionId)
        parcel.writeInt(oldValue)
        parcel.writeInt(newValue)
        // writeTypedList writes a length prefix followed by each item, which createTypedArrayList
        // reads back.
        parcel.writeTypedList(partial)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayListShiftModeChangedEvent> {
            override fun createFromParcel(parcel: Parcel) =
                PlayListShiftModeChangedEvent(parcel)

            override fun newArray(size: Int) =
                arrayOfNulls<PlayListShiftModeChangedEvent>(size)
        }
    }
}
