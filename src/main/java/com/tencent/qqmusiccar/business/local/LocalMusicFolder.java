/*
 * Plain holder of one local folder's path, song count and name, with empty and zero defaults.
 */
package com.tencent.qqmusiccar.business.local;

public class LocalMusicFolder {
    String path = "";  // 文件夹路径
    int count = 0;     // 文件夹下歌曲数量
    String name = "";  // 文件夹名称
}
