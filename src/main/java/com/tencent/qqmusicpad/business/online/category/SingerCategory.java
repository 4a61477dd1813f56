package com.tencent.qqmusicpad.business.online.category;

/** A singer category offered in the singer page's menu: its name and the key it is asked by. */
public class SingerCategory {
    public final String name;
    public final String key;

    public SingerCategory(String name, String key) {
        this.name = name;
        this.key = key;
    }
}
