package com.tencent.qqlive.mediaplayer.videoad;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;

import java.util.List;

/** [功能说明]定义 视频广告 基本操作的接口 */
public interface IVideoAdBase {

	/**
	 * Values passed as adType to loadAd and preLoadNextAd.
	 */
	int AD_TYPE_LOADING = 1;
	int AD_TYPE_PAUSEING = 2;
	
	/**
	 * 视频广告 加载
	 * @param videoInfo 需要的vid内容
	 */
	public void loadAd(TVK_PlayerVideoInfo videoInfo,
                            String definition,
                            int adType,
                            String uin,
                            String loginCookie,
                            boolean isVipForHollywood);
	
	/**
	 * 设置 视频广告播放 回调接口
	 * @param lis VideoAdListener
	 */
	public void setVideoAdListener(VideoAdListener lis);
	
	/** 开始 视频广告 */
	public void startAd();
	/** 暂停 视频广告 */
	public void pauseAd();
	/** 恢复 视频广告 */
	public void resumeAd();
	
	/** 由Surface Destroy时 关闭广告显示surface */
	public void CloseAdVideoBySurfaceDestroy();
	
	public void CloseAd();
	public void release();
	public void SkipAd();
	
	public void OnSurfaceCreate();
	public int getViewID();
	
	/** 是否有广告中插页*/
	public boolean IsAdMidPagePresent();
	
	/** 删除广告中插页 */
	public void RemoveAdMidPage();
	
	/** 广告为中插 时 继续播放正片 */
	public boolean IsContinuePlaying();
	
	public void preLoadNextAd(TVK_PlayerVideoInfo videoInfo, String definition,
			int adType, String uin, String loginCookie, boolean isVipForHollywood);
	
	public boolean isPauseState();
	
	public boolean isPlayState();
	
	/** [功能说明]定义 视频广告 播放回调接口 */
	public interface VideoAdListener{
		/** 成功 请求视频广告
		 * @param urls 广告URL数组
		 * @param type 广告类型 */
		void OnReceivedAd(List<String> urls, int type, int adfront);
		/** 视频广告 获取失败 */
		void OnGetAdError(int error_code);
		/** 播放时 返回错误 */
		void OnPlayAdError(int error_code, int type);
		/** 点击 返回键*/
		void OnReturnClick(int type);
		/** 点击 进入全屏*/
		void OnFullScreenClick();
		/** 点击 退出全屏*/
		void OnExitFullScreenClick();
		/** 点击 热区跳转详情*/
		void OnClickDetail();
		/** Surface 是否已经建立*/
		boolean IsSurfaceReady(int type);
		/** 是否需要 视频广告显示*/
		boolean IsNeedPlayAd(int type);
		/** 缓冲完成, 开始播放视频广告 时 回调*/
		void OnAdPrepared();
		/** 视频广告 播放完成*/
		void OnAdCompletion(int type);
		/** 视频广告下载 完成*/
		void OnAdDownloadDone();
		/** 点击 跳过广告*/
		void OnClickSkip(int type, boolean done_download, boolean open_full);
	}
}
