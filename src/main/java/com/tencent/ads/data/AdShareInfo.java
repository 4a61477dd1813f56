/*
 * Bundles the four values used to share an ad: a description, a title, a preview image URL and a
 * promotion link. All four are set only in the constructor, since the class has no setters.
 */
package com.tencent.ads.data;

import java.io.Serializable;

public class AdShareInfo implements Serializable {

    private String desc;
    private String title; // 标题
    private String picUrl; // 预览图
    private String url; // 推广链接

    /**
     * Stores the arguments as given, with no null or empty checks.
     */
    public AdShareInfo(String desc, String title, String picUrl, String url) {
        this.desc = desc;
        this.title = title;
        this.picUrl = picUrl;
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
