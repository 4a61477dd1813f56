package com.tencent.qqmusiccar.business.local.medialoader;

/**
 * 本地歌单加载器
 */
public class PlaylistLoader {
}
