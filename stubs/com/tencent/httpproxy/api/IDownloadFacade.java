// Stand-in for the video proxy's download facade (httpproxy.api.IDownloadFacade): the play requests, urls, sizes and listeners the TVK manager uses.
package com.tencent.httpproxy.api;

import java.util.Map;

public interface IDownloadFacade {
    void setCookie(String cookie);

    void setOpenApi(String openId, String accessToken, String oauthConsumeKey, String pf);

    void setFacadeListener(FacadeListener listener);

    void setDownloadListener(DownloadListener listener);

    void setPlayListener(com.tencent.httpproxy.facade.PlayListener listener);

    void setListener(ProxyListener listener);

    void setPlayCallback(PlayCallback callback);

    /** Starts the play data request of a video; returns its play id. */
    int startPlay(int downloadType, String cid, String vid, String definition, boolean needCharge, boolean drm,
                  String upc, int clipNo, Map<String, String> extraParams);

    void startPreparedDownload(int playId);

    void stopPlay(int playId);

    int getErrorCode(int playId);

    mp4InfoResponse getPlayInfo(int playId);

    String getPlayUrl(int playId, boolean local);

    String getOriginUrl(int playId, boolean local);

    String buildPlayUrl(int playId, boolean local);

    String buildSecondaryUrl(int playId, boolean local);

    int getProxyMode();

    int getProxyType();

    boolean isDownloadFinished(int playId);

    boolean isLocalPlay(int playId);

    boolean isLocalVideo(int playId);

    long getDownloadedSize(int playId);

    long getTotalSize(int playId);

    long getDownloadSize(int playId);

    long getUploadSize(int playId);
}
