// Stand-in for the video proxy's download facade interface under its obfuscated name (another build's IDownloadFacade).
package com.tencent.httpproxy;

import android.os.Looper;

import com.tencent.httpproxy.a.d;
import com.tencent.httpproxy.a.i;
import com.tencent.httpproxy.b.c;
import com.tencent.httpproxy.b.e;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface h {
    int init(String workDir, String workDir2, String downDir, ArrayList<i> userData);

    int startPlayEx_V5(int vid, String nullParam, String format, String language, boolean useFreeFlow,
                       boolean is10s, String fullUrl, int clipNo, Map<String, String> extraParam);

    void setAdvDownloadListener(c listener);

    void setPlayListener(e listener);

    void setUserData(List<i> userData);

    void setOpenApi(String uin, String skey, String vkey, String keyType);

    int getDWType();

    void initHandler(Looper looper);

    boolean initLogClient(int logLevel, long printer);

    int startPlayTV(int vid, String format, String language, boolean useFreeFlow, String cKey, long timeout);

    void stopPlay(int vid);

    int startLivePlay(String requestId, String matchId, String format, int clipNo, String fullUrl);

    void stopLivePlay(int vid);

    long getTotalOffset(int vid);

    long getCurrentOffset(int vid);

    boolean isLocalVideo(int vid);

    String buildPlayURLMP4(int vid, boolean nullParam);

    String getVersion();

    String getCurrentPlayCDNURL();

    void setCookie(String cookie);

    void pushEvent(int event);

    String startPlayMutliPlay(String url);

    int getErrorCode(int vid);

    void setErrorCode(int vid, int errorCode);

    com.tencent.httpproxy.b.i getTimecostReport(int vid);

    void prepareMP4(int vid);

    void prepareHLS(int vid);

    com.tencent.httpproxy.b.d getVideoInfo(int vid);

    d getDownloadRecord(String id);

    int setLiveLibraryPath(String path);

    String buildCaptureImageURLMP4(int vid, boolean vir);
}
