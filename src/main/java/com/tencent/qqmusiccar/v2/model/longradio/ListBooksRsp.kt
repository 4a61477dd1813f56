/*
 * Holds one page of a book-list response, filled by Gson through the SerializedName keys, and
 * exposes it through getters plus value-style equals, hashCode and toString. Every method first
 * tests one bit of SwordSwitches.switches2. When that bit is set and SwordProxy.proxyOneArg
 * reports isSupported, the proxy's result is returned in place of the method's own logic.
 * Otherwise the stored fields are used.
 */
package com.tencent.qqmusiccar.v2.model.longradio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.QQMusicCarBaseRepo

data class ListBooksRsp(
    @SerializedName("books")
    private val books: ArrayList<BookRecordItem>? = ArrayList(),
    @SerializedName("totalSize")
    private val totalSize: Int = 0,
    @SerializedName("nextPageToken")
    private val nextPageToken: String = ""
) : QQMusicCarBaseRepo() {

    fun getBooks(): ArrayList<BookRecordItem>? {
        val switches2 = SwordSwitches.switches2
        // Shifts the byte at 1017 right by 3 and keeps the low bit: a byte of 8 yields 1 and takes
        // the proxy path, while 7 yields 0 and returns books.
        if (switches2 != null && ((switches2[1017].toInt() shr 3) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 19340)
            if (swordProxy.isSupported) {
                return swordProxy.result as ArrayList<BookRecordItem>?
            }
        }
        return books
    }

    fun getTotalSize(): Int {
        val switches2 = SwordSwitches.switches2
        // Same byte as getBooks, but bit 4.
        if (switches2 != null && ((switches2[1017].toInt() shr 4) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 19341)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        return totalSize
    }

    fun getNextPageToken(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1017].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 19342)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return nextPageToken
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1018].toInt() shr 4) and 1) > 0) {
            // Unlike the getters, this passes other as the proxy's first argument rather than
            // null.
            val swordProxy = SwordProxy.proxyOneArg(other, this, 19349)
            if (swordProxy.isSupported) {
                return (swordProxy.result as Boolean)
            }
        }
        if (this === other) {
            return true
        }
        if (other !is ListBooksRsp) {
            return false
        }
        val rsp = other
        // Kotlin == on the nullable lists is null-safe, so two null lists compare equal.
        if (books != rsp.books) {
            return false
        }
        if (totalSize != rsp.totalSize) {
            return false
        }
        return nextPageToken == rsp.nextPageToken
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1018].toInt() shr 3) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 19348)
            if (swordProxy.isSupported) {
                return (swordProxy.result as Int)
            }
        }
        // Matches equals field by field. With null books and totalSize 5, result is 31*0+5 = 5,
        // then 31*5 plus the token's hash.
        var result: Int = if (books == null) 0 else books.hashCode()
        result = 31 * result + totalSize
        result = 31 * result + nextPageToken.hashCode()
        return result
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1018].toInt() shr 2) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 19347)
            if (swordProxy.isSupported) {
                return (swordProxy.result as String)
            }
        }
        return "ListBooksRsp(books=$books, totalSize=$totalSize, nextPageToken=$nextPageToken)"
    }
}
