/*
 * An internal singleton object declared with no members.
 */
package com.tencent.qqmusic.qplayer.openapi.internal

internal object MVSearchUtil
