package storage;

import com.tencent.qqmusicpad.business.local.filescanner.ScannerUtils;

import java.util.ArrayList;

/** The places the local music scan starts from: the device's mounted storages. */
public class ScanPathProvider {

    /** The mounted storages' roots; empty when none is known (the scan then takes the external storage). */
    public static ArrayList<String> getPaths() {
        return ScannerUtils.getAllStorageLocations();
    }
}
