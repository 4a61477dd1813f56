// Stand-in for the TVK video player's controller listener over the local player (uicontroller.PlayerListenerAdapter): the overlay's clicks and questions answered by the player, and the controller's state.
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.MotionEvent;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;

class PlayerListenerAdapter implements UIControllerListener {
    final UIController controller;

    PlayerListenerAdapter(UIController controller) {
        this.controller = controller;
    }

    /** The SDK's controller click listener declares no calls, so the clicks below that leave the player or full
     * screen tell the app nothing. */
    @Override
    public void exitFullScreen() {
    }

    /** No click response is named in this SDK's settings, so none is acted on. */
    @Override
    public void UIClickResponse(UIconfig.RESPANSESTATE state) {
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public RECOMMANDSTATE getRecommandState() {
        return controller.getmRecommadState();
    }

    @Override
    public void setNeedShow(RECOMMANDSTATE state) {
        controller.setmRecommadState(state);
    }

    @Override
    public void preLoading() {
        controller.getRecommand();
    }

    @Override
    public VideoInfoUI getVideoInfoUI() {
        return controller.mVideoInfoUI;
    }

    @Override
    public void prepareDlnaOnClick() {
        controller.startDlna();
    }

    @Override
    public void changeDlnaDeviceOnClick() {
        controller.startDlna();
    }

    @Override
    public void stopDlnaByCancel() {
        controller.deallocDlna();
    }

    @Override
    public boolean isHaveDlnaDecive() {
        return controller.mDlnaManager != null && controller.mDlnaManager.isHasDevice();
    }

    @Override
    public String getDlnaDeviceName() {
        return controller.mDlnaDevice != null ? controller.mDlnaDevice.getName() : "";
    }

    /** The player here draws no bullet comments, so their switches do nothing. */
    @Override
    public void startDanmuOnClick(boolean star) {
    }

    /** The player here is not told a scale by its controller, so nothing is set. */
    @Override
    public void setVideoScaleParam(int vw, int vh, float aspectRatio) {
    }

    @Override
    public void fullScreenOnClick() {
    }

    @Override
    public long getPlayPostion() {
        return controller.mMediaPlayer != null ? controller.mMediaPlayer.getCurrentPostion() : 0L;
    }

    @Override
    public EpisodeInfo getEpisodeInfo() {
        return controller.getmEpisodeInfo();
    }

    /** The controller has no way here to open another video on the player, so nothing is reopened. */
    @Override
    public void reOpen(int playMode, String vid, String cid, TVK_NetVideoInfo.RecommadInfo clipInfo) {
    }

    @Override
    public void seekPlayOnClick(int videoPosition) {
        if (controller.mMediaPlayer != null) {
            controller.mMediaPlayer.seekTo(videoPosition);
        }
    }

    @Override
    public void startPlayOnClick(boolean continuePlay) {
        if (controller.mMediaPlayer == null) {
            return;
        }
        if (continuePlay) {
            controller.mMediaPlayer.start();
        } else {
            controller.mMediaPlayer.pause();
        }
    }

    /** The player here captures no images, so nothing is saved. */
    @Override
    public void CaptureImage(String path, String title) {
    }

    @Override
    public RecommendInfo getRecommendInfo() {
        return controller.getmRecommendInfo();
    }

    @Override
    public int getTryTime() {
        return controller.mTryTime;
    }

    @Override
    public long getTotlePlayTime() {
        return controller.mMediaPlayer != null ? controller.mMediaPlayer.getDuration() : 0L;
    }

    @Override
    public void startDanmu() {
    }

    @Override
    public void stopDanmu() {
    }

    /** Only a DLNA device has a volume the controller sets; the local player has none. */
    @Override
    public int getDlnaVolume() {
        return 0;
    }

    @Override
    public void setDlnaVolume(int volume) {
    }

    /** The player here is not turned by its controller, so nothing is set. */
    @Override
    public void setXYaxis(int drect) {
    }

    @Override
    public String getVid() {
        return controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getVid() : null;
    }

    @Override
    public String getVideoTitle() {
        return controller.mVideoInfoUI != null ? controller.mVideoInfoUI.getTitle() : null;
    }

    @Override
    public void quitPlayer() {
    }

    @Override
    public void replayJump() {
        if (controller.mMediaPlayer != null) {
            controller.mMediaPlayer.seekTo(0);
            controller.mMediaPlayer.start();
        }
    }

    @Override
    public void tryPlay() {
        controller.mIsTryPlay = true;
        if (controller.mMediaPlayer != null) {
            controller.mMediaPlayer.start();
        }
    }
}
