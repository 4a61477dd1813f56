package com.tencent.qqmusicpad.business.mvinfo;

import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusicpad.business.online.response.MvItemParser;
import com.tencent.qqmusicpad.network.response.model.item.SearchResultItemMV;

/**
 * The app's MV (the MV page's MvInfo) for an MV the pad's lists show.
 */
public class MvInfoFactory {

    /** An MV the search found: its id, name, singer, cover, length, publish date and play count. */
    public static MvInfo create(SearchResultItemMV mv) {
        MvInfo info = new MvInfo(mv.getVid(), mv.getSingername(), mv.getPic());
        info.setName(mv.getMvName());
        info.setDuration(mv.getDuration());
        info.setPubDate(mv.getPublish_date() == null ? "" : mv.getPublish_date());
        info.setVSingerId(String.valueOf(mv.getSingerid()));
        info.setVSingerMid(mv.getSingermid());
        info.setVSingerName(mv.getSingername());
        info.setPlayCount(mv.getPlay_count());
        return info;
    }

    /** An MV of an online list: the same fields, as the list's MV item gives them. */
    public static MvInfo create(MvItemParser mv) {
        MvInfo info = new MvInfo(mv.getVid(), mv.getSingerName(), mv.getPic());
        info.setName(mv.getMvName());
        info.setDuration(mv.getDuration());
        info.setPubDate(mv.getPublishDate() == null ? "" : mv.getPublishDate());
        info.setVSingerId(String.valueOf(mv.getSingerId()));
        info.setVSingerMid(mv.getSingerMid());
        info.setVSingerName(mv.getSingerName());
        info.setPlayCount(mv.getPlayCount());
        return info;
    }
}
