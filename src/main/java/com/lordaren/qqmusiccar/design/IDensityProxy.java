/*
 * Pluggable dp-to-pixel conversion that DensityProxy.dpToPx uses in place of its own when set.
 */
package com.lordaren.qqmusiccar.design;

public interface IDensityProxy {
    int dpToPx(float dp);
}
