/*
 * Exposes the native result of a video info request through read-only native getters, such as
 * success, error code, format, size, duration, XML payloads and play URL. The object wraps a
 * native reference held by IRefObject and offers no setters.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.IGetvinfoResult;

import pi.IRefObject;

public class GetvinfoResult extends IRefObject implements IGetvinfoResult {
	
	protected GetvinfoResult(long nativeRef) {
		super(nativeRef);
	}
	
    /**
     * Converts a generic IRefObject into a typed GetvinfoResult on the native side, without
     * calling the protected constructor.
     */
    public static native GetvinfoResult fromRefObject(IRefObject input);
		
	@Override
	public native boolean isSuccess();

	@Override
	public native int getErrorCode();
	
	@Override
	public native int getVideoFormat();
	
	@Override
	public native long getFileSize();
	
	@Override
	public native int getDuration();
	
	@Override
	public native String getXml();

	@Override
	public native String getClipMp4Xml();

	@Override
	public native int getFragmentCount();
	
	@Override
	public native int getPaych();

	@Override
	public native String getCDNID();
		
	@Override
	public native int getDownloadType();

	@Override
	public native int getProgType();

	@Override
	public native String getPlayURL();
}
