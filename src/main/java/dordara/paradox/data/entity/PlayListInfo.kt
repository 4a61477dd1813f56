/*
 * Holds a play list's items with its navigation state, and moves the list across Android parcels.
 * Only the id, item list, shifted index and name are parceled. The session link, the capped
 * history and lookahead queues, the frame and the random source start fresh on each instance. The
 * owning session must assign session before it is read, and it calls reset when its shift mode
 * changes.
 */
package dordara.paradox.data.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayDeque
import java.util.Random
import dordara.paradox.utils.KParcelable

/**
 * Shifted play list owned by a [PlaySessionInfo]. Its id, items, shifted index and name
 * are written to a parcel.
 */
class PlayListInfo(
    val shiftedListId: Long,
    val shiftedList: MutableList<PlayMediaInfo>,
) : KParcelable {

    /**
     * Not parceled, so an instance read from a parcel has this unset until an owner assigns it,
     * and reading it earlier throws.
     */
    lateinit var session: PlaySessionInfo

    private var playListName: String? = ""

    /**
     * At full capacity these bounded queues drop an element from the other end: the 101st addLast
     * to history removes its head.
     */
    private val history = LimitedDequeue<Long>(100)
    private val lookahead = LimitedDequeue<Long>(100)
    private val shuffleHistory = LimitedDequeue<Long>(50)
    private val random = Random()
    private val frame = Frame(null, null)

    private var shiftedIndex: Int = -1

    /**
     * Reads the fields in the order writeToParcel writes them, and rebuilds the items through
     * PlayMediaInfo.CREATOR.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.createTypedArrayList(PlayMediaInfo.CREATOR) as MutableList<PlayMediaInfo>
    ) {
        shiftedIndex = parcel.readInt()
        playListName = parcel.readString()
    }

    /**
     * Clears the current frame and the history and lookahead queues.
     */
    @Synchronized
    fun reset() {
        // Holds the instance lock while clearing, so another synchronized call on this list cannot
        // see one part cleared and another not.
        frame.clear()
        history.clear()
        lookahead.clear()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(shiftedListId)
        dest.writeTypedList(shiftedList)
        dest.writeInt(shiftedIndex)
        dest.writeString(playListName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayListInfo> {
            override fun createFromParcel(source: Parcel) = PlayListInfo(source)
            override fun newArray(size: Int) = arrayOfNulls<PlayListInfo>(size)
        }

        fun createEmpty() = PlayListInfo(0, arrayListOf())
    }

    override fun toString(): String {
        return "PlayListInfo(" +
                "shiftedListId=$shiftedListId, shiftedList=$shiftedList, store=${null}, " +
                "shiftedIndex=$shiftedIndex,playListName=$playListName)"
    }

    class Frame(private var previous: PlayMediaInfo?, private var next: PlayMediaInfo?) {
        fun clear() {
            previous = null
            next = null
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Frame) return false
            if (previous != other.previous) return false
            if (next != other.next) return false
            return true
        }

        /**
         * Mixes both hashes with multiplier 31 and counts null as 0, so equal frames hash equally
         * and an empty frame hashes to 0.
         */
        override fun hashCode(): Int {
            var i = 0
            i = 31 * i + (previous?.hashCode() ?: 0)
            i = 31 * i + (next?.hashCode() ?: 0)
            return i
        }

        override fun toString() = "Frame(previous=$previous, next=$next)"
    }

    /**
     * Deque holding at most [limit] elements; adding to a full deque drops the element
     * at the opposite end.
     */
    class LimitedDequeue<E> constructor(private val limit: Int) : ArrayDeque<E>() {
        override fun addFirst(e: E) {
            if (size == limit) removeLast()
            super.addFirst(e)
        }

        override fun addLast(e: E) {
            if (size == limit) removeFirst()
            super.addLast(e)
        }

        fun baseSize() = super.size

        override val size: Int
            get() = baseSize()
    }
}
