/*
 * Plain public fields with no logic or defaults: unset strings stay null and unset numbers stay 0,
 * so readers must handle both. It carries an item's titles, singers, images, link, report and MV
 * fields, along with its block's titles.
 */
package com.tencent.qqmusicpad.business.musichall.model;

/**
 * A recommended content of the music hall's recommend list, handed to the hall's click listener.
 */
public class RecommendContentItem {
    public long id;
    public int type;
    public String title;
    public String subtitle;
    public String thirdTitle;
    public String name;
    public String singer;
    public String secondSinger;
    public String thirdSinger;
    public String blockTitle;
    public String blockSubtitle;
    public String listTitle;
    public String description;
    public String imageUrl;
    public String tagImageUrl;
    public String cover;
    public String jumpUrl;
    public String reportInfo;
    public String mvData;
    public String mvFolderId;
    public int listenCount;
    public int hallFlag;
    public int djFlag;
}
