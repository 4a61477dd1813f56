package yk;

import com.tencent.qqmusicpad.business.local.filescanner.ScannerUtils;

import java.util.ArrayList;

/** The storages the media scan looks at: the device's mounted storages. */
public class ScanPathProvider {

    /** The mounted storages' roots; empty when none is known. */
    public static ArrayList<String> getSdcardPaths() {
        return ScannerUtils.getAllStorageLocations();
    }
}
