package com.tencent.qqmusiccar.navigation;

/**
 * One navigation destination of the app, filled field by field by {@link QQMusicCarDestinationMap}.
 * A destination made with no values has id -1, which marks "not found", and -1 animations, which
 * mean the default ones.
 */
public class QQMusicCarDestination {

    public int id = -1;

    public String route = "";

    public String className = "";

    public boolean isStartDestination;

    /** Whether the player bar is shown over this destination. */
    public boolean showPlayerBar;

    public boolean fullScreen;

    public boolean singleTop;

    public boolean keepScreenOn;

    public boolean isPlayer;

    /** When true, {@link #enterAnim} and {@link #exitAnim} are used instead of the defaults. */
    public boolean customAnim;

    public boolean isOverlay;

    public int enterAnim = -1;

    public int exitAnim = -1;

    /** Screen orientations the destination supports; empty means any. */
    public int[] orientations = new int[0];

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Whether the mini player (the player bar) shows over this destination. */
    public boolean getShowMiniPlayer() {
        return showPlayerBar;
    }

    @Override
    public String toString() {
        return "QQMusicCarDestination(id=" + id + ", className=" + className + ", route=" + route + ")";
    }
}
