// Stand-in for the video player SDK (com.tencent.thumbplayer): what the player knows of the media
// besides its url (cache file id and download settings).
package com.tencent.thumbplayer.api;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TPVideoInfo {
    private final String fileId;
    private final TPDownloadParamData downloadParam;

    private TPVideoInfo(Builder builder) {
        this.fileId = builder.fileId;
        this.downloadParam = builder.downloadParam;
    }

    public String getFileId() {
        return fileId;
    }

    public TPDownloadParamData getDownloadParam() {
        return downloadParam;
    }

    /** The file id the download proxy caches the media under (the SDK's name for getFileId). */
    public String getProxyFileID() {
        return fileId;
    }

    /** The download settings of the media, one per part (the SDK spells it "Praram"). */
    public List<TPDownloadParamData> getDownloadPraramList() {
        if (downloadParam == null) {
            return Collections.emptyList();
        }
        List<TPDownloadParamData> list = new ArrayList<>(1);
        list.add(downloadParam);
        return list;
    }

    public static class Builder {
        private String fileId;
        private TPDownloadParamData downloadParam;

        public Builder fileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder downloadParam(TPDownloadParamData downloadParam) {
            this.downloadParam = downloadParam;
            return this;
        }

        public TPVideoInfo build() {
            return new TPVideoInfo(this);
        }
    }
}
