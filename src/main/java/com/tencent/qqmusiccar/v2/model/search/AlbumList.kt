/*
 * Holds a list of untyped items mapped by Gson from the JSON key "items" and exposes it through a
 * property, a destructuring component, copy, equals, hashCode and toString, in the shape of a data
 * class. Every member reads SwordSwitches.switches2 again on each call, so its behaviour can
 * change between calls if that array changes. When the array is null, the bit is clear, or the
 * proxy reports no support, each member falls back to the private itemsList.
 */
package com.tencent.qqmusiccar.v2.model.search

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first checks its SwordSwitches bit and, when set, lets SwordProxy supply the result.
class AlbumList (
    @SerializedName("items")  private val itemsList:  List<Any> = listOf<Any>(),
) {
    public val items:List<Any> 
        get() 
        {
            val switches2 = SwordSwitches.switches2
            // Tests bit 7 of byte 1318: a byte value of 0x80 gives (0x80 shr 7) and 1 = 1, so the
            // proxy is consulted, while any value below 0x80 leaves the bit at 0 and skips it.
            if (switches2 != null && ((switches2[1318].toInt() shr 7) and 1) > 0)
            {
                val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21752)
                if(result.isSupported) {
                    // The element type in this cast is unchecked at runtime; only a result that is
                    // not a List at all throws ClassCastException here.
                    return result.result as List<Any>
                }
            }
            return itemsList
        }

    public operator fun component1(): List<Any>
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1319].toInt() and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21753)
            if(result.isSupported) {
                return result.result as List<Any>
            }
        }
        return itemsList
    }

    public fun copy(items: List<Any> = itemsList): AlbumList
    {
        val switches2 = SwordSwitches.switches2
        // The new items are handed to the proxy so an override can see them. Otherwise the new
        // instance stores the given list reference, so both objects share one list when the
        // default is used.
        if (switches2 != null && ((switches2[1319].toInt() shr 1) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(items, this,21754)
            if(result.isSupported) {
                return result.result as AlbumList
            }
        }
        return AlbumList(items)
    }

    public override fun equals(other: Any?): Boolean
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1319].toInt() shr 4) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(other, this,21757)
            if(result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AlbumList) return false
        // Compares the lists with List equals, so two instances holding different list objects
        // with equal contents are equal.
        if (itemsList != other.itemsList) return false
        return true
    }

    public override fun hashCode(): Int
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1319].toInt() shr 3) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21756)
            if(result.isSupported) {
                return result.result as Int
            }
        }
        return itemsList.hashCode()
    }

    public override fun toString(): String
    {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[1319].toInt() shr 2) and 1) > 0)
        {
            val result = com.tencent.qqmusic.sword.SwordProxy.proxyOneArg(null, this,21755)
            if(result.isSupported) {
                return result.result as String
            }
        }
        // Relies on the list's own toString; a standard empty list prints as AlbumList(items=[]).
        return "AlbumList(items="  + itemsList  +  ")"
    }
}
