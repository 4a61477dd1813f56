/*
 * Callback contract handed to the controller view; UIController keeps two implementations and
 * builds its ControllerView with one of them. Through it the view reports clicks, touches and
 * full-screen exits, reads video, episode, recommendation, trial and DLNA state, and asks for
 * actions. Those actions include seeking, starting or reopening playback with another vid,
 * capturing an image, changing DLNA volume or device, and quitting.
 */
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.view.MotionEvent;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.config.UIconfig;
import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.recommend.RecommendInfo;

public interface UIControllerListener {
	
	/**
	 * UIController starts at NO_REQUEST and moves to REQUESTING when getRecommand sends a request;
	 * setNeedShow takes one of these values.
	 */
	public static enum RECOMMANDSTATE{
		NO_REQUEST,
		REQUESTING,
		REQUEST_END,
		NEED_REQUEST,
		JUST_NEED_SHOW;
	}

	public void exitFullScreen();
	public void UIClickResponse(UIconfig.RESPANSESTATE state);
	public boolean onTouch(MotionEvent event);
	public RECOMMANDSTATE getRecommandState();
	public void setNeedShow(RECOMMANDSTATE state);
	public void preLoading();
	public VideoInfoUI getVideoInfoUI();
	public void prepareDlnaOnClick();
	public void changeDlnaDeviceOnClick();
	public void stopDlnaByCancel();
	public boolean isHaveDlnaDecive();
	public String getDlnaDeviceName();
	public void startDanmuOnClick(boolean star);
	public void setVideoScaleParam(int vw, int vh, float aspectRatio);
	public void fullScreenOnClick();
	public long getPlayPostion();
	public EpisodeInfo getEpisodeInfo();
	public void reOpen(int playMode, String vid, String cid,
			TVK_NetVideoInfo.RecommadInfo clipInfo);
	public void seekPlayOnClick(int videoPosition);
	public void startPlayOnClick(boolean continuePlay);
	public void CaptureImage(String path, String title);
	public RecommendInfo getRecommendInfo();
	public int getTryTime();
	public long getTotlePlayTime();
	public void startDanmu();
	public void stopDanmu();
	public int getDlnaVolume();
	public void setDlnaVolume(int volume);
	public void setXYaxis(int drect);
	public String getVid();
	public String getVideoTitle();
	public void quitPlayer();
	public void replayJump();
	public void tryPlay();
	
}
