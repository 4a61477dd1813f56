/*
 * Declares RequestRepo as an empty singleton object with no members.
 */
package com.tencent.qqmusic.network.request

object RequestRepo
