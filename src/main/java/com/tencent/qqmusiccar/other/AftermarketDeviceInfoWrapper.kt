/*
 * Holds the list of aftermarket device strings that Gson reads from the "aftermarket_device_list"
 * JSON key, and bases equality, hashing and the text form on that list alone. Every method first
 * asks getSwordProxy and returns the proxy's result when it reports isSupported; otherwise it runs
 * its own body.
 */
package com.tencent.qqmusiccar.other

import com.google.gson.annotations.SerializedName

class AftermarketDeviceInfoWrapper(
    @SerializedName("aftermarket_device_list")
    internal val deviceList: ArrayList<String>? = ArrayList(),
) {
    fun getDeviceList(): ArrayList<String>? {
        // Byte 517, bit 6 decides whether the proxy is asked; no other method in these files uses
        // that pair.
        val proxyResult = getSwordProxy(517, 6, 4143)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as ArrayList<String>?
        } else {
            this.deviceList
        }
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = getSwordProxy(518, 3, 4148, other)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as Boolean
        } else {
            if (this === other) {
                return true
            } else if (other !is AftermarketDeviceInfoWrapper) {
                return false
            } else {
                val wrapper = other
                // This uses ArrayList equality, so two wrappers are equal when their lists hold
                // the same strings in the same order, or when both lists are null.
                if (this.deviceList != wrapper.deviceList) {
                    return false
                } else {
                    return true
                }
            }
        }
    }

    override fun hashCode(): Int {
        val proxyResult = getSwordProxy(518, 2, 4147)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as Int
        } else {
            // A null list hashes to 0, which keeps this in line with equals treating two null
            // lists as equal.
            this.deviceList?.hashCode() ?: 0
        }
    }

    override fun toString(): String {
        val proxyResult = getSwordProxy(518, 1, 4146)
        return if (proxyResult != null && proxyResult.isSupported) {
            proxyResult.result as String
        } else {
            "AftermarketDeviceInfoWrapper(deviceList=${this.deviceList})"
        }
    }
}
