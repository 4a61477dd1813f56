package com.tencent.qqmusiccar.business.local.medialoader;

/**
 * 艺术家加载器
 */
public class ArtistLoader {
}
