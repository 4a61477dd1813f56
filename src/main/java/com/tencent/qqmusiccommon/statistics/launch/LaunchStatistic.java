package com.tencent.qqmusiccommon.statistics.launch;

import android.text.TextUtils;

import com.tencent.qqmusiccommon.statistics.StaticsXmlBuilder;

public class LaunchStatistic extends StaticsXmlBuilder {
    /**
     * 外部音乐启动统计
     *
     * @param isCold  是否是第一次启动QQMusic
     * @param content 启动来源
     * @param channel 渠道
     */
    LaunchStatistic(boolean isCold, String content, String channel) {
        this(isCold, content, channel, null, null, null);
    }

    /**
     * 外部音乐启动统计
     *
     * @param isCold  是否是第一次启动QQMusic
     * @param content 启动来源
     */
    public LaunchStatistic(boolean isCold, String content) {
        // Passing "" as the channel means str2 is never written.
        this(isCold, content, "");
    }

    /**
     * 外部音乐启动统计
     *
     * @param isCold   是否是第一次启动QQMusic
     * @param content  启动来源
     * @param channel  渠道
     */
    LaunchStatistic(boolean isCold, String content, String channel, String str1, String songId, String songMid) {
        // int1 is 2 for a cold start and 1 otherwise. Null or empty strings are left out entirely
        // rather than sent as empty attributes.
        super(2000062);
        putInt("int1", isCold ? 2 : 1);
        if (!TextUtils.isEmpty(content)) {
            putString("str1", content);
        }
        if (!TextUtils.isEmpty(channel)) {
            putString("str2", channel);
        }
        if (!TextUtils.isEmpty(str1)) {
            putString("str21", str1);
        }
        if (!TextUtils.isEmpty(songId)) {
            putString("songid", songId);
        }
        if (!TextUtils.isEmpty(songMid)) {
            putString("songmid", songMid);
        }
        submitEndBuild(true);
    }
}
