/*
 * One method takes what and key Ints and returns a Boolean.
 */
package com.tencent.qqmusic.openapisdk.core.player

interface PlayerObserverInnerApi {
    fun handleEvent(what: Int, key: Int): Boolean

}
