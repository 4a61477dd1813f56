// Stand-in for the camera effect SDK's face attributes (ttpic.openapi.PTFaceAttr): here the expression and trigger kinds a sticker sequence keys its action counters and triggers by.
package com.tencent.ttpic.openapi;

public class PTFaceAttr {
    public enum PTExpression {
        MV_PART_INDEX(1000),
        ALL_VIEWER_ITEM_FRAME_FROZEN(1001);

        public final int value;

        PTExpression(int value) {
            this.value = value;
        }
    }
}
