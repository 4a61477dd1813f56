/*
 * Host-supplied hooks that the so loader queries for library versions, local presence, download
 * permission and the configured SoInfo list.
 */
package com.tencent.qqmusic.innovation.common.util.soloader;

import java.util.ArrayList;

public interface SoloaderListener {
    /**
     * 获取版本号
     */
    long getSoVersion(String soName);

    /**
     * 外部实现
     */
    boolean isDownloadAllowed();

    /**
     * 外部实现
     */
    boolean hasLocalLibrary(String libName);

    /**
     * 所有配置的soInfo列表信息
     * 外部实现
     */
    ArrayList<SoConfig.SoInfo> getSoInfoList();
}
