// Stand-in for the TVK video player manager's session (MediaPlayerSession), a field type of the manager.
package com.tencent.qqlive.mediaplayer.logic;

public class MediaPlayerSession {
}
