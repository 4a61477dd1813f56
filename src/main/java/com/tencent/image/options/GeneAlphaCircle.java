/*
 * Draws an alpha circle with a border through ImageProcessor.createAlphaCircle, passing the
 * radius, the colour and the AlphaSource. The key joins all three with "@#".
 */
package com.tencent.image.options;

import android.graphics.Bitmap;

import com.tencent.image.processing.alpha.AlphaSource;
import com.tencent.image.processing.ImageProcessor;

public class GeneAlphaCircle extends BaseBitmapOption {
    private final int delataBoardRadius;
    private final int boardColor;
    /**
     * alphaSource enters the key through its alpha, alongside radius and colour.
     */
    private AlphaSource alphaSource;

    public GeneAlphaCircle(int delataBoardRadius, int boardColor, AlphaSource alphaSource) {
        super(TYPE_GENE_A);
        this.delataBoardRadius = delataBoardRadius;
        this.boardColor = boardColor;
        this.alphaSource = alphaSource;
    }

    @Override
    public Bitmap doEffect(Bitmap input) {
        if (input != null) {
            return ImageProcessor.createAlphaCircle(input, delataBoardRadius, boardColor, alphaSource);
        }
        return null;
    }

    @Override
    protected String getCustomParamsKey() {
        // When alphaSource is null the alpha part is written as 1.0, so radius 4 and colour -1
        // give "4@#-1@#1.0".
        return delataBoardRadius + "@#" + boardColor + "@#" + (alphaSource == null ? 1f : alphaSource.getAlpha());
    }

    @Override
    public boolean isArgb() {
        return true;
    }
}
