// Stand-in for the camera effect SDK's sticker-sequence counter (ttpic.model.FabbyFaceActionCounter): the sequence's current part as the count, and that part's scales.
package com.tencent.ttpic.model;

import com.tencent.ttpic.openapi.model.FaceActionCounter;

import java.util.Map;

public class FabbyFaceActionCounter extends FaceActionCounter {
    public Map<String, Double> scaleMap;

    public FabbyFaceActionCounter(int count, long updateTime) {
        super(count, updateTime);
    }
}
