package com.tencent.qqmusicpad.business.online.model;

import com.tencent.qqmusiccommon.util.parser.ParserItem;

/**
 * A theme (a topic's song collection) as the online pages show it at their head: title and
 * subtitle, date, listen count, introduction, and its large and small pictures.
 */
public class ThemeInfo implements ParserItem {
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
    private String jmpUrl;
    private int type;
    private String singer;
    private long songId;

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

    /** The address the theme's focus picture jumps to. */
    public String getJmpUrl() {
        return jmpUrl;
    }

    /** The focus type the theme is shown as on the music hall. */
    public int getType() {
        return type;
    }

    /** The singer the theme is about, its share's author. */
    public String getSinger() {
        return singer;
    }

    /** The id of the theme's song the share names. */
    public long getSongId() {
        return songId;
    }
}
