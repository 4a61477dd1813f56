/*
 * Enumerates text styles, each tied to a stable integer code, and decodes a stored code back to
 * its style through fromValue. Codes 0 to 19 each map to exactly one constant, and every other
 * code maps to Default.
 */
package com.lordaren.qqmusiccar.design;

import org.jetbrains.annotations.NotNull;

/**
 * Codes are stable stored values, not ordinals: HeadLineM68D was appended as 19 rather than placed
 * after HeadLineM56M, and TitleL80D takes the free code 2. Adding a constant needs a matching case in fromValue or it
 * decodes as Default.
 */
public enum TextSizeAndWeight {
    HeadLineM56D(0),
    HeadLineM56M(1),
    HeadLineS48D(3),
    HeadLineS48M(4),
    TitleL40D(5),
    TitleL40M(6),
    TitleMPlus36D(7),
    titleMPlus36M(8),
    TitleM32D(9),
    TitleM32M(10),
    TitleS28D(11),
    TitleS28M(12),
    TitleS24M(13),
    BodyL32R(14),
    BodyM28R(15),
    BodyS24R(16),
    MarkM18M(17),
    MarkM18R(18),
    HeadLineM68D(19),
    TitleL80D(2),

    /**
     * Default's code -1 has no case of its own and is decoded by the default branch. So Default
     * round-trips, and so does any unknown code such as 20 or -5.
     */
    Default(-1)
    ;

    private final int value;

    TextSizeAndWeight(int value) {
        this.value = value;
    }

    /**
     * Returns the stored code, which is what fromValue expects. For example, TitleL80D gives 2,
     * not its declaration position.
     */
    public final int getValue() {
        return value;
    }

    @NotNull
    public static TextSizeAndWeight fromValue(int value) {
        // Lookup goes by code, not by position in values(). So 2 yields TitleL80D even though it
        // is declared after HeadLineM68D, and a new constant is unreachable here until a case is
        // added.
        switch (value) {
            case 1:
                return HeadLineM56M;
            case 2:
                return TitleL80D;
            case 3:
                return HeadLineS48D;
            case 4:
                return HeadLineS48M;
            case 5:
                return TitleL40D;
            case 6:
                return TitleL40M;
            case 7:
                return TitleMPlus36D;
            case 8:
                return titleMPlus36M;
            case 9:
                return TitleM32D;
            case 10:
                return TitleM32M;
            case 11:
                return TitleS28D;
            case 12:
                return TitleS28M;
            case 13:
                return TitleS24M;
            case 14:
                return BodyL32R;
            case 15:
                return BodyM28R;
            case 16:
                return BodyS24R;
            case 17:
                return MarkM18M;
            case 18:
                return MarkM18R;
            case 19:
                return HeadLineM68D;
            case 0:
                return HeadLineM56D;
            default:
                return Default;
        }
    }
}
