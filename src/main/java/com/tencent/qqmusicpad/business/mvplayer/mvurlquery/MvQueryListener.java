package com.tencent.qqmusicpad.business.mvplayer.mvurlquery;

import com.tencent.qqmusic.video.mvinfo.MvInfo;

/**
 * MV播放信息查询及终端状态接口
 */
public interface MvQueryListener {

	/**
	 * @param mvInfo
	 */
	void onMvQuerySuccess(MvInfo mvInfo);

	/**
	 * 
	 * @param mvInfo
	 * @param errorCode
	 */
	void onMvQueryFail(MvInfo mvInfo, int errorCode);

    /**
     * 取消
     */
    void onMvQueryCancel();

	/**
	 * @param progress
	 */
	void onMvQueryProgress(int progress);
}
