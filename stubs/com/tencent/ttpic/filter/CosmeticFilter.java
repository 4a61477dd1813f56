// Stand-in for the camera effect SDK's face-cosmetic filter interface (ttpic.filter.CosmeticFilter): what its makeup filters share: alpha, blend use, readiness, the face item and the texture index reset.
package com.tencent.ttpic.filter;

import com.tencent.ttpic.openapi.model.FaceItem;

public interface CosmeticFilter {
    void setAlpha(float alpha);

    boolean canUseBlendMode();

    boolean isReady();

    FaceItem getFaceItem();

    void resetLastIndex();
}
