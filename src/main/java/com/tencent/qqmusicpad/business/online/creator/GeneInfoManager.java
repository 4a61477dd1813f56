package com.tencent.qqmusicpad.business.online.creator;

import android.util.SparseArray;

/**
 * The gene page's creators (container slot 20): the page that opens the gene page keeps the user
 * whose genes it shows here under a key, which it passes in the page's intent.
 */
public class GeneInfoManager {

    private final SparseArray<GeneCreatorInfo> creators = new SparseArray<GeneCreatorInfo>();

    /** The creator kept under the key; null when none is. */
    public synchronized GeneCreatorInfo getCreatorInfo(int key) {
        return creators.get(key);
    }
}
