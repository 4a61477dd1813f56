/*
 * Carries whether a session is playing, with its timestamp, across parcels.
 */
package dordara.paradox.modules.media.event

import android.os.Parcel
import android.os.Parcelable
import extensions.choose

class PlayingStateEvent(val sessionId: Long, private val playing: Boolean, val timestamp: Long) :
        Parcelable {

    /**
     * The flag reads back as true only when the stored byte equals 1, so writeToParcel must write
     * 1 for playing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readByte() == 1.toByte(),
        parcel.readLong()
    )

    /**
     * The field order here must match the parcel constructor: long, byte, long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(sessionId)
        parcel.writeByte(playing.choose(1.toByte(), 0.toByte()))
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayingStateEvent> {
            override fun createFromParcel(parcel: Parcel) = PlayingStateEvent(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PlayingStateEvent>(size)
        }
    }
}
