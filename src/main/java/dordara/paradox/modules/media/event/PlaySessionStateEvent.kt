/*
 * Records a session moving from one PlaySessionState to another, with a timestamp, and passes both
 * states through the parcel by enum constant name.
 */
package dordara.paradox.modules.media.event

import android.os.Parcel
import android.os.Parcelable
import dordara.paradox.modules.media.list.PlaySessionState

class PlaySessionStateEvent(
    val sessionId: Long,
    private val old: PlaySessionState,
    private val new: PlaySessionState,
    val timestamp: Long
) : Parcelable {

    /**
     * enumValueOf throws IllegalArgumentException when the stored name matches no constant, so
     * renaming a constant breaks the reading of parcels written under the old name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        enumValueOf(parcel.readString()!!),
        enumValueOf(parcel.readString()!!),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(sessionId)
        parcel.writeString(old.name)
        parcel.writeString(new.name)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaySessionStateEvent> {
            override fun createFromParcel(parcel: Parcel) = PlaySessionStateEvent(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PlaySessionStateEvent>(size)
        }
    }
}
