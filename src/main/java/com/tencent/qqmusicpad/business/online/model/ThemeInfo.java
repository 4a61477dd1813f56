package com.tencent.qqmusicpad.business.online.model;

/**
 * A theme (a topic's song collection) as the online pages show it at their head: title and
 * subtitle, date, listen count, introduction, and its large and small pictures.
 */
public class ThemeInfo {
    private String title;
    private String subTitle;
    private String date;
    private String listenCount;
    private String intro;
    private String picUrl;
    private String smallPicUrl;
    private long id;
    private String description;
    private int statisticsId;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDate() {
        return date;
    }

    public String getListenCount() {
        return listenCount;
    }

    public String getIntro() {
        return intro;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public int getStatisticsId() {
        return statisticsId;
    }
}
