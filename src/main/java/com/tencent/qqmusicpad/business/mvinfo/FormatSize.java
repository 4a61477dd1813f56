package com.tencent.qqmusicpad.business.mvinfo;

import com.tencent.qqmusictv.player.core.MvDefinitionInfo;

import java.util.List;

/**
 * The file size of one of an MV's definitions and that definition's quality rank. The MV answers
 * list their sizes in the order of KEYS (sd, hd, shd, fhd, as MvDefinitionInfo names them).
 */
public class FormatSize {

    public static final List<String> KEYS = MvDefinitionInfo.DEFINITIONS;

    public final long size;

    public final int quality;

    public FormatSize(long size, int quality) {
        this.size = size;
        this.quality = quality;
    }

    /** The definition's rank, higher for better (MvDefinitionInfo.toRank). */
    public static int qualityOf(String format) {
        return MvDefinitionInfo.toRank(format);
    }
}
