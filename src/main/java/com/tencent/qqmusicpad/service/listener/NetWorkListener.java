/*
 * Turns connectivity broadcasts into disconnect, Wi-Fi or mobile callbacks for registered
 * NetworkChangeInterface objects. The receiver classifies the network through NetworkUtil, and
 * netStateChanged records the state under mLock and posts a numbered delayed message. The handler
 * acts only on the newest message, reading mCurNetState at that moment, so a burst of broadcasts
 * gives one dispatch of the final state. The callback list is static and shared by all instances.
 * register and unRegister attach and detach the receiver and the built-in playerInterface as a
 * pair.
 */
package com.tencent.qqmusicpad.service.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.NetworkUtil;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 网络状态改变监听器
 */
public class NetWorkListener {
	
	/**
	 * A broadcast is dispatched only if no further broadcast arrives within this many
	 * milliseconds.
	 */
	private static final long DelayMillis = 1500;
	
	/**
	 * Number of broadcasts skipped after each registration; CONNECTIVITY_ACTION is sticky, so
	 * registering the receiver delivers the current state at once instead of a change.
	 */
	private static final int  IGNORENUM = 1;
	
	private static final String TAG = "NetWorkListener";
	
	private static ConcurrentLinkedQueue<NetworkChangeInterface> mNetworkChangeInterfaces;
	
	private static final Object mInterfaceLock; 
	
	/**
	 * Counts down in netStateChanged; while above zero, a broadcast updates the state but posts
	 * nothing.
	 */
	private int mIgnoreNum = IGNORENUM;
	
	public final int EVENT_NETWORK_NONE = 0;
	public final int EVENT_NETWORK_DISCONNECT = 1;	//无网络
	public final int EVENT_NETWORK_CONNECT_WIFI = 2;		//WIFI网络
	public final int EVENT_NETWORK_CONNECT_MOBILENET = 3;	//MOBILE网络
	
	private int mCurNetState = EVENT_NETWORK_NONE;	// 当前网络连接模式
	private int mPreNetState = EVENT_NETWORK_NONE;	// 上次网络连接模式
	
    private final Context mContext;
    
    static
    {
    	mNetworkChangeInterfaces = new ConcurrentLinkedQueue<NetworkChangeInterface>();
    	mInterfaceLock = new Object();
    }
    
