/*
 * Holds a play session's settings and statistics, owns its play list, and moves the session across
 * Android parcels. On creation the session links itself into its list, and a change of shift mode
 * resets that list's navigation state. The list is not parceled, so a session read back gets a
 * fresh empty one.
 */
package dordara.paradox.data.entity

import android.os.Parcel
import android.os.Parcelable
import dordara.paradox.utils.KParcelable

class PlaySessionInfo(private val id: Long, private val statistics: Statistics) : KParcelable {

    var repeatMode: Int = 3
    private var shiftMode: Int = 2
    private var playListInfo = PlayListInfo.createEmpty()
    private var name: String? = ""

    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable<Statistics>(Statistics::class.java.classLoader)!!
    ) {
        repeatMode = parcel.readInt()
        // The primary constructor and init have already run, so the list exists. A parcel mode of
        // 2 leaves it untouched, and any other value resets it.
        setShiftMode(parcel.readInt())
        name = parcel.readString()
    }

    /**
     * Runs after playListInfo is set, because initializers and init blocks run in declaration
     * order.
     */
    init {
        playListInfo.session = this
    }

    fun setShiftMode(mode: Int) {
        if (shiftMode == mode) {
            return
        }

        shiftMode = mode
        playListInfo.reset()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the read order of the parcel constructor.
        dest.writeLong(id)
        dest.writeParcelable(statistics, flags)
        dest.writeInt(repeatMode)
        dest.writeInt(shiftMode)
        dest.writeString(name)
    }

    override fun toString(): String {
        return "PlaySessionInfo(id=$id, playListInfo=$playListInfo, " +
                "repeatMode=$repeatMode, shiftMode=$shiftMode)"
    }

    data class Statistics(
        private val globalMediaPath: String = "",
        private val globalTopId: Long = 0,
        private val globalTopType: Int = 0
    ) : KParcelable {
        /**
         * Reads in write order, and a null path becomes the empty default.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readInt()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(globalMediaPath)
            dest.writeLong(globalTopId)
            dest.writeInt(globalTopType)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Statistics> {
                override fun createFromParcel(source: Parcel) = Statistics(source)
                override fun newArray(size: Int) = arrayOfNulls<Statistics>(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaySessionInfo> {
            override fun createFromParcel(source: Parcel) = PlaySessionInfo(source)
            override fun newArray(size: Int) = arrayOfNulls<PlaySessionInfo>(size)
        }
    }
}
