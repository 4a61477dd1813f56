/*
 * Maps three text-size styles to stored integer codes and to display labels in both directions.
 * toLabel and fromName round-trip each constant. Any unrecognised code or label falls back to
 * TEXT_NORMAL.
 */
package com.lordaren.qqmusiccar.design;

import org.jetbrains.annotations.NotNull;

public enum CustomTextSize {
    /**
     * Codes do not follow declaration order: TEXT_SMALL is 1 and TEXT_BIG is 2, so store
     * getValue() rather than ordinal().
     */
    TEXT_NORMAL(0),// 普通样式
    TEXT_BIG(2),// 大文本样式
    TEXT_SMALL(1),// 小文本样式
    ;

    private final int value;

    CustomTextSize(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static CustomTextSize fromValue(int value) {
        switch (value) {
            case 1:
                return TEXT_SMALL;
            case 2:
                return TEXT_BIG;
            case 0:
            default:
                return TEXT_NORMAL;
        }
    }

    public static CustomTextSize fromName(String value) {
        // A null label throws NullPointerException from the string switch instead of reaching the
        // default branch.
        switch (value) {
            case "大":
                return TEXT_BIG;
            case "小":
                return TEXT_SMALL;
            case "标准":
            default:
                return TEXT_NORMAL;
        }
    }

    @NotNull
    public static String toLabel(@NotNull CustomTextSize size) {
        switch (size) {
            case TEXT_BIG:
                return "大";
            case TEXT_NORMAL:
                return "标准";
            case TEXT_SMALL:
                return "小";
            default:
                return "标准";
        }
    }
}
