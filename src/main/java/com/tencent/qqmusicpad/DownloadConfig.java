package com.tencent.qqmusicpad;

/**
 * Attribute sets of the pad's own views, as obtainStyledAttributes takes them.
 */
public final class DownloadConfig {

    /** MainPlayerLayout: left pane id, middle pane id, right pane id, starting pane (0 to 3). */
    public static final int[] MainPlayer = R.styleable.MainPlayer;

    /** The lyric views' set, read by position (0 to 27). */
    public static final int[] LyricView = R.styleable.PadLyricView;

    /** LyricSlidingDrawer: handle on top (1), content offset. */
    public static final int[] LyricSlidingDrawer = R.styleable.LyricSlidingDrawer;

    /** MenuItem: whether focus is passed on to the children. */
    public static final int[] CustomerLayout = R.styleable.CustomerLayout;

    /** SegmentedControl: the string array of the button labels. */
    public static final int[] SegmentedControl = R.styleable.SegmentedControl;

    /** LoadingView: which loading animation is shown. */
    public static final int[] LoadingView = R.styleable.LoadingView;
    /** MusicSugguestLayout: item timings, sizes, largest scale and the most items shown. */
    public static final int[] SingleRadio = R.styleable.SingleRadio;

    /** CustomTabPagerLayout: pager layout id, tab layout id, title layout id. */
    public static final int[] TabPager = R.styleable.TabPager;

    private DownloadConfig() {
    }
}
