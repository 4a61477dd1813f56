package com.tencent.qqmusicpad;

/**
 * Attribute sets of the pad's own views, as obtainStyledAttributes takes them.
 */
public final class DownloadConfig {

    /** MainPlayerLayout: left pane id, middle pane id, right pane id, starting pane (0 to 3). */
    public static final int[] MainPlayer = R.styleable.MainPlayer;

    /** MusicSugguestLayout: item timings, sizes, largest scale and the most items shown. */
    public static final int[] SingleRadio = R.styleable.SingleRadio;

    private DownloadConfig() {
    }
}
