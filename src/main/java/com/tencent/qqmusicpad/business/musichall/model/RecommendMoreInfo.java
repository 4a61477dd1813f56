package com.tencent.qqmusicpad.business.musichall.model;

/**
 * What the "more" link of a music hall recommend section leads to, handed to the hall's click listener.
 */
public class RecommendMoreInfo {
    public long id;
    public long subId;
    public int type;
    public int jumpType;
    public String title;
    public String subTitle;
    public String url;
    public String statisticsInfo;
}
