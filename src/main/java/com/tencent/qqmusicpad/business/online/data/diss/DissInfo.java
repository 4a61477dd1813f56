package com.tencent.qqmusicpad.business.online.data.diss;

/**
 * A song list's (diss's) profile as its page shows it at the head: id, name, cover, description
 * and introduction. Getters only: they give what the song list answer's parser fills.
 */
public class DissInfo {

    private long dissId;
    private String name;
    private String coverUrl;
    private String desc;
    private String intro;

    public long getDissId() {
        return dissId;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getIntro() {
        return intro;
    }
}
