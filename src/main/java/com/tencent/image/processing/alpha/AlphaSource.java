package com.tencent.image.processing.alpha;

/**
 * The opacity, 0 to 1, at which an alpha circle draws its picture inside the board.
 */
public interface AlphaSource {
    float getAlpha();
}
