/*
 * Groups six MineMusicItem entries and an isInit flag, wrapping every accessor in the same proxy
 * check used by the shown favourite item class. favItem and folderItem can be reassigned in place
 * through their setters, while the other five values are fixed at construction. The top-level
 * update functions never mutate; each calls copy to build a new instance with one or two items
 * replaced and isInit forced to false. As a result, any instance produced through them reports
 * isInit false, while a default-constructed one reports true. Item references are shared between
 * an instance and its copies, not duplicated.
 */
package com.tencent.qqmusiccar.v2.model.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Every member first lets the Sword hotfix proxy handle the call when its switch bit is set.
class MineMusicData(
    private var rawFavItem: MineMusicItem = MineMusicItem(),
    private var rawFolderItem: MineMusicItem = MineMusicItem(),
    private val rawLocalItem: MineMusicItem = MineMusicItem(),
    private val rawPurchaseItem : MineMusicItem = MineMusicItem(),
    private val rawLongRadioItem : MineMusicItem = MineMusicItem(),
    private val rawLongRadioPodcastItem : MineMusicItem = MineMusicItem(),
    private val rawIsInit : Boolean = true
) {
    /**
     * The getter and setter each check their own bit, so either can be proxied without the other.
     */
    var favItem : MineMusicItem
        get(){
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1345].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21967)
                if(proxyResult.isSupported) return proxyResult.result as MineMusicItem
            }
            return rawFavItem
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1345].toInt() shr 7 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(value, this, 21968)
                // When the proxy claims the call, the method returns without storing, leaving
                // rawFavItem unchanged.
                if(proxyResult.isSupported) return
            }
            // Because favItem takes part in equals and hashCode, changing it after the instance is
            // used as a hash key changes its hash.
            rawFavItem = value
        }

    /**
     * Follows the same pattern as favItem. A proxied setter returns before rawFolderItem is
     * written.
     */
    var folderItem : MineMusicItem
        get(){
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1346].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21969)
                if(proxyResult.isSupported) return proxyResult.result as MineMusicItem
            }
            return rawFolderItem
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1346].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(value, this, 21970)
                if(proxyResult.isSupported) return
            }
            rawFolderItem = value
        }

    /**
     * Read-only here, so a new local entry is supplied through updateLocal, which returns a fresh
     * instance.
     */
    val localItem : MineMusicItem
        get(){
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1346].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21971)
                if(proxyResult.isSupported) return proxyResult.result as MineMusicItem
            }
            return rawLocalItem
        }

    val purchaseItem : MineMusicItem
        get(){
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1346].toInt() shr 3 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21972)
                if(proxyResult.isSupported) return proxyResult.result as MineMusicItem
            }
            return rawPurchaseItem
        }
    
    val longRadioItem : MineMusicItem
        get(){
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1346].toInt() shr 4 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21973)
                if(proxyResult.isSupported) return proxyResult.result as MineMusicItem
            }
            return rawLongRadioItem
        }
    
    val longRadioPodcastItem : MineMusicItem
        get(){
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1346].toInt() shr 5 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21974)
                if(proxyResult.isSupported) return proxyResult.result as MineMusicItem
            }
            return rawLongRadioPodcastItem
        }
    /**
     * This is true only until one of the update functions produces a copy, because they all pass
     * isInit = false.
     */
    val isInit : Boolean
        get(){
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[1346].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 21975)
                if(proxyResult.isSupported) return proxyResult.result as Boolean
            }
            return rawIsInit
        }

    /**
     * Like every component here, this returns the raw field, bypassing any proxy installed on the
     * matching getter.
     */
    operator fun component1(): MineMusicItem {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1346].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21976)
            if (proxyResult.isSupported) return proxyResult.result as MineMusicItem
        }
        return rawFavItem
    }

    operator fun component2(): MineMusicItem {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1347].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21977)
            if (proxyResult.isSupported) return proxyResult.result as MineMusicItem
        }
        return rawFolderItem
    }

    operator fun component3(): MineMusicItem {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1347].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21978)
            if (proxyResult.isSupported) return proxyResult.result as MineMusicItem
        }
        return rawLocalItem
    }

    operator fun component4(): MineMusicItem {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1347].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21979)
            if (proxyResult.isSupported) return proxyResult.result as MineMusicItem
        }
        return rawPurchaseItem
    }

    operator fun component5(): MineMusicItem {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1347].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21980)
            if (proxyResult.isSupported) return proxyResult.result as MineMusicItem
        }
        return rawLongRadioItem
    }

    operator fun component6(): MineMusicItem {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1347].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21981)
            if (proxyResult.isSupported) return proxyResult.result as MineMusicItem
        }
        return rawLongRadioPodcastItem
    }

    operator fun component7(): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1347].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21982)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        return rawIsInit
    }

    /**
     * Each default is the current raw field, so omitted arguments keep this instance's item
     * references rather than creating new items.
     */
    fun copy(
        favItem: MineMusicItem = rawFavItem,
        folderItem: MineMusicItem = rawFolderItem,
        localItem: MineMusicItem = rawLocalItem,
        purchaseItem: MineMusicItem = rawPurchaseItem,
        longRadioItem: MineMusicItem = rawLongRadioItem,
        longRadioPodcastItem: MineMusicItem = rawLongRadioPodcastItem,
        isInit: Boolean = rawIsInit
    ): MineMusicData {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1347].toInt() shr 6 and 1) > 0) {
            // All seven arguments go to the proxy in parameter order, with the Boolean boxed.
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(favItem, folderItem, localItem, purchaseItem, longRadioItem, longRadioPodcastItem, isInit),
                this, 21983
            )
            if (proxyResult.isSupported) return proxyResult.result as MineMusicData
        }
        // The MineMusicItem objects are passed through as references, so the copy and the original
        // share them.
        return MineMusicData(favItem, folderItem, localItem, purchaseItem, longRadioItem, longRadioPodcastItem, isInit)
    }

    /**
     * Compares fields in declaration order and stops at the first mismatch. Item comparison uses
     * MineMusicItem's own equals.
     */
    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1348].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 21986)
            if (proxyResult.isSupported) return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is MineMusicData) return false
        if (this.rawFavItem != other.rawFavItem) return false
        if (this.rawFolderItem != other.rawFolderItem) return false
        if (this.rawLocalItem != other.rawLocalItem) return false
        if (this.rawPurchaseItem != other.rawPurchaseItem) return false
        if (this.rawLongRadioItem != other.rawLongRadioItem) return false
        return if (this.rawLongRadioPodcastItem != other.rawLongRadioPodcastItem) false else this.rawIsInit == other.rawIsInit
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1348].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21985)
            if (proxyResult.isSupported) return proxyResult.result as Int
        }
        // The seven hashes are folded left to right with multiplier 31 in wrapping Int arithmetic.
        // For example, if all six item hashes are 0 and isInit is true, the result is Boolean's
        // hash 1231; with false it is 1237.
        return (((((rawFavItem.hashCode() * 31 + rawFolderItem.hashCode()) * 31 + rawLocalItem.hashCode()) * 31 + rawPurchaseItem.hashCode()) * 31 + rawLongRadioItem.hashCode()) * 31 + rawLongRadioPodcastItem.hashCode()) * 31 + rawIsInit.hashCode()
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[1347].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 21984)
            if (proxyResult.isSupported) return proxyResult.result as String
        }
        return "MineMusicData(favItem=" + this.rawFavItem + ", folderItem=" + this.rawFolderItem + ", localItem=" + this.rawLocalItem + ", purchaseItem=" + this.rawPurchaseItem + ", longRadioItem=" + this.rawLongRadioItem + ", longRadioPodcastItem=" + this.rawLongRadioPodcastItem + ", isInit=" + this.rawIsInit + ")"
    }

}

