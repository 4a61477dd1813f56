/*
 * Ends the current process once it has run long enough in power-save mode, and can schedule a
 * request to restore the client. setEnabled starts a clock that calls the listener every 30
 * seconds. The listener checks isSuicideTime, then tries, in order, to hand a SUICIDE_TIME event
 * to the client, to get a veto through the registered handler, and finally calls System.exit(0).
 * All state is static and is set through setEnabled, setTimespan and setSuicideHandler;
 * vetoCurSuicide cancels only the current round.
 */
package com.tencent.wns.service;

import android.os.Process;
import android.os.RemoteException;

import com.tencent.wns.data.Const.Event;
import com.tencent.wns.data.Const.Extra;
import com.tencent.wns.data.Const.Tag;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import va.Clock;
import va.ClockEvent;
import va.OnClockListener;

public class WnsSuicide {
	/**
	 * 30,000 ms, used both as the first delay and as the repeat period.
	 */
	private static final long INTERVAL_CHECK_SUICIDE = 30 * 1000;
	private static IRemoteCallback SUICIDE_HANDLER = null;

	private static Clock SUICIDE_CLOCK = null;
	private static boolean SUICIDE_ENABLED;
	private static boolean SUICIDE_CUR_VETO;
	private static long SUICIDE_TIMESPAN = Extra.DefSuicideTimespan;

	/**
	 * 检查自杀的时间间隔到啦，回调函数。
	 * 
	 */
	private static OnClockListener SUICIDE_CLOCK_LISTENER = new OnClockListener() {
		@Override
		public boolean onClockArrived(ClockEvent paramClockEvent) {
			if (isSuicideTime()) {
				if (WnsNotify.sendEvent(Event.SUICIDE_TIME, Process.myPid())) {
					// 已通知 WnsClient
				} else if (isVetoCurSuicide()) {
					// 逃过一劫
				} else {
					// 没人管了，简单粗暴的自杀
					System.exit(0);
				}
			}
			return true;
		}
	};

	/**
	 * 是否走到了该自杀的时候
	 * 
	 * @return true - 该自杀啦
	 */
	public static boolean isSuicideTime() {

		if (!SUICIDE_ENABLED) {
			return false;
		}

		// Both conditions must hold. With the default 43,200,000 ms, an uptime of 50,000,000 ms in
		// power-save mode returns true, while the same uptime outside power save returns false.
		if (WnsGlobal.startupTimespan() > SUICIDE_TIMESPAN
				&& WnsGlobal.isPowerSave()) {
			return true;
		}

		return false;
	}

	/**
	 * 是否否掉本次的自杀
	 * 
	 * @return true - 逃脱成功啦
	 */
	private static boolean isVetoCurSuicide() {
			// Reset first so a veto from an earlier round cannot carry over. The flag is read
			// right after onRemoteCallback returns, so only a vetoCurSuicide() made before then
			// counts; a null handler or a RemoteException leaves it false, which leads to exit.
			SUICIDE_CUR_VETO = false;
		if (SUICIDE_HANDLER != null) {
			try {
				RemoteData.SuicideResult result = new RemoteData.SuicideResult();
				result.setResult(0);
				SUICIDE_HANDLER.onRemoteCallback(result.toBundle());
			} catch (RemoteException e) {
			}
		}

		return SUICIDE_CUR_VETO;
	}

	/**
	 * 远程容灾，如果该进程死掉了 必须有人出来工作..
	 * 
	 * @param millis
	 *            多少毫秒之后
	 */
	public static void rescueClient(long millis) {

		// A zero or negative delay falls back to 10,000 ms.
		final long time = (millis > 0) ? millis : 10 * 1000;

		Thread reborn = new Thread(new Runnable() {
			@Override
			public void run() {
				WnsLog.e(Tag.Service, "Client will be Restored in " + millis
						+ " ms");

				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
				}

				WnsNotify.sendReborn();
			}
		}, "Wns.Client.Rescuer");

		// A daemon thread, so the waiting thread does not keep the process alive; an interrupt
		// cuts the wait short and sends the reborn notice early.
		reborn.setDaemon(true);
		reborn.start();
	}

	/**
	 * 设置启动是否自杀
	 * 
	 * @param enabled
	 *            是否允许
	 */
	public final static void setEnabled(boolean enabled) {
		SUICIDE_ENABLED = enabled;

		// Cancel any earlier clock so repeated calls do not stack timers; when enabled is false,
		// this cancel is what stops the checks.
		if (SUICIDE_CLOCK != null) {
			Clock.cancelClock(SUICIDE_CLOCK);
		}

		if (enabled) {
			SUICIDE_CLOCK = Clock.startClock(
					INTERVAL_CHECK_SUICIDE, INTERVAL_CHECK_SUICIDE,
					SUICIDE_CLOCK_LISTENER);

			WnsLog.v(Tag.Service, "Suicide Clock Enabled :) ");
		}
	}

	public static void setSuicideHandler(IRemoteCallback suicideHandler) {
		SUICIDE_HANDLER = suicideHandler;
	}

	/**
	 * 设置启动多久之后自杀
	 * 
	 * @param timespan
	 *            毫秒
	 */
	public final static void setTimespan(long timespan) {
		SUICIDE_TIMESPAN = timespan;
	}

	public static void vetoCurSuicide() {
		SUICIDE_CUR_VETO = true;
	}
}
