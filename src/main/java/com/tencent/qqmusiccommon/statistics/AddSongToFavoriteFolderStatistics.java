package com.tencent.qqmusiccommon.statistics;

/**
 * 添加歌曲到收藏流程的统计
 */
public class AddSongToFavoriteFolderStatistics extends StaticsXmlBuilder {

    /** Reports songs added to a list: bid 1 for the liked songs, 3 for another list; mid the playing song's. */
    public AddSongToFavoriteFolderStatistics(int bid, String mid) {
        addValue("bid", bid);
        addValue("mid", mid);
        EndBuildXml();
    }
}
