/*
 * Loads one ad for a spot, caches it with its picture, and reports its exposure, clicks and
 * closing to GDTAdManager. The constructor picks the spot config from the source type and
 * registers the load and click callbacks. requestAd asks GDTAdManager for an ad, adLoadCallback
 * stores it in currentAd and starts an AdImageLoader, and loadSuc or loadFailed, matched by load
 * index, end the request and tell the AdLoadListener. The loading flag stays set from requestAd
 * until one of those endings, and close times kept in PlayerServiceClient block new requests for
 * each source.
 */
package com.tencent.qqmusicpad.business.ad.gdt;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;

import com.qq.e.mobsdk.lite.api.domain.GDTAD;
import com.tencent.qqmusic.login.manager.UserManager;
import com.tencent.qqmusic.login.user.LocalUser;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceClient;
import com.tencent.qqmusicpad.MusicApplication;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.common.imagenew.base.AdImageLoader;
import com.tencent.qqmusicpad.common.imagenew.base.ViewRepaintListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AdLoadManager implements ViewRepaintListener {

    /**
     * Set once requestAd commits to a load and cleared when a result or failure arrives; while it
     * is set, requestAd returns at once.
     */
    private boolean loading = false;
    private AdCacheEntry currentAd;
    /**
     * Set to 4096 when a load starts, 4097 when no ad comes back and 4098 when the picture fails;
     * requestAd retries the cached picture only in the 4098 case.
     */
    private int status = 4096;
    /**
     * Source of the last request that passed the checks in requestAd; a repeat from the same
     * source is ignored, and because it starts at 0, a requestFrom of 0 is ignored too.
     */
    private int lastRequestType = 0;
    /**
     * Ring of at most 3 picture loaders; load n lives in slot n % 3.
     */
    private ArrayList<AdImageLoader> imageLoaders = new ArrayList<AdImageLoader>();
    /**
     * Total ads received; loadCount - 1 is the index of the newest loader, and only that index may
     * end a request.
     */
    private int loadCount = 0;
    private AdLoadListener loadListener;
    /**
     * Held weakly so the manager does not keep the context alive; once the reference is cleared,
     * load results are dropped.
     */
    private WeakReference<Context> contextRef = null;
    private GDTAdConfig adSpot;
    /**
     * 1 selects the banner config and close time, 2 the playlist ones, and 3 the splash close
     * time; any other value loads the splash config but records no close time.
     */
    private final int adSource;

    /**
     * Both callbacks are registered against the chosen spot, so results for that spot arrive in
     * adLoadCallback and adClickCallback.
     */
    public AdLoadManager(Context context, int type) {
        this.setContext(context);
        this.adSource = type;
        switch (adSource){
        case 1 :
            adSpot = ((GDTAdManager) AppContainer
                    .getInstance(56)).getBannerAdConfig();
            break;
        case 2:
            adSpot = ((GDTAdManager) AppContainer
                    .getInstance(56)).getPlaylistAdConfig();
            break;
        default:
            adSpot = ((GDTAdManager) AppContainer
            .getInstance(56)).getSplashAdConfig();
        }
        
        ((GDTAdManager) AppContainer
                .getInstance(56)).setLoadCallback(adSpot, adLoadCallback);
        ((GDTAdManager) AppContainer
                .getInstance(56)).setClickCallback(adSpot, adClickCallback);
    }

    private void notifyLoadFail(int status) {
        if (loadListener != null) {
            loadListener.loadFail(status);
        }
    }

    private void notifyLoadSuc() {
        if (loadListener != null) {
            loadListener.loadSuc();
        }
    }

    private void notifyCloseSuc() {
        if (loadListener != null) {
            loadListener.closeAdSuc();
        }
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public void setLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
    }

    public interface AdLoadListener {
        public void loadSuc();

        public void closeAdSuc();

        public void loadFail(int status);
    }

    /** The ad spot this manager loads: its position id and picture size. */
    public GDTAdConfig getAdSpace() {
        return adSpot;
    }

    /** Lets the loaded pictures go and stops telling the listener. */
    public void release() {
        for (AdImageLoader loader : imageLoaders) {
            loader.release();
        }
        imageLoaders.clear();
        loadListener = null;
    }

    /**
     * Hides the cached ad from users whose isGreen is true without clearing it, so it is returned
     * again if that flag changes.
     */
    public AdCacheEntry getCurrentAd() {
        LocalUser user = UserManager.Companion.getInstance(MusicApplication.getContext()).getUser();
        if (user != null && user.isGreen()) {
            return null;
        }
        return currentAd;
    }

    /*
     * 请求广告
     */
    public void requestAd(int requestFrom) {

        // Nothing happens while offline or while a load is in flight.
        boolean networkConnected = NetworkUtil.isConnected();
        if (!networkConnected || loading == true) {
            return;
        }
        long lastCloseTime = 0;
        switch (adSource){
        case 1 :
            lastCloseTime = PlayerServiceClient.getInstance().getBannerCloseTime();
            break;
        case 2:
            lastCloseTime = PlayerServiceClient.getInstance().getPlaylistCloseTime();
            break;
        case 3 :
            lastCloseTime = PlayerServiceClient.getInstance().getSplashCloseTime();
            break;
        }
        // A close time at or after now gives a range of zero or less, which drops the cached ad
        // and skips loading; with no close recorded the time is 0 and the range is positive.
        long timeRange = System.currentTimeMillis() - lastCloseTime;
        if (timeRange <= 0) {
            currentAd = null;
            return;
        }
        if (this.lastRequestType == requestFrom) {
            // 同类请求是否都不执行
            return;
        }
        
        // Set before the picture check so a repeated call returns early; every path below either
        // clears it or leaves it for the callbacks to clear.
        this.loading = true;

        {//check image is ok
            boolean imageReady = false;

            //check status
            if (status == 4098 && currentAd!= null && currentAd.expireTime < SystemClock.elapsedRealtime()){
                int index = (loadCount-1)% 3;
                imageReady = imageLoaders.get( index).isLoaded() ;
                if (imageReady){
                    loading = false;
                    BitmapDrawable bit = imageLoaders.get( index).getDrawable();
                    if (currentAd != null) {
                        currentAd.drawable = bit;
                        notifyLoadSuc();
                    }
                    return;
                }
            }
        }
        // From here a fresh load is either started or skipped.
        status = 4096;
        this.lastRequestType = requestFrom;
        // A new ad is fetched when none is cached, when the cached one was first exposed more than
        // 180 s ago, or when its expireTime has not yet passed; otherwise the request ends without
        // loading.
        if (currentAd == null) {
            ((GDTAdManager) AppContainer
                    .getInstance(56)).loadAD(adSpot, 1);
        } else if (currentAd.exposed && SystemClock.elapsedRealtime() - currentAd.exposeTime > 180 * 1000) {// 曝光超过3分钟
            ((GDTAdManager) AppContainer
                    .getInstance(56)).loadAD(adSpot, 1);
        } else if (currentAd.expireTime >= SystemClock.elapsedRealtime() ) {
            ((GDTAdManager) AppContainer
                    .getInstance(56)).loadAD(adSpot, 1);
        } else {
            this.loading = false;
        }
    }

    public void reportAdClose(int type, int x, int y, int xIn, int yIn, int stageNo) {
        // The close time stored here is the wall-clock value that requestAd later compares with
        // System.currentTimeMillis().
        long curTime = System.currentTimeMillis();
        // 记录关闭时间
        switch (adSource){
        case 1 :
            PlayerServiceClient.getInstance().setBannerCloseTime(curTime);
            break;
        case 2:
            PlayerServiceClient.getInstance().setPlaylistCloseTime(curTime);
            break;
        case 3 :
            PlayerServiceClient.getInstance().setSplashCloseTime(curTime);
            break;
        }
        // The close report needs the cached ad, which is dropped afterwards; the listener is told
        // of the close even when no ad is cached.
        if (currentAd != null) {
            ((GDTAdManager) AppContainer
                    .getInstance(56)).reportClose(adSpot, currentAd.ad, type,
                            x, y, xIn, yIn, stageNo);
            currentAd = null;
        }
        notifyCloseSuc();
    }

    /**
     * 上报广告曝光
     */
    public void reportAdExposure(boolean isShake) {

        if (currentAd != null) {
            // exposeTime is set only on the first exposure, so the 180 s rule in requestAd counts
            // from that moment.
            if (!currentAd.exposed) {
                currentAd.exposed = true;
                currentAd.exposeTime = SystemClock.elapsedRealtime();
            }

            // The first show is always reported once; later calls report only when isShake is
            // true.
            if (currentAd.firstShow) {
                ((GDTAdManager) AppContainer
                        .getInstance(56)).reportExposure(currentAd.ad);
                currentAd.firstShow = false;
                return;
            }
            if (isShake)
                ((GDTAdManager) AppContainer
                        .getInstance(56)).reportExposure(currentAd.ad);
        }

    }

    /**
     * 上报广告点击
     */
    public void reportAdClick(int type, int x, int y, int xIn, int yIn, int stageNo) {
        // Clicks are not reported when no ad is cached.
        if (currentAd != null) {
            ((GDTAdManager) AppContainer
                    .getInstance(56)).reportClick(adSpot.adPosId, currentAd.ad,
                    type, x, y, xIn, yIn, stageNo);
        }
    }

    private GDTAdManager.IAdLoadCallback adLoadCallback = new GDTAdManager.IAdLoadCallback() {

        @Override
        public void onLoadAdResult(GDTAD ad) {
            final Context context;

            // A missing or cleared context discards the result and ends the request.
            if (contextRef != null) {
                context = contextRef.get();
            } else {
                context = null;
            }
            if (context == null) {
                loading = false;
                return;
            }
            if (ad != null) {

                // The entry is reused and every field is reset so that state from the previous ad
                // does not carry over.
                if (currentAd == null) {
                    currentAd = new AdCacheEntry();
                }
                currentAd.exposed = false;
                currentAd.ad = ad;
                // Multiplying by 1000L keeps the milliseconds in long arithmetic; for example, a
                // 600 s validity expires 600000 ms from now on the elapsedRealtime clock.
                currentAd.expireTime = SystemClock.elapsedRealtime() + ad.getValidTimeInSeconds() * 1000L;
                currentAd.drawable = null;
                currentAd.exposeTime = 0;
                currentAd.firstShow = true;
                String imageUrl = ad.getImg();
                // The loader gets loadCount as its index before the increment, which matches
                // loadCount - 1 afterwards.
                AdImageLoader adImageLoader = new AdImageLoader(context, AdLoadManager.this, loadCount, imageUrl, null);
                // Once 3 loaders exist, the slot for this load is released and overwritten; for
                // example, the fifth ad (loadCount 4) replaces slot 1.
                if (imageLoaders.size() >= 3) {
                    int position = loadCount % 3;
                    imageLoaders.get(position).release();
                    imageLoaders.set(position, adImageLoader);
                }
                else {
                    imageLoaders.add(adImageLoader);
                }
                loadCount++;
                // Called directly so that a picture already loaded ends the request now; if it is
                // not loaded, this call changes nothing.
                loadSuc(loadCount - 1);
            } else {

                loading = false;
                // No ad came back from GDTAdManager: the request ends and 4097 is reported.
                status = 4097;
                notifyLoadFail(status);
            }
        }

    };

    @Override
    public void loadSuc(int index) {
        // Results from older loaders are ignored, so a slow earlier picture cannot replace the
        // newest ad's drawable.
        if (index == (loadCount-1)){
            int position = index % 3;
            // If the picture is not loaded yet, loading stays true.
            if (imageLoaders.get(position).isLoaded()){
                loading = false;
                BitmapDrawable bit = imageLoaders.get(position).getDrawable();
                if (currentAd != null) {
                    currentAd.drawable = bit;
                    notifyLoadSuc();
                }

            }
        }
    }

    @Override
    public void loadFailed(int index) {
        // Only the newest loader's failure counts; setting 4098 lets the next requestAd check this
        // loader again.
        if (index == (loadCount-1)){
            loading = false;
            status = 4098;
            notifyLoadFail(status);

        }
    }

    /**
     * After a successful click a new ad is loaded at once for the same spot, without touching
     * loading or lastRequestType.
     */
    private GDTAdManager.IAdClickCallback adClickCallback = new GDTAdManager.IAdClickCallback() {
        @Override
        public void onAdClickSucc() {
          ((GDTAdManager) AppContainer
                  .getInstance(56)).loadAD(adSpot, 1);
        }


        @Override
        public void onAdClickFail() {
        }


        @Override
        public Context getContext() {
            // Gives GDTAdManager the weakly held context, or null once it is gone.
            Context context;
            if (contextRef != null) {
                context = contextRef.get();
            } else {
                context = null;
            }
            return context;

        }
    };


}
