/*
 * Declares one method taking an event code and a payload object, which may throw
 * NoImplFoundException.
 */
package com.tencent.qqmusic.qplayer.core.player;

import com.tencent.qqmusic.openapisdk.core.NoImplFoundException;

public interface MusicEventHandleInterface {

    void updateMusicPlayEvent(int eventCode, Object eventData) throws NoImplFoundException;
}
