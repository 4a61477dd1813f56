// Stand-in for the TVK video player's a live program's info (live.LiveProgInfo).
package com.tencent.qqlive.mediaplayer.live;

public class LiveProgInfo {
}
