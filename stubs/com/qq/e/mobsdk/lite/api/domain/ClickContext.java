// Stand-in for the GDT ad SDK's click context (domain.ClickContext): times (ms) and points of the ad's exposure, press and release.
package com.qq.e.mobsdk.lite.api.domain;

public class ClickContext {
    private final long startTime;
    private final long clickTime;
    private final long postTime;
    private final int startX;
    private final int startY;
    private final int postX;
    private final int postY;

    public ClickContext(long startTime, long clickTime, long postTime, int startX, int startY, int postX, int postY) {
        this.startTime = startTime;
        this.clickTime = clickTime;
        this.postTime = postTime;
        this.startX = startX;
        this.startY = startY;
        this.postX = postX;
        this.postY = postY;
    }

    public long getStartTime() { return startTime; }
    public long getClickTime() { return clickTime; }
    public long getPostTime() { return postTime; }
    public int getStartX() { return startX; }
    public int getStartY() { return startY; }
    public int getPostX() { return postX; }
    public int getPostY() { return postY; }
}
