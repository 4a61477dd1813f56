package com.tencent.qqmusiccar.business.local.medialoader;

/**
 * 专辑加载器
 */
public class AlbumLoader {
}
