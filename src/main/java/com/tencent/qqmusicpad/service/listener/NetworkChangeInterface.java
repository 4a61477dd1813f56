package com.tencent.qqmusicpad.service.listener;

/**
 * 播放器网络连接变化的接口
 */
public interface NetworkChangeInterface {
	/**
	 * 断网
	 */
	public void onNetworkDisconnect();
		
	/**
	 * Wi-Fi网络变化连接
	 */
	public void onConnectWiFi();
		
	/**
	 * 手机网络变化连接
	 */
	public void onConnectMobile();
}
