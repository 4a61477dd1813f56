package com.tencent.httpproxy;

import pi.IArray;

/**
 * Told when download records have moved to another storage: those moved and those that failed.
 */
public interface ISwitchRecordDirectoryListener {
    void onSwitchRecordDirectory(IArray done, IArray failed);
}
