/*
 * Tracks the app's channel id. setChannelId records the id the running build is given.
 * loadChannelId compares that id with the ids kept in ConfigPreferences; after an install with a
 * different id it keeps the earlier one as the original. isLocalChannel and isSpecialChannel test
 * the current id against fixed values.
 */
package com.tencent.config;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.ConfigPreferences;

/**
 * 渠道号
 *
 */
public class ChannelConfig {
    /**
     * sChannelId is the id set in this process; channelId holds the last result of loadChannelId.
     */
    private static String sChannelId;
    public static String channelId;
    private static final String DEFAULT = "0";
    private static final String TAG = "ChannelConfig";

    /**
     * Never returns null: an unset id falls back to "0" and logs an error.
     */
    public static String getChannelId() {
        String channel = sChannelId;
        if (channel == null) {
            MLog.e(TAG, "sChannelId is null!!!");
            channel = DEFAULT;
        }
        return channel;
    }

    public static String loadChannelId() {
        // getChannelId never returns null, so currentChId is empty only when setChannelId was
        // given an empty string; that is the one case turned into "0000" below.
        String currentChId = getChannelId();
        try {
            //读取缓存中的已保存渠道号
            channelId = ConfigPreferences.getInstance().getOrigId();
        } catch (Exception e) {
            // If the read throws, channelId keeps its value from an earlier call, and a non-empty
            // one is returned as is.
            MLog.e(TAG, e);
        }
        //第一次安装，或是被删除了，则将新传递进来的赋值
        if (TextUtils.isEmpty(channelId)) {
            //检查是否覆盖安装了。此时为空字符串，还没有将新值赋给currentChId。
            String lastChId = ConfigPreferences.getInstance().getCurrentChId();
            if (TextUtils.isEmpty(lastChId)) {// 第一次安装，lastChId为空
                if (TextUtils.isEmpty(currentChId)) {
                    currentChId = "0000";
                }
                //将新接收的值赋给CurrentChid
                ConfigPreferences.getInstance().setCurrentChId(currentChId);
                //将第一次接受的存下，原始首次值
                ConfigPreferences.getInstance().setOrigId(currentChId);
                channelId = currentChId;
            } else {//根据是否已经更新，来得到是什么渠道号的
                //如果lastChid和currentChid不相等，则覆盖安装了。
                if (!lastChId.equalsIgnoreCase(currentChId)) {
                    //以前的currentChid变成orginid
                    ConfigPreferences.getInstance().setOrigId(lastChId);
                    // Example: stored current "A", new id "B": the original becomes "A", "B" is
                    // stored as current, and "A" is returned now and by later calls.
                    channelId = lastChId;
                    //更新完毕，将新接受的渠道号存下。
                    ConfigPreferences.getInstance().setCurrentChId(currentChId);
                } else {//没有覆盖安装
                    //如果orignid已经存在，则使用originid
                    channelId = ConfigPreferences.getInstance().getOrigId();
                    // The original was read empty just before, so unless it changed since,
                    // lastChId is used.
                    if (TextUtils.isEmpty(channelId)) {
                        //使用currentid
                        channelId = lastChId;
                    }
                }
            }
        }

        return channelId;
    }

    public static void setChannelId(String channelId) {
        MLog.d(TAG, "set channelID:" + channelId);
        sChannelId = channelId;
    }

    //汽车或是超品渠道
    public static Boolean isSpecialChannel() {
        // Compares the current id, or "0" when unset, against the two channel constants below.
        return DEFAULT_CAR_CHANNEL.equals(getChannelId()) || DEFAULT_ARKMAJOR_HIFI_CHANNEL.equals(getChannelId());
    }

    /**
     * Local (developer) builds are packed without a channel: the id is unset, the default "0", or
     * the "0000" stored for an empty id.
     */
    public static boolean isLocalChannel() {
        String channel = sChannelId;
        return TextUtils.isEmpty(channel) || DEFAULT.equals(channel) || "0000".equals(channel);
    }

    private static final String DEFAULT_CAR_CHANNEL = "10033623";//车载超品渠道

    public static final String DEFAULT_ARKMAJOR_HIFI_CHANNEL = "10013864";//超品渠道
}
