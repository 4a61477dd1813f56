/*
 * Enumerates playback report actions, each carrying a numeric code.
 */
package com.tencent.qqmusic.qplayer.core.report

public enum class ActionType(code: Int) {
    StartPlay(0),
    EndPlay(1),
    StartTryPlay(2),
    EndTryPlay(3),
    PlayBusiness(10);

    public final val code: Int = code
}
