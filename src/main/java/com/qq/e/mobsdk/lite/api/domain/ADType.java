/*
 * Enumerates ad material kinds, each with an id, type code, short name and description; only the
 * type code has a getter.
 */
package com.qq.e.mobsdk.lite.api.domain;

/**
 * 物料广告类型
 */
public enum ADType {
    Banner(1, 1, "banner", "通用Banner广告"),
    TextLink(2, 6, "textlink", "文字链广告"),
    /**
     * Shares type 1 and name banner with Banner; only its id of 3 differs.
     */
    LargeBanner(3, 1, "banner", "大尺寸Banner"),
    Splash(4, 4, "splash", "开屏广告"),
    ;
    private final String name;

    public int getType() {
        return type;
    }

    private final int type;

    private final int id;
    private final String desc;

    ADType(int id, int type, String name, String desc) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.desc = desc;
    }



}
