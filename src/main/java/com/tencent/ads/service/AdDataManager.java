package com.tencent.ads.service;

import com.tencent.ads.data.AdPreloadInfo;
import com.tencent.ads.view.AdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data the ad module shares between requests: the preloaded requests by video and ad type, the
 * device kind and login of the host, and the URLs the app asked to intercept.
 */
public class AdDataManager {

    private static final AdDataManager instance = new AdDataManager();

    public static AdDataManager getInstance() {
        return instance;
    }

    private final Map<String, AdPreloadInfo> preloadMap = new HashMap<String, AdPreloadInfo>();
    private int device;
    private String loginCookie;
    private String mid;
    private List<String> interceptList;
    private boolean interceptAll;
    private boolean appConfigChecked;

    private AdDataManager() {
    }

    private static String keyOf(AdRequest request) {
        return request.getVid() + "_" + request.getAdType();
    }

    /** Keeps a preload by the video and ad type of its request; one whose check passed marks the app config checked. */
    public synchronized void addPreloadInfo(AdPreloadInfo info) {
        if (info == null || info.getAdRequest() == null) {
            return;
        }
        preloadMap.put(keyOf(info.getAdRequest()), info);
        if (info.getErrorCode() == null) {
            appConfigChecked = true;
        }
    }

    public synchronized boolean isInPreloadMap(AdRequest request) {
        return request != null && preloadMap.containsKey(keyOf(request));
    }

    /** The preload of the request's video and ad type, taken out of the map. */
    public synchronized AdPreloadInfo getPreloadInfo(AdRequest request) {
        if (request == null) {
            return null;
        }
        AdPreloadInfo info = preloadMap.remove(keyOf(request));
        appConfigChecked = false;
        return info;
    }

    /** Whether a preload has already passed the app config's frequency checks. */
    public synchronized boolean isAppConfigChecked() {
        return appConfigChecked;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        this.loginCookie = loginCookie;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setInterceptList(List<String> list, boolean all) {
        this.interceptList = list;
        this.interceptAll = all;
    }

    public List<String> getInterceptList() {
        return interceptList;
    }

    public boolean isInterceptAll() {
        return interceptAll;
    }
}
