/*
 * Reports that a session's current play list index moved. It carries the new and old index, a
 * shift mode, the media now current, whether the user caused the move, the full play list, a
 * timestamp and a shuffled flag. Like the content event, it is built only from a Parcel through
 * CREATOR, and init reads the fields in the order writeToParcel writes them.
 */
package dordara.paradox.modules.media.event

import android.os.Parcel
import android.os.Parcelable
import dordara.paradox.data.entity.PlayMediaInfo

class PlayListIndexChangedEvent private constructor(parcel: Parcel) : Parcelable {

    val sessionId: Long
    private val newIndex: Int
    private val oldIndex: Int
    private val shiftMode: Int
    private val playMediaInfo: PlayMediaInfo
    private val changedByUser: Boolean
    private val playList: List<PlayMediaInfo>
    val timestamp: Long
    private val shuffled: Boolean

    init {
        sessionId = parcel.readLong()
        newIndex = parcel.readInt()
        oldIndex = parcel.readInt()
        shiftMode = parcel.readInt()
        // The media info must not be null, because a null marker in the parcel makes the !! throw.
        playMediaInfo = parcel.readParcelable<PlayMediaInfo>(PlayListIndexChangedEvent::class.java.classLoader)!!
        // This flag travels as an Int while shuffled travels as a Byte, so each read must match
        // its write.
        changedByUser = parcel.readInt() == 1
        playList = parcel.createTypedArrayList<PlayMediaInfo>(PlayMediaInfo.CREATOR)!!
        timestamp = parcel.readLong()
        shuffled = parcel.readByte() == 1.toByte()
    }

    /**
     * Two events are equal when their new and old indexes match, whatever their session, media,
     * list or timestamp. hashCode uses the same two fields, so equal events hash alike; for
     * example, newIndex 2 and oldIndex 1 give 63.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || PlayListIndexChangedEvent::class.java != other.javaClass) return false
        val e = other as PlayListIndexChangedEvent
        return newIndex == e.newIndex && oldIndex == e.oldIndex
    }

    override fun hashCode(): Int {
        return 31 * newIndex + oldIndex
    }

    override fun toString(): String {
        return ("PlayListIndexChangedEvent{playSessionId=" + sessionId
                + ", newIndex=" + newIndex
                + ", oldIndex=" + oldIndex
                + ", playMediaInfo=" + playMediaInfo
                + ", timestamp=" + timestamp + "}")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sessionId)
        dest.writeInt(newIndex)
        dest.writeInt(oldIndex)
        dest.writeInt(shiftMode)
        dest.writeParcelable(playMediaInfo, flags)
        dest.writeInt(if (changedByUser) 1 else 0)
        dest.writeTypedList(playList)
        dest.writeLong(timestamp)
        dest.writeByte((if (shuffled) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayListIndexChangedEvent> {

            override fun createFromParcel(parcel: Parcel) = PlayListIndexChangedEvent(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PlayListIndexChangedEvent>(size)
        }

    }
}
