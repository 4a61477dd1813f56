/*
 * Re-exports the lyric library's generated styleable ids under fixed names, so renderers can read
 * the LyricUI20 attributes without naming R. The LyricUI20 array selects the attributes handed to
 * obtainStyledAttributes, and each LyricUI20_* int is an index into the TypedArray that call
 * returns. SingleLyricRender reads its paints' size, colours and boldness this way.
 */
package com.bribetro;

/**
 * The lyric views' styleable attribute ids, taken from the library's generated R.
 */
public final class UiAttrResources {

    /**
     * Private, so the holder is never instantiated and only its static fields are used.
     */
    private UiAttrResources() {
    }

    /**
     * Nested to mirror R.styleable, so a caller writes UiAttrResources.Styleable.X where it would
     * write R.styleable.X.
     */
    public static final class Styleable {

        private Styleable() {
        }

        /**
         * The same array object as R's, not a copy; the index constants below only mean something
         * against a TypedArray obtained with this array.
         */
        public static final int[] LyricUI20 = R.styleable.LyricUI20;
        /**
         * Each index equals the attribute's position in the LyricUI20 array, so it reads the wrong
         * attribute if used with a TypedArray from another attribute set.
         */
        public static final int LyricUI20_lyric_center_horizontal = R.styleable.LyricUI20_lyric_center_horizontal;
        public static final int LyricUI20_lyric_center_vertical = R.styleable.LyricUI20_lyric_center_vertical;
        /**
         * Of the _n, _h and _tr ids, SingleLyricRender reads only color_n, color_h, font_size_n
         * and font_bold_n.
         */
        public static final int LyricUI20_lyric_color_h = R.styleable.LyricUI20_lyric_color_h;
        public static final int LyricUI20_lyric_color_n = R.styleable.LyricUI20_lyric_color_n;
        public static final int LyricUI20_lyric_color_tr = R.styleable.LyricUI20_lyric_color_tr;
        public static final int LyricUI20_lyric_enable_qrc = R.styleable.LyricUI20_lyric_enable_qrc;
        public static final int LyricUI20_lyric_font_bold_h = R.styleable.LyricUI20_lyric_font_bold_h;
        public static final int LyricUI20_lyric_font_bold_n = R.styleable.LyricUI20_lyric_font_bold_n;
        public static final int LyricUI20_lyric_font_bold_tr = R.styleable.LyricUI20_lyric_font_bold_tr;
        public static final int LyricUI20_lyric_font_size_h = R.styleable.LyricUI20_lyric_font_size_h;
        public static final int LyricUI20_lyric_font_size_n = R.styleable.LyricUI20_lyric_font_size_n;
        public static final int LyricUI20_lyric_font_size_tr = R.styleable.LyricUI20_lyric_font_size_tr;
        public static final int LyricUI20_lyric_line_margin = R.styleable.LyricUI20_lyric_line_margin;
        public static final int LyricUI20_lyric_line_num = R.styleable.LyricUI20_lyric_line_num;
        public static final int LyricUI20_lyric_name = R.styleable.LyricUI20_lyric_name;
        public static final int LyricUI20_lyric_refresh_interval = R.styleable.LyricUI20_lyric_refresh_interval;
        public static final int LyricUI20_lyric_sentence_margin = R.styleable.LyricUI20_lyric_sentence_margin;
        public static final int LyricUI20_lyric_sentence_num = R.styleable.LyricUI20_lyric_sentence_num;
        public static final int LyricUI20_lyric_shadow = R.styleable.LyricUI20_lyric_shadow;
        public static final int LyricUI20_lyric_shadow_color = R.styleable.LyricUI20_lyric_shadow_color;
        public static final int LyricUI20_lyric_shadow_dx = R.styleable.LyricUI20_lyric_shadow_dx;
        public static final int LyricUI20_lyric_shadow_dy = R.styleable.LyricUI20_lyric_shadow_dy;
        public static final int LyricUI20_lyric_shadow_radius = R.styleable.LyricUI20_lyric_shadow_radius;
        public static final int LyricUI20_lyric_stroke = R.styleable.LyricUI20_lyric_stroke;
        public static final int LyricUI20_lyric_tr_margin = R.styleable.LyricUI20_lyric_tr_margin;
    }
}
