/*
 * Empty namespace objects Event and Key nested under PlayerEvent.
 */
package com.tencent.qqmusic.openapisdk.core.player

/**
 * 播放事件状态
 */
object PlayerEvent {

    object Event

    object Key
}
