// Stand-in for the video proxy's offline video record (httpproxy.model.VInfo): the video's duration.
package com.tencent.httpproxy.model;

public class VInfo {
    private int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