    public NetWorkListener(Context context)
    {
    	mContext = context;
    }
	
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetWorkListener, filter);
		
		// playerInterface's methods are empty, so adding it changes no behaviour beyond occupying
		// a slot in the shared list.
		registerNetworkChangeInterface(playerInterface);
	}
	
	public void unRegister() {
		unRegisterNetworkChangeInterface(playerInterface);
		try {
			mContext.unregisterReceiver(mNetWorkListener);
			// Resetting the skip count means a later register again ignores its first sticky
			// broadcast.
			synchronized (mLock) {
				// 释放手机注册时保留的一个广播
				mIgnoreNum = IGNORENUM;
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}
	
	/**
	 * 注册网络连接状态变化回调接口
	 * @param nci
	 */
	public static void registerNetworkChangeInterface(NetworkChangeInterface nci)
	{
		try
		{
			synchronized (mInterfaceLock)
			{
				// The contains check under the lock keeps each callback in the list at most once;
				// null is ignored.
				if(nci != null && !mNetworkChangeInterfaces.contains(nci))
					mNetworkChangeInterfaces.add(nci);
			}
		}
		catch(Exception e)
		{
			MLog.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * 注销网络连接状态变化回调接口
	 * @param nci
	 */
	public static void unRegisterNetworkChangeInterface(NetworkChangeInterface nci)
	{
		try
		{
			synchronized (mInterfaceLock)
			{
				if(nci != null && mNetworkChangeInterfaces.contains(nci))
					mNetworkChangeInterfaces.remove(nci);
			}
		}
		catch(Exception e)
		{
			MLog.e(TAG, e.getMessage());
		}
	}

	private BroadcastReceiver mNetWorkListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					MLog.d(TAG, "网络状态已经改变");
					
					if (NetworkUtil.isConnected()) {
						if(NetworkUtil.isWifi()) {
							// 当前网络是Wi-FI链接
							netStateChanged(EVENT_NETWORK_CONNECT_WIFI);
						} else {
							// 当前网络是手机网络连接
							netStateChanged(EVENT_NETWORK_CONNECT_MOBILENET);
						}
					} else {
						// 没有网络
						netStateChanged(EVENT_NETWORK_DISCONNECT);
					}
					
				}
			}

		}
		
	};

	private int mesNum = 0;						// 消息编号
	private final Object mLock = new Object(); // 锁
	
	// 网络状态处理器
    private Handler mNetWorkChangedHandler = new Handler() {

		public void handleMessage(Message msg) {
			synchronized (mLock) {
				try {
					// Example: broadcasts at 0 ms and 1000 ms post messages 1 and 2; at 1500 ms
					// message 1 arrives while mesNum is 2 and is dropped, and at 2500 ms message 2
					// dispatches.
					if (mesNum == msg.what)
						netStateChangedLogic();
				} catch (Exception e) {
					MLog.e(TAG, e);
				}
			}
		}
	};
	
	/**
	 * 网络状态改变主要逻辑
	 * @param netState   网络连接模式
	 */
	private void netStateChanged(int netState) {
		
		synchronized (mLock) {
			if (netState != mCurNetState) {
				// mPreNetState moves only on a real change, so it holds the last state that
				// differed from the current one.
				mPreNetState = mCurNetState;
			}
			
			mCurNetState = netState;
			
			// 去除系统自带的广播
			if (mIgnoreNum <= 0) {
				// Each counted broadcast gets a new number, making every earlier pending message
				// stale.
				mesNum++;	
				
				// 当前网络状态更新
				mNetWorkChangedHandler.sendEmptyMessageDelayed(mesNum, DelayMillis);

			} else {
				mIgnoreNum--;
			}
		}
	}
	
	private void netStateChangedLogic() {
		// Dispatch runs even when the state equals the one last dispatched, and EVENT_NETWORK_NONE
		// falls to default and notifies no one.
		switch (mCurNetState) {
		case EVENT_NETWORK_DISCONNECT:
			Event_NetWorkDisConnect();
			break;
		case EVENT_NETWORK_CONNECT_WIFI:
			Event_ConnectWifi();
			break;
			
		case EVENT_NETWORK_CONNECT_MOBILENET:
			Event_ConnectMobileNet();
			break;
			
		default:
			break;
		}
	}
	
	private void Event_NetWorkDisConnect()
	{
		MLog.d(TAG, "ERROR NET");
		
		try
		{
			// The handler calls this while holding mLock, so the lock order is mLock then
			// mInterfaceLock; code taking both must keep that order.
			synchronized (mInterfaceLock)
			{
				for(NetworkChangeInterface nci:mNetworkChangeInterfaces)
				{
					nci.onNetworkDisconnect();
				}
			}
		}
		catch(Exception e)
		{
			MLog.e(TAG, e.getMessage());
		}
	}
	
	private void Event_ConnectWifi()
	{
		MLog.d(TAG, "Connect Wifi");
		
		try
		{
			synchronized (mInterfaceLock)
			{
				for(NetworkChangeInterface nci:mNetworkChangeInterfaces)
				{
					nci.onConnectWiFi();
				}
			}
		}
		catch(Exception e)
		{
			MLog.e(TAG, e.getMessage());
		}
	}
	
	private void Event_ConnectMobileNet()
	{
		MLog.d(TAG, "Connect 3G/2G");
		
		try
		{
			synchronized (mInterfaceLock) {
				for (NetworkChangeInterface nci : mNetworkChangeInterfaces) {
					nci.onConnectMobile();
				}
			}
		} catch (Exception e) {
			MLog.e(TAG, e.getMessage());
		}
	}

	private NetworkChangeInterface playerInterface = new NetworkChangeInterface() {

		@Override
		public void onNetworkDisconnect() {
		}

		@Override
		public void onConnectWiFi() {
		}

		@Override
		public void onConnectMobile() {
		}
	};
}
