/*
 * Describes a change to a session's play list as a parcelable event: a change type, a start index,
 * the affected items and a second item list, plus the session id and time. The only constructor is
 * private and takes a Parcel, so instances are created through CREATOR from parcel data.
 */
package dordara.paradox.modules.media.event

import android.os.Parcel
import android.os.Parcelable
import dordara.paradox.data.entity.PlayMediaInfo

class PlayListContentChangedEvent private constructor(parcel: Parcel) : Parcelable {

    val sessionId: Long
    private val type: Int
    private val startIndex: Int
    private val data: List<PlayMediaInfo>
    private val extraData: List<PlayMediaInfo>
    val timestamp: Long

    /**
     * Reads in the order writeToParcel writes. Both lists must be present, since a null list makes
     * the !! throw.
     */
    init {
        sessionId = parcel.readLong()
        type = parcel.readInt()
        startIndex = parcel.readInt()
        data = parcel.createTypedArrayList(PlayMediaInfo.CREATOR)!!
        extraData = parcel.createTypedArrayList(PlayMediaInfo.CREATOR)!!
        timestamp = parcel.readLong()
    }

    override fun toString(): String {
        return "PlayListContentChangedEvent{playSessionId=$sessionId, type=$type, startIndex=$startIndex, data=${data.size}, timestamp=$timestamp}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sessionId)
        dest.writeInt(type)
        dest.writeInt(startIndex)
        dest.writeTypedList(data)
        dest.writeTypedList(extraData)
        dest.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayListContentChangedEvent> {

            override fun createFromParcel(parcel: Parcel) = PlayListContentChangedEvent(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PlayListContentChangedEvent>(size)
        }
    }
}