/**
 * Replaces both items in a single copy, so callers never see one updated without the other. The
 * receiver is left untouched.
 */
fun MineMusicData.updateFavAndFolder(
    fav: MineMusicItem,
    folder: MineMusicItem
): MineMusicData {
    return this.copy(favItem = fav, folderItem = folder, isInit = false)
}

/**
 * Only localItem changes. Every other item keeps the receiver's reference, and isInit becomes
 * false.
 */
fun MineMusicData.updateLocal(
    local: MineMusicItem
): MineMusicData {
    return this.copy(localItem = local,isInit = false)
}

/**
 * Stores the given item as purchaseItem in a new instance with isInit false.
 */
fun MineMusicData.updateBuy(
    buy: MineMusicItem
): MineMusicData {
    return this.copy(purchaseItem = buy,isInit = false)
}

/**
 * Replaces only longRadioItem. Since this goes through copy, a proxied copy can intercept it too.
 */
fun MineMusicData.updateLongRadio(
    longRadio: MineMusicItem
): MineMusicData {
    return this.copy(longRadioItem = longRadio, isInit = false)
}

/**
 * Stores the podcast entry in longRadioPodcastItem and clears isInit, like the other update
 * functions.
 */
fun MineMusicData.updatePodcast(
    longRadioPodcast: MineMusicItem
): MineMusicData {
    return this.copy(longRadioPodcastItem = longRadioPodcast, isInit = false)
}
