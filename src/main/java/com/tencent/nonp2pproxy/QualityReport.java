/*
 * Reads native quality counters, such as prepare time, CGI and CDN error counts and CDN speed,
 * through a native reference held by IRefObject.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.IQualityReport;

import pi.IRefObject;

public class QualityReport extends IRefObject implements IQualityReport {
	
	public QualityReport(long nativeRef) {
		super(nativeRef);
	}
	
	@Override
	public native int getPrepareTime();
	
	/**
	 * Implemented in Java, not natively, and always returns an empty string.
	 */
	@Override
	public String getStateInfo() {
		return "";
	}
	
	@Override
	public native int getCGIHttpErrors();
	
	@Override
	public native int getCGINetErrors();
	
	@Override
	public native int getCGIServerErrors();
	
	@Override
	public native int getFirstArrivalTime();

	@Override
	public native int getCDNSpeed();
	
	@Override
	public native int getCDNHttpErrors();
	
	@Override
	public native int getCDNNetErrors();
}
