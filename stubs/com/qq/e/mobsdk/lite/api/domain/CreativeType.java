// Stand-in for the GDT ad SDK's creative types (domain.CreativeType): the "pt" code of an ad's creative; codes not listed are Unknown.
package com.qq.e.mobsdk.lite.api.domain;

public enum CreativeType {
    Unknown(-1), Img(0), Text(1), ImgText(2);

    private final int value;

    CreativeType(int value) {
        this.value = value;
    }

    public static CreativeType fromValue(int value) {
        for (CreativeType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return Unknown;
    }
}
