package com.tencent.qqmusicpad.business.profile;

import java.io.Serializable;

/**
 * An album shared on a profile: its title, its subtitle (the singer) and its cover.
 */
public class ProfileShareInfo_Album implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String title;
    private final String subtitle;
    private final String coverUrl;

    public ProfileShareInfo_Album(String title, String subtitle, String coverUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
