/*
 * Keeps one process-wide text size mode and turns a named text style into a pixel size and a
 * weight for that mode. setTextSize stores the mode in a static field and getTextSize reads it.
 * resolveTextSizeAndWeight reads the same field on every call, so a mode change affects only sizes
 * resolved afterwards; values already returned are not updated. Sizes are written in dp and
 * converted to pixels through DensityProxy.dpToPx on each call. Each public method first offers
 * the call to SwordProxy, as elsewhere in these classes.
 */
package com.lordaren.qqmusiccar.design;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public class CustomTextSizeHelper {
    /**
     * Starts at TEXT_NORMAL, which resolveTextSizeAndWeight serves through its default branch.
     */
    private static CustomTextSize currentTextSize = CustomTextSize.TEXT_NORMAL;

    /**
     * Returns the stored mode unless bit 3 of byte 1294 is set and SwordProxy supplies another
     * value.
     */
    public static CustomTextSize getTextSize() {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1294] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 66356);
            if (proxyResult.isSupported) {
                return (CustomTextSize) proxyResult.result;
            }
        }
        return currentTextSize;
    }

    /**
     * Stores the mode as given, null included. A null mode makes the next resolveTextSizeAndWeight
     * call throw NullPointerException at its switch, since Java cannot switch on a null enum.
     */
    public static void setTextSize(CustomTextSize textSize) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1294] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(textSize, null, 66357).isSupported) {
            return;
        }
        currentTextSize = textSize;
    }

    /**
     * Returns a new Pair of pixel size and weight. The outer switch reads currentTextSize directly
     * rather than through getTextSize, so a SwordProxy override of getTextSize does not change
     * which table is used. A null textSizeAndWeight throws NullPointerException at the inner
     * switch.
     */
    @NotNull
    public static Pair<Integer, TextWeight> resolveTextSizeAndWeight(TextSizeAndWeight textSizeAndWeight) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1294] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(textSizeAndWeight, null, 66358);
            if (proxyResult.isSupported) {
                return (Pair) proxyResult.result;
            }
        }
        Pair<Integer, TextWeight> pair;
        // In each table the weight follows the last letter of the style constant: D gives
        // TEXT_BOLD, M gives TEXT_MEDIUM and R gives TEXT_NORMAL. The weights are the same in all
        // three tables; only the dp value changes with the mode.
        switch (currentTextSize) {
            // In small mode most styles are 1 dp below the normal table. For example, TitleM32D is
            // 7 dp here, 8 dp in normal and 10 dp in big; at density 2.0 that becomes
            // (int)(7*2+0.5) = 14 px.
            case TEXT_SMALL:
                switch (textSizeAndWeight) {
                    // HeadLineM56 and HeadLineS48 styles are 14 dp and 12 dp in all three modes,
                    // so they do not scale with the setting.
                    case HeadLineM56D:
                        pair = new Pair<>(DensityProxy.dpToPx(14.0F), TextWeight.TEXT_BOLD);
                        break;
                    case HeadLineM56M:
                        pair = new Pair<>(DensityProxy.dpToPx(14.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case HeadLineS48D:
                        pair = new Pair<>(DensityProxy.dpToPx(12.0F), TextWeight.TEXT_BOLD);
                        break;
                    case HeadLineS48M:
                        pair = new Pair<>(DensityProxy.dpToPx(12.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    // TitleL80D breaks the usual steps: 18 dp here, 20 dp in normal and 24 dp in
                    // big.
                    case TitleL80D:
                        pair = new Pair<>(DensityProxy.dpToPx(18.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleL40D:
                        pair = new Pair<>(DensityProxy.dpToPx(9.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleL40M:
                        pair = new Pair<>(DensityProxy.dpToPx(9.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleMPlus36D:
                        pair = new Pair<>(DensityProxy.dpToPx(8.0F), TextWeight.TEXT_BOLD);
                        break;
                    case titleMPlus36M:
                        pair = new Pair<>(DensityProxy.dpToPx(8.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleM32D:
                        pair = new Pair<>(DensityProxy.dpToPx(7.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleM32M:
                        pair = new Pair<>(DensityProxy.dpToPx(7.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleS28D:
                        pair = new Pair<>(DensityProxy.dpToPx(6.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleS28M:
                        pair = new Pair<>(DensityProxy.dpToPx(6.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleS24M:
                        pair = new Pair<>(DensityProxy.dpToPx(5.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case BodyL32R:
                        pair = new Pair<>(DensityProxy.dpToPx(7.0F), TextWeight.TEXT_NORMAL);
                        break;
                    case BodyM28R:
                        pair = new Pair<>(DensityProxy.dpToPx(6.0F), TextWeight.TEXT_NORMAL);
                        break;
                    case BodyS24R:
                        pair = new Pair<>(DensityProxy.dpToPx(5.0F), TextWeight.TEXT_NORMAL);
                        break;
                    // Mark styles use half-dp values; at density 1.5, 3.5 dp gives (int)(5.25+0.5)
                    // = 5 px.
                    case MarkM18M:
                        pair = new Pair<>(DensityProxy.dpToPx(3.5F), TextWeight.TEXT_MEDIUM);
                        break;
                    case MarkM18R:
                        pair = new Pair<>(DensityProxy.dpToPx(3.5F), TextWeight.TEXT_NORMAL);
                        break;
                    // 16 dp, one below the 17 dp normal size, following the usual small-mode step.
                    case HeadLineM68D:
                        pair = new Pair<>(DensityProxy.dpToPx(16.0F), TextWeight.TEXT_BOLD);
                        break;
                    // Any style not listed falls back to the same values as BodyS24R in this mode:
                    // 5 dp at normal weight.
                    default:
                        pair = new Pair<>(DensityProxy.dpToPx(5.0F), TextWeight.TEXT_NORMAL);
                        break;
                }
                break;
            // In big mode most styles are 2 dp above the normal table; for example, BodyL32R is 10
            // dp here against 8 dp in normal.
            case TEXT_BIG:
                switch (textSizeAndWeight) {
                    case HeadLineM56D:
                        pair = new Pair<>(DensityProxy.dpToPx(14.0F), TextWeight.TEXT_BOLD);
                        break;
                    case HeadLineM56M:
                        pair = new Pair<>(DensityProxy.dpToPx(14.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case HeadLineS48D:
                        pair = new Pair<>(DensityProxy.dpToPx(12.0F), TextWeight.TEXT_BOLD);
                        break;
                    case HeadLineS48M:
                        pair = new Pair<>(DensityProxy.dpToPx(12.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    // TitleL80D takes the largest step, 4 dp above its normal size, reaching 24
                    // dp.
                    case TitleL80D:
                        pair = new Pair<>(DensityProxy.dpToPx(24.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleL40D:
                        pair = new Pair<>(DensityProxy.dpToPx(12.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleL40M:
                        pair = new Pair<>(DensityProxy.dpToPx(12.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleMPlus36D:
                        pair = new Pair<>(DensityProxy.dpToPx(11.0F), TextWeight.TEXT_BOLD);
                        break;
                    case titleMPlus36M:
                        pair = new Pair<>(DensityProxy.dpToPx(11.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleM32D:
                        pair = new Pair<>(DensityProxy.dpToPx(10.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleM32M:
                        pair = new Pair<>(DensityProxy.dpToPx(10.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleS28D:
                        pair = new Pair<>(DensityProxy.dpToPx(9.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleS28M:
                        pair = new Pair<>(DensityProxy.dpToPx(9.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleS24M:
                        pair = new Pair<>(DensityProxy.dpToPx(8.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case BodyL32R:
                        pair = new Pair<>(DensityProxy.dpToPx(10.0F), TextWeight.TEXT_NORMAL);
                        break;
                    case BodyM28R:
                        pair = new Pair<>(DensityProxy.dpToPx(9.0F), TextWeight.TEXT_NORMAL);
                        break;
                    case BodyS24R:
                        pair = new Pair<>(DensityProxy.dpToPx(8.0F), TextWeight.TEXT_NORMAL);
                        break;
                    case MarkM18M:
                        pair = new Pair<>(DensityProxy.dpToPx(6.5F), TextWeight.TEXT_MEDIUM);
                        break;
                    case MarkM18R:
                        pair = new Pair<>(DensityProxy.dpToPx(6.5F), TextWeight.TEXT_NORMAL);
                        break;
                    // 19 dp, two above the normal 17 dp, matching the usual big-mode step.
                    case HeadLineM68D:
                        pair = new Pair<>(DensityProxy.dpToPx(19.0F), TextWeight.TEXT_BOLD);
                        break;
                    // The fallback again equals BodyS24R for this mode: 8 dp at normal weight.
                    default:
                        pair = new Pair<>(DensityProxy.dpToPx(8.0F), TextWeight.TEXT_NORMAL);
                        break;
                }
                break;
            // The default branch serves TEXT_NORMAL and any other non-null mode, so it is the base
            // table the other two are offset from.
            default:
                switch (textSizeAndWeight) {
                    case HeadLineM56D:
                        pair = new Pair<>(DensityProxy.dpToPx(14.0F), TextWeight.TEXT_BOLD);
                        break;
                    case HeadLineM56M:
                        pair = new Pair<>(DensityProxy.dpToPx(14.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case HeadLineS48D:
                        pair = new Pair<>(DensityProxy.dpToPx(12.0F), TextWeight.TEXT_BOLD);
                        break;
                    case HeadLineS48M:
                        pair = new Pair<>(DensityProxy.dpToPx(12.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    // 20 dp, the base for the 18 dp small size and the 24 dp big size.
                    case TitleL80D:
                        pair = new Pair<>(DensityProxy.dpToPx(20.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleL40D:
                        pair = new Pair<>(DensityProxy.dpToPx(10.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleL40M:
                        pair = new Pair<>(DensityProxy.dpToPx(10.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleMPlus36D:
                        pair = new Pair<>(DensityProxy.dpToPx(9.0F), TextWeight.TEXT_BOLD);
                        break;
                    case titleMPlus36M:
                        pair = new Pair<>(DensityProxy.dpToPx(9.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleM32D:
                        pair = new Pair<>(DensityProxy.dpToPx(8.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleM32M:
                        pair = new Pair<>(DensityProxy.dpToPx(8.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleS28D:
                        pair = new Pair<>(DensityProxy.dpToPx(7.0F), TextWeight.TEXT_BOLD);
                        break;
                    case TitleS28M:
                        pair = new Pair<>(DensityProxy.dpToPx(7.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case TitleS24M:
                        pair = new Pair<>(DensityProxy.dpToPx(6.0F), TextWeight.TEXT_MEDIUM);
                        break;
                    case BodyL32R:
                        pair = new Pair<>(DensityProxy.dpToPx(8.0F), TextWeight.TEXT_NORMAL);
                        break;
                    case BodyM28R:
                        pair = new Pair<>(DensityProxy.dpToPx(7.0F), TextWeight.TEXT_NORMAL);
                        break;
                    case BodyS24R:
                        pair = new Pair<>(DensityProxy.dpToPx(6.0F), TextWeight.TEXT_NORMAL);
                        break;
                    case MarkM18M:
                        pair = new Pair<>(DensityProxy.dpToPx(4.5F), TextWeight.TEXT_MEDIUM);
                        break;
                    case MarkM18R:
                        pair = new Pair<>(DensityProxy.dpToPx(4.5F), TextWeight.TEXT_NORMAL);
                        break;
                    case HeadLineM68D:
                        pair = new Pair<>(DensityProxy.dpToPx(17.0F), TextWeight.TEXT_BOLD);
                        break;
                    // The fallback is 6 dp at normal weight, the same as BodyS24R in this table.
                    default:
                        pair = new Pair<>(DensityProxy.dpToPx(6.0F), TextWeight.TEXT_NORMAL);
                        break;
                }
                break;
        }
        // pair is assigned on every path because each inner switch has a default branch, which
        // Java's definite-assignment rule needs before this return.
        return pair;
    }
}
