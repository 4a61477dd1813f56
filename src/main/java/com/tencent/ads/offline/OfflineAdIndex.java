/*
 * Holds a serializable list of offline index entries and looks one up by its round number,
 * returning the first match in list order, or null when the list is empty or nothing matches.
 */
package com.tencent.ads.offline;

import com.tencent.ads.utility.AdUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineAdIndex implements Serializable {

    private static final long serialVersionUID = -5094989147701466677L;
    ArrayList<OfflineManager.Index> indexes = new ArrayList<OfflineManager.Index>();

    OfflineManager.Index findIndex(int round) {
        if (!AdUtils.isEmpty(indexes)) {
            for (OfflineManager.Index index : indexes) {
                // Null entries are skipped rather than failing the lookup.
                if (index != null && index.round == round) {
                    return index;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return indexes.toString();
    }
}
