package com.tencent.qqmusiccommon.statistics;

/**
 * 添加歌曲到收藏流程的统计
 */
public class AddSongToFavoriteFolderStatistics extends StaticsXmlBuilder {
}
