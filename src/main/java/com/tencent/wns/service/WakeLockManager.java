package com.tencent.wns.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.tencent.base.os.HandlerThreadEx;
import com.tencent.wns.debug.WnsLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide singleton. Each acquire posts a delayed message whose what is the token, and either
 * that message firing or release(token) releases the lock once.
 */
public class WakeLockManager implements Handler.Callback {
	public static final String TAG = "WakeLockManager";
	public static final int NOT_A_MSG = -1;

	// 锁自动释放的时间
	public static final long WAKE_LOCK_LIFE_ONE_SEC = 1000L;
	
	private static WakeLockManager instance = new WakeLockManager();
	
	private volatile PowerManager.WakeLock mWakeLock = null;

	private HandlerThreadEx thread;
	
	private AtomicInteger what = new AtomicInteger(0);	

	private final Set<Integer> pending = Collections.synchronizedSet(new HashSet<Integer>());
	
	private WakeLockManager() {
		if (thread == null) {
			thread = new HandlerThreadEx(TAG, false, this);
		}
	}
	
	public static WakeLockManager getInstance() {
		return instance;
	}
		
	/**
	 * Synchronized so concurrent first calls create a single lock, which is then reused. A null
	 * context leaves it unset.
	 */
	private synchronized void aquireRealLock(Context context) {
		try {
			if (context != null && mWakeLock == null) {
				Context appContext = context.getApplicationContext();
				PowerManager powermanager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
				mWakeLock = powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
			}
		} catch (Exception e) {
			WnsLog.e(TAG, "instance exception", e);
			mWakeLock = null;
		}
	}

	private void realRelease() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			try {
				mWakeLock.release();					
			} catch (Exception e) {
				WnsLog.e(TAG, "wakeLock realRelease failed", e);
				mWakeLock = null;
			}
		}	
	}

	/**
	 * 
	 * @param time delay in milliseconds after which the lock is released automatically
	 * @return Token for wake lock. You should save this token for futher release() operation. 
	 */
	public int acquire(Context context, long time) {
		int ret = NOT_A_MSG;
		aquireRealLock(context);
		if (mWakeLock != null) {
			// Android wake locks are reference counted by default, so every acquire needs exactly
			// one matching release.
			mWakeLock.acquire();
			
			// Tokens start at 1, so they differ from NOT_A_MSG (-1).
			ret = what.incrementAndGet();
			pending.add(ret);
			thread.getHandler().sendEmptyMessageDelayed(ret, time);
			
			WnsLog.i(TAG, "wakeLock seq=" + ret + " acquired");
		}
		
		return ret;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == NOT_A_MSG) {
			return false;
		}

		if (pending.remove(msg.what)) {
			realRelease();
			WnsLog.i(TAG, "wakeLock seq=" + msg.what + " released");
		}
		return true;
	}
	
	
	/**
	 * 
	 * @param token The token returned by acquire().
	 */
	public void release(int token) {
		// If the timeout already fired, the token is no longer pending, and the lock is not released a second
		// time.
		if (token != NOT_A_MSG && pending.remove(token)) {
			thread.getHandler().removeMessages(token);			
			realRelease();
			WnsLog.i(TAG, "wakeLock seq=" + token + " released");
		}
	}
}
