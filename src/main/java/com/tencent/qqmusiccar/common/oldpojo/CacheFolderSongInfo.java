/*
 * Holds four long size fields and an int count, all starting at zero, with no methods.
 */
package com.tencent.qqmusiccar.common.oldpojo;

public class CacheFolderSongInfo {

    private long sizeA = 0;
    private long sizeB = 0;
    private long sizeC = 0;
    private int count = 0;
    private long sizeD = 0;

}
