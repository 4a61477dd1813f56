package com.tencent.qqmusicpad;

/** Attribute sets of the pad's views that read them by position, as obtainStyledAttributes takes them. */
public final class ResourceIds {

    public static final class Styleable {

        /** The lyric scroll view's set (business/lyricnew/view/LyricScrollView), read by position (0 to 16). */
        public static final int[] LyricView = R.styleable.PadScrollLyricView;

        private Styleable() {
        }
    }

    private ResourceIds() {
    }
}
