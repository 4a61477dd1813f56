/*
 * Lets fragment saved state be read from a Parcel, changed and written back, using a fixed field
 * order that the Parcel constructor and writeToParcel must share. Strings and ints are stored
 * directly, booleans as ints and the two Bundles with writeBundle. IntermediateFragmentStateHelper
 * fills one of these from the bytes of another Parcelable, changes className and writes it out
 * again. className is the only field that can be changed from outside the class, and equals and
 * hashCode use all thirteen fields.
 */
package com.tencent.qqmusiccar.androidx.navigation.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Kotlin version of Android Architecture Component Navigation Fragment State used for
 * serialization/deserialization.
 */
class IntermediateFragmentState(var className: String, private var who: String, private val fromLayout: Boolean, private val fragmentId: Int, private val containerId: Int, private val tag: String, private val retainInstance: Boolean, private val removing: Boolean, private val detached: Boolean, private val arguments: Bundle, private val hidden: Boolean, private var savedFragmentState: Bundle, private val maxLifecycleState: Int) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one must be
     * made to the other. A null string becomes "" and a null Bundle becomes an empty Bundle, so a
     * round trip never gives back nulls. Any nonzero int reads as true.
     */
    @SuppressLint("BanParcelableUsage")
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readBundle(Bundle::class.java.classLoader)
                    ?: Bundle(),
            parcel.readInt() != 0,
            parcel.readBundle(Bundle::class.java.classLoader)
                    ?: Bundle(),
            parcel.readInt()
    )

    /**
     * Booleans are written as 1 or 0. For example, fromLayout = true and fragmentId = 7 are
     * written as the ints 1 then 7. The two Bundles go through writeBundle so that the
     * constructor's readBundle calls can read them back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(className)
        parcel.writeString(who)
        parcel.writeInt(if (fromLayout) 1 else 0)
        parcel.writeInt(fragmentId)
        parcel.writeInt(containerId)
        parcel.writeString(tag)
        parcel.writeInt(if (retainInstance) 1 else 0)
        parcel.writeInt(if (removing) 1 else 0)
        parcel.writeInt(if (detached) 1 else 0)
        parcel.writeBundle(arguments)
        parcel.writeInt(if (hidden) 1 else 0)
        parcel.writeBundle(savedFragmentState)
        parcel.writeInt(maxLifecycleState)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The helper calls createFromParcel directly on this companion. It only builds the instance,
     * so the Parcel's position must already be set by the caller.
     */
    companion object CREATOR : Parcelable.Creator<IntermediateFragmentState> {
        override fun createFromParcel(parcel: Parcel): IntermediateFragmentState {
            return IntermediateFragmentState(parcel)
        }

        override fun newArray(size: Int): Array<IntermediateFragmentState?> {
            return arrayOfNulls(size)
        }
    }


    override fun toString(): String {
        return "IntermediateFragmentState(className='$className', who='$who', fromLayout=$fromLayout, fragmentId=$fragmentId, containerId=$containerId, tag='$tag', retainInstance=$retainInstance, removing=$removing, detached=$detached, arguments=$arguments, hidden=$hidden, savedFragmentState=$savedFragmentState, maxLifecycleState=$maxLifecycleState)"
    }


    /**
     * Compares the same fields, in the same order, as hashCode, so that objects that are equal
     * also hash the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is IntermediateFragmentState) return false

        if (className != other.className) return false
        if (who != other.who) return false
        if (fromLayout != other.fromLayout) return false
        if (fragmentId != other.fragmentId) return false
        if (containerId != other.containerId) return false
        if (tag != other.tag) return false
        if (retainInstance != other.retainInstance) return false
        if (removing != other.removing) return false
        if (detached != other.detached) return false
        if (arguments != other.arguments) return false
        if (hidden != other.hidden) return false
        if (savedFragmentState != other.savedFragmentState) return false
        if (maxLifecycleState != other.maxLifecycleState) return false

        return true
    }

    /**
     * Builds the hash with the usual multiply-by-31 fold. The Int fields are added as they are and
     * the other fields through their own hashCode.
     */
    override fun hashCode(): Int {
        var result = className.hashCode()
        result = 31 * result + who.hashCode()
        result = 31 * result + fromLayout.hashCode()
        result = 31 * result + fragmentId
        result = 31 * result + containerId
        result = 31 * result + tag.hashCode()
        result = 31 * result + retainInstance.hashCode()
        result = 31 * result + removing.hashCode()
        result = 31 * result + detached.hashCode()
        result = 31 * result + arguments.hashCode()
        result = 31 * result + hidden.hashCode()
        result = 31 * result + savedFragmentState.hashCode()
        result = 31 * result + maxLifecycleState
        return result
    }
}
