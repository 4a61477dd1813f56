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

    /**
     * UIResolutionHandle resolution types the destination supports (1 = portrait, ...); empty
     * means any.
     */
    public int[] orientations = new int[0];

    /** When true, an entry of this destination already on the back stack is reused. */
    public boolean singleInstance;

    /** When true, jumps to this destination use no page transition. */
    public boolean disablePageAnimation;

    /** The start (home) destination of its graph. */
    public boolean isHome() {
        return isStartDestination;
    }

    /**
     * Whether opening the player from this page plays the shared-element transition: the home
     * page holds the player card the transition starts from.
     */
    public boolean getSupportShareElement() {
        return isHome();
    }

    /**
     * Whether the home content is hidden at once when this page opens: a full-screen page covers
     * home completely, so home need not stay drawn under it.
     */
    public boolean getHideHomeContent() {
        return fullScreen;
    }

    /**
     * Whether home waits the default delay before sliding back when this page is left: a page
     * that leaves with its own transition is given that time; one without page animation lets
     * home come back at once.
     */
    public boolean getDelayHomeAnimation() {
        return !disablePageAnimation;
    }

    /** Deep-link url of the page: the route. */
    public String getPageUrl() {
        return route;
    }

    /** Animation of the page coming in, also used when it comes back on pop. */
    public int getPopExitAnim() {
        return enterAnim;
    }

    /** Resolution types the page supports (the orientations); empty means any. */
    public int[] getSupportResolutions() {
        return orientations;
    }

    public int[] getResolution() {
        return orientations;
    }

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
