package com.tencent.httpproxy;

/**
 * Told whether switching the video storage to a directory worked.
 */
public interface ISwitchVideoDirectoryListener {
    void onSwitchVideoDirectoryFailed(String path);

    void onSwitchVideoDirectorySuccessed(String path);
}
