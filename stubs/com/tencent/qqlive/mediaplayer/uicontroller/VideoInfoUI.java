// Stand-in for the TVK video player's video info for its controller view (uicontroller.VideoInfoUI), which the controller's listener hands out.
package com.tencent.qqlive.mediaplayer.uicontroller;

public class VideoInfoUI {
}
