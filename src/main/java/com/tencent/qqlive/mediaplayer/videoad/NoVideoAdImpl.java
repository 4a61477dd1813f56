/*
 * An IVideoAdBase that does nothing. It ignores every argument, never calls a listener, answers
 * false to every state query and reports view id 1, so callers go on as if no ad exists.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public class NoVideoAdImpl implements IVideoAdBase {
    
    /**
     * Nothing is stored, so the context and view are not kept.
     */
    public NoVideoAdImpl (Context context, IVideoViewBase vv) {
        
    }
    
    /**
     * No load happens, so neither OnReceivedAd nor OnGetAdError ever arrives at a listener.
     */
    @Override
    public void loadAd(TVK_PlayerVideoInfo videoInfo, String definition,
            int adType, String uin, String loginCookie, boolean isVipForHollywood) {
    }

    @Override
    public void setVideoAdListener(VideoAdListener lis) {
    }

    @Override
    public void startAd() {
    }

    @Override
    public void pauseAd() {
    }

    @Override
    public void resumeAd() {
    }

    @Override
    public void CloseAdVideoBySurfaceDestroy() {
    }

    @Override
    public void CloseAd() {
    }

    @Override
    public void release() {
    }

    @Override
    public void SkipAd() {
    }

    @Override
    public void OnSurfaceCreate() {
    }

    @Override
    public int getViewID() {
        // A fixed id that does not depend on any view.
        return 1;
    }

    @Override
    public boolean IsAdMidPagePresent() {
        return false;
    }

    @Override
    public void RemoveAdMidPage() {
    }

    @Override
    public boolean IsContinuePlaying() {
        // Returns false even though no ad ever plays.
        return false;
    }

    @Override
    public void preLoadNextAd(TVK_PlayerVideoInfo videoInfo,
            String definition, int adType, String uin, String loginCookie,
            boolean isVipForHollywood) {
    }

    @Override
    public boolean isPauseState() {
        return false;
    }
    
    @Override
    public boolean isPlayState() {
        return false;
    }
}
