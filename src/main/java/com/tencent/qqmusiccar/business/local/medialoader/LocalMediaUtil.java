package com.tencent.qqmusiccar.business.local.medialoader;

/**
 * 本地文件工具类
 */
public class LocalMediaUtil {
}
