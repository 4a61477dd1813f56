// Stand-in for the TVK video player manager's ad play record (AdPlayRecord): how long the post-roll ad played.
package com.tencent.qqlive.mediaplayer.logic;

public class AdPlayRecord {
    private int playDuration;

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }
}
