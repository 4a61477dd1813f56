// Stand-in for the P2P video proxy's record storage switch list (a native object in the SDK): the records to move, in order.
package com.tencent.p2pproxy;

import java.util.ArrayList;
import java.util.List;

public class RecordSwitchHelper {
    private final List<String[]> records = new ArrayList<>();
    private final List<Boolean> moveData = new ArrayList<>();

    public static RecordSwitchHelper create() {
        return new RecordSwitchHelper();
    }

    public void add(String recordId, String storageId, boolean move) {
        records.add(new String[]{recordId, storageId});
        moveData.add(move);
    }
}
