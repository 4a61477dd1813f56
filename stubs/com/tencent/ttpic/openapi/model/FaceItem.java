// Stand-in for the camera effect SDK's face material item (ttpic.openapi.model.FaceItem): a makeup item's images, cosmetic part and rectangle, blend and visibility settings and lip colour.
package com.tencent.ttpic.openapi.model;

public class FaceItem {
    public String id;
    public String faceExchangeImage;
    public String irisImage;
    public String lipsStyleMask;
    public int cosmeticType;
    public int[] cosmeticRect;
    public int blendMode;
    public float blendAlpha = 1.0f;
    public int visMethod;
    public float minVisibility;
    public int blendIris;
    public int lipsColorMode;
    public float[] lipsRGBA;
}
