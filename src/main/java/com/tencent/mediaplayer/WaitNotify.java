package com.tencent.mediaplayer;

/**
 * Lets a player thread wait until another thread wakes it (play, seek, stop). A wake that comes
 * while nobody waits is not kept.
 */
public class WaitNotify {

	private final Object mLock = new Object();
	private boolean mWaiting = false;

	/** Blocks until doNotify is called or the thread is interrupted. */
	public void doWait() {
		synchronized (mLock) {
			mWaiting = true;
			try {
				mLock.wait();
			} catch (InterruptedException e) {
				// stop, reset and release interrupt the player threads: the wait ends and the
				// thread reads the new state.
			} finally {
				mWaiting = false;
			}
		}
	}

	public void doNotify() {
		synchronized (mLock) {
			mLock.notifyAll();
		}
	}

	public boolean isWaiting() {
		synchronized (mLock) {
			return mWaiting;
		}
	}
}
