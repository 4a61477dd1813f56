/*
 * Generic event contract implemented by Event; it declares no members.
 */
package com.tencent.qqmusic.qplayer.baselib.lifecycle

interface IEvent<T> {
}
