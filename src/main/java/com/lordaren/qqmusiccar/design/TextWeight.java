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

    /**
     * Decodes a weight by name, "TEXT_BOLD" or "bold" alike, ignoring case; null and unknown names
     * decode as TEXT_NORMAL.
     */
    public static TextWeight fromName(String name) {
        if (name != null) {
            for (TextWeight weight : values()) {
                if (weight.name().equalsIgnoreCase(name) || weight.name().substring(5).equalsIgnoreCase(name)) {
                    return weight;
                }
            }
        }
        return TEXT_NORMAL;
    }
}
