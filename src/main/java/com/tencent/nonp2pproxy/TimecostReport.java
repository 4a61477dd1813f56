/*
 * Exposes native timing figures for DNS, connect, data receive and segment steps, along with the
 * error code, CDN id and play URL. Getters that take an int index select one entry of a
 * per-request series; the valid range is defined natively.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.ITimecostReport;

import pi.IRefObject;

public class TimecostReport extends IRefObject implements ITimecostReport {
	
	public TimecostReport(long nativeRef) {
		super(nativeRef);
	}
	
	@Override
	public native int getDNSTime(int index);
	
	@Override
	public native int getConnectTime(int index);
	
	@Override
	public native int getDataRecvTime(int index);
	
	@Override
	public native int syncTime();
	
	@Override
	public native int getvinfo();
	
	@Override
	public native int getM3U8();	
	
	@Override
	public native int getkey();
	
	@Override
	public native int getTS(int index);
	
	@Override
	public native int getErrorCode(int index);
	
	@Override
	public native String getCDNID();

	@Override
	public native String getPlayURL();
}
