/*
 * Declares an empty singleton object with no members or state.
 */
package com.tencent.qqmusic.module.common.network.ip

object IPTypeUtils
