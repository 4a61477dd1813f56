/*
 * Holds one mutable static size limit for the recently played list.
 */
package com.tencent.qqmusiccar.business.recentplaylist;

/**
 * 近期听过功能配置
 */
public class RecentPlaylistConfig {
    public static int maxSize = 60;             // 本地最大容量
}
