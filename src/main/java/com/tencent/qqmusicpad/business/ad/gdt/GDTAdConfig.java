package com.tencent.qqmusicpad.business.ad.gdt;

/**
 * One ad spot of the GDT ad SDK: the position id the SDK loads it by, the spot's own id and name,
 * and the size of its picture.
 */
public class GDTAdConfig {

    public final String adPosId;
    public final String spotId;
    public final String name;
    public final int width;
    public final int height;

    public GDTAdConfig(String adPosId, String spotId, String name, int width, int height) {
        this.adPosId = adPosId;
        this.spotId = spotId;
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
