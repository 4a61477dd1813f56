/*
 * Adapts a VideoInfo to IGetvinfoResult: success, error code, fragment count and clip XML are
 * fixed values, and the remaining getters read from the wrapped VideoInfo. A null VideoInfo makes
 * those delegating getters throw.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import com.tencent.httpproxy.IGetvinfoResult;

public class GetvinfoResult implements IGetvinfoResult{

	
	
	@Override
    public boolean isSuccess() {
	    return true;
    }

	@Override
    public int getErrorCode() {
	    return 0;
    }

	@Override
    public int getFragmentCount() {
	    return 0;
    }

	@Override
    public String getClipMp4Xml() {
	    return null;
    }

	@Override
    public long getFileSize() {
		return mVInfo.getFileSize();
    }

	@Override
    public int getProgType() {
	    return mVInfo.getType();
    }

	@Override
    public int getPaych() {
	    return mVInfo.getPayCh();
    }

	@Override
    public int getDuration() {
	    // The cast drops any fractional part or high bits of the duration.
	    return (int)mVInfo.getDuration();
    }

	@Override
    public int getDownloadType() {
	    return mVInfo.getDownloadType();
    }

	@Override
    public String getCDNID() {
	    // The numeric CDN id is returned as its decimal string.
	    return String.valueOf(mVInfo.getFirstCdnId());
    }

	@Override
    public String getPlayURL() {
	    return mVInfo.getPlayUrl();
    }

	@Override
    public int getVideoFormat() {
	    return mVInfo.getVideoType();
    }
	
	
	@Override
	public String getXml() {
		return mVInfo.getXml();
	}

	/**
	 * Package-private and set only by the constructor.
	 */
	VideoInfo mVInfo;
	public GetvinfoResult(VideoInfo vi) {
		mVInfo = vi;
		
    }
	
	
}
