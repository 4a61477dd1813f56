package com.tencent.qqmusicpad.business.gene;

/**
 * Helpers of the music gene pages.
 */
public class GeneUtils {

    /**
     * Whether a gene list's rows name the user who put each song in: a list of one gene (an id of 0
     * or more) does; a list of no gene (-1) does not.
     */
    public static boolean shouldShowUser(long geneId) {
        return geneId >= 0;
    }
}
