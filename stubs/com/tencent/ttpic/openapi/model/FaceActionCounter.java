// Stand-in for the camera effect SDK's action counter (ttpic.openapi.model.FaceActionCounter): how many times an action was seen and when last.
package com.tencent.ttpic.openapi.model;

public class FaceActionCounter {
    public int count;
    public long updateTime;

    public FaceActionCounter(int count, long updateTime) {
        this.count = count;
        this.updateTime = updateTime;
    }
}
