package com.tencent.qqmusiccommon.util;

import android.graphics.Bitmap;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The main colours of a picture (its palette swatches, most common first), and whether a colour is
 * dark enough to lie under white text.
 */
public class ImageColorHelper {

    /** The lightest a background tint under white text may be (HSL lightness, 0..1). */
    private static final float MAX_PROPER_LIGHTNESS = 0.15f;

    /** The picture's swatch colours, the most common first; null for no picture. */
    public static int[] getColors(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        List<Palette.Swatch> swatches = new ArrayList<>(Palette.from(bitmap).generate().getSwatches());
        Collections.sort(swatches, new Comparator<Palette.Swatch>() {
            @Override
            public int compare(Palette.Swatch a, Palette.Swatch b) {
                return b.getPopulation() - a.getPopulation();
            }
        });
        int[] colors = new int[swatches.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = swatches.get(i).getRgb();
        }
        return colors;
    }

    /** The colour is dark enough (HSL lightness at most 0.15) to lie under white text. */
    public static boolean isProperColor(int argb) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(argb, hsl);
        return hsl[2] <= MAX_PROPER_LIGHTNESS;
    }
}
