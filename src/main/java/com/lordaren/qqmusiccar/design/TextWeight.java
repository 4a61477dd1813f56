package com.lordaren.qqmusiccar.design;

public enum TextWeight {
    TEXT_NORMAL(0),// 普通样式
    TEXT_MEDIUM(2),// 中粗文本样式
    TEXT_BOLD(1),// 粗文本样式
    ;

    private final int value;

    TextWeight(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * TEXT_BOLD is 1 and TEXT_MEDIUM is 2 despite declaration order; unknown codes decode as
     * TEXT_NORMAL.
     */
    public static TextWeight fromValue(int value) {
        switch (value) {
            case 1:
                return TEXT_BOLD;
            case 2:
                return TEXT_MEDIUM;
            case 0:
            default:
                return TEXT_NORMAL;
        }
    }
}
