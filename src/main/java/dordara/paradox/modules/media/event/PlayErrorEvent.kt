/*
 * Packs one session's playback error into a parcel: the session id, the media being played if any,
 * the exception, whether it was fatal, and a timestamp. The parcel constructor reads these back in
 * the order writeToParcel writes them.
 */
package dordara.paradox.modules.media.event

import android.os.Parcel
import android.os.Parcelable
import dordara.paradox.data.entity.PlayMediaInfo
import dordara.wave.PlaybackException

class PlayErrorEvent(
    val sessionId: Long,
    private val playMediaInfo: PlayMediaInfo?,
    private val error: PlaybackException,
    private val fatal: Boolean,
    val timestamp: Long
) : Parcelable {

    /**
     * The media info may come back null. The exception travels by Java serialization, so the cast
     * throws if the stored object is not a PlaybackException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(PlayMediaInfo::class.java.classLoader),
        parcel.readSerializable() as PlaybackException,
        parcel.readByte() == 1.toByte(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(sessionId)
        parcel.writeParcelable(playMediaInfo, flags)
        parcel.writeSerializable(error)
        parcel.writeByte(if (fatal) 1 else 0)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayErrorEvent> {
            override fun createFromParcel(parcel: Parcel) = PlayErrorEvent(parcel)
            override fun newArray(size: Int) = arrayOfNulls<PlayErrorEvent>(size)
        }
    }
}
