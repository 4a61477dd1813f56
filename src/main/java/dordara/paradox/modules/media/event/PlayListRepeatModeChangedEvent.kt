/*
 * Records a session's repeat mode moving from one integer value to another, with a timestamp, and
 * carries it across parcels.
 */
package dordara.paradox.modules.media.event

import android.os.Parcel
import android.os.Parcelable

class PlayListRepeatModeChangedEvent(
    val sessionId: Long,
    private val oldValue: Int,
    private val newValue: Int,
    val timestamp: Long
) : Parcelable {

    /**
     * Reads two longs around two ints in the order writeToParcel uses. Because both values are
     * Ints, swapping the reads of oldValue and newValue would silently exchange them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(sessionId)
        parcel.writeInt(oldValue)
        parcel.writeInt(newValue)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayListRepeatModeChangedEvent> {
            override fun createFromParcel(parcel: Parcel) =
                PlayListRepeatModeChangedEvent(parcel)

            override fun newArray(size: Int) =
                arrayOfNulls<PlayListRepeatModeChangedEvent>(size)
        }
    }
}
