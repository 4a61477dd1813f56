// Stand-in for the video player SDK (com.tencent.thumbplayer): what a download-proxy task fetches
// (urls, download type, extra settings such as "dl_param_file_duration").
package com.tencent.thumbplayer.core.downloadproxy.api;

import java.util.ArrayList;
import java.util.Map;

public class TPDownloadParam {
    private final ArrayList<String> urls;
    private final int dlType;
    private final Map<String, Object> extInfo;

    public TPDownloadParam(ArrayList<String> urls, int dlType, Map<String, Object> extInfo) {
        this.urls = urls;
        this.dlType = dlType;
        this.extInfo = extInfo;
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public int getDlType() {
        return dlType;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }
}
