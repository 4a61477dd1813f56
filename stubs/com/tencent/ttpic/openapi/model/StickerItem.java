// Stand-in for the camera effect SDK's sticker item (ttpic.openapi.model.StickerItem): here its trigger type, the kind of action that starts it.
package com.tencent.ttpic.openapi.model;

public class StickerItem {
    public int triggerType;

    public int getTriggerTypeInt() {
        return triggerType;
    }
}
