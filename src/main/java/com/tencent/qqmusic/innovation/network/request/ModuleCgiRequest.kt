/*
 * Builds a CGI request that gets a new retry strategy each time and puts exactly the base
 * request's fields into a Parcel. checkRetryStrategy stores whatever initRetryStrategy returns,
 * and turns retry off only when that is null. The retry strategy holds two domains, shuffled on
 * each call. The Parcel constructor and writeToParcel both defer to the base class, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.tencent.qqmusic.innovation.network.request

import android.os.Parcel
import android.os.Parcelable
import java.util.Collections
import log.Logger
import netconfig.RetryStrategy

open class ModuleCgiRequest : BaseCgiRequest {
    constructor() : super()

    /**
     * Reads the base request's fields, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : super(parcel)

    override fun checkRetryStrategy() {
        retryStrategy = initRetryStrategy()
        //如果没有配置retry的strategy，说明不需要重试
        if (retryStrategy == null) {
            isRetry = false
        }
    }
    override fun initRetryStrategy(): RetryStrategy {
        Logger.d("ModuleCgiRequest","initRetryStrategy---->3")
        val domainGroups: MutableList<String> = ArrayList<String>()
        domainGroups.add("szu6.music.example")
        domainGroups.add("shu6.music.example")
        // Shuffling gives each call the two domains in random order.
        Collections.shuffle(domainGroups)
        return RetryStrategy(
            domainGroups,
            null
        )
    }
    override fun describeContents(): Int {

        // Zero means the parcelled contents carry no file descriptors.
        return 0
    }

    /**
     * Writes the base request's fields, which the Parcel constructor reads; the two must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }
    override fun initParams() {

    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<ModuleCgiRequest> = object : Parcelable.Creator<ModuleCgiRequest> {
            override fun createFromParcel(parcel: Parcel): ModuleCgiRequest {
                return ModuleCgiRequest(parcel)
            }

            override fun newArray(size: Int): Array<ModuleCgiRequest?> {
                // Slots stay null until the caller fills them.
                return arrayOfNulls(size)
            }
        }
    }

}
