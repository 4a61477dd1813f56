/*
 * Keeps a process-wide map of named time windows and persists the whole map to client preferences
 * as one encoded string, so timers survive a restart. The single instance reads the stored map
 * once, at class initialisation. Each add, and each removal that changes the map, rewrites the
 * stored value. Callers poll notifyTimers to learn which windows are open and which have passed;
 * passed ones are dropped. Ids ending in "*" work as prefix patterns for removal and lookup.
 */
package com.tencent.wns.timer;

import android.text.TextUtils;

import com.tencent.base.codec.StringCodec;
import com.tencent.base.util.SerializationUtil;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.client.prefs.ClientPrefs;

import java.io.IOException;
import java.io.OptionalDataException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定时器中心，实现timer的持久化存储和重加载
 */
public class WnsTimerCenter {
	
    private static final String TAG = "WnsTimerCenter";

	/**
	 * Created eagerly, so the stored timers are loaded when the class initialises.
	 */
	private static WnsTimerCenter instance = new WnsTimerCenter();
	private ConcurrentHashMap<String, WnsTimer> timers = new ConcurrentHashMap<String, WnsTimer>();

	private WnsTimerCenter() {
		loadFromPrefs();
	}

	public static WnsTimerCenter getInstance() {
		return instance;
	}

	/**
	 * 从持久化存储中加载数据
	 */
	private void loadFromPrefs() {
		// The same preference key is written by saveToPrefs; a missing key yields the empty
		// default, which skips decoding and leaves the map empty.
		String base64Timers = ClientPrefs.getString("WnsTimerCenter", "");
		if (!TextUtils.isEmpty(base64Timers)) {
			deserializeTimers(base64Timers);
		}
	}

	/**
	 * When serializeTimers returns null, as it does for an empty map, the stored key is removed
	 * rather than written as an empty value.
	 */
	private void saveToPrefs() {
		String base64Timers = serializeTimers();
		if (!TextUtils.isEmpty(base64Timers)) {
			ClientPrefs.putString("WnsTimerCenter", base64Timers)
					.commit();
		} else {
			ClientPrefs.remove("WnsTimerCenter")
					.commit();
		}
	}

	private String serializeTimers() {
		if(timers.isEmpty()) {
			return null;
		}
		String base64Timers = null;
		byte[] serializedData;
		try {
			serializedData = SerializationUtil.serialize(timers);
			if (serializedData != null) {
				base64Timers = StringCodec.encode(serializedData);
			}
		} catch (java.io.IOException e) {
            WnsLog.e(TAG, "", e);
		}
		return base64Timers;
	}

	private void deserializeTimers(String base64Timers) {
		try {
			byte[] serializedData = StringCodec.decode(base64Timers);
			if (serializedData != null) {
				ConcurrentHashMap<String, WnsTimer> serializableTimer = (ConcurrentHashMap<String, WnsTimer>) SerializationUtil.deserialize(serializedData);
				// An empty or undecodable stored map leaves the current map in place; decode
				// errors are only logged.
				if(serializableTimer != null && serializableTimer.size()>0) {
					timers = serializableTimer;
				}
			}
		} catch (OptionalDataException e) {
            WnsLog.e(TAG, "", e);
		} catch (ClassNotFoundException e) {
            WnsLog.e(TAG, "", e);
		} catch (java.io.IOException e) {
            WnsLog.e(TAG, "", e);
		}
	}

	/**
	 * Stores the timer and returns 0, replacing any timer with the same id. It returns -1 for an
	 * empty id, a start not before the end, or an end already past; for example, start 1000 with
	 * end 1000 fails.
	 */
	public synchronized int addTimer(String timerId, long window_start_in_millis, long window_end_in_millis, boolean checkNetwork) {
		if (TextUtils.isEmpty(timerId)) {
			return -1;
		}
		if (window_start_in_millis >= window_end_in_millis) {
			return -1;
		}
		/**
		 * 结束时间不可以小于当前时间
		 */
		if (window_end_in_millis <= System.currentTimeMillis()) {
			return -1;
		}

		WnsTimer timer = new WnsTimer(timerId, window_start_in_millis,
				window_end_in_millis, checkNetwork);
		timers.put(timerId, timer);
		saveToPrefs();
		return 0;
	}

	/**
	 * 删除定时器。以*结尾时删除具有相同前缀的定时器。
	 */
	public synchronized int removeTimer(String timerId) {
		if (TextUtils.isEmpty(timerId)) {
			return 0;
		}
		// For example, "sync*" removes every id beginning with "sync" and returns how many were
		// removed. A bare "*" gives an empty prefix, which removes nothing and returns 0.
		if (timerId.endsWith("*")) {
			return removeTimersWithPrefix(timerId.substring(0,
					timerId.length() - 1));
		}
		WnsTimer timer = timers.remove(timerId);
		if (timer != null) {
			saveToPrefs();
		}
		return timer == null ? -1 : 0;
	}

	/**
	 * 删除具有相同前缀的定时器
	 */
	public synchronized int removeTimersWithPrefix(String prefix) {
		if (TextUtils.isEmpty(prefix)) {
			return 0;
		}
		int removed = 0;
		// ConcurrentHashMap iterators allow removal through the map during the walk without
		// throwing.
		Iterator<String> keySetIterator = timers.keySet().iterator();
		while (keySetIterator.hasNext()) {
			String key = keySetIterator.next();
			if (key.startsWith(prefix)) {
				WnsTimer timer = timers.remove(key);
				if (timer != null) {
					removed++;
				}
			}
		}
		if (removed > 0) {
			saveToPrefs();
		}
		return removed;
	}

	/**
	 * Window bounds are inclusive. With now at 5000, a timer from 1000 to 5000 is reported as open
	 * and kept. One ending at 4000 is removed and reported with isOutOfBounds true. One starting
	 * at 6000 is skipped. Returns the number of callbacks made.
	 */
	public synchronized int notifyTimers(TimerListener listener) {
		if (listener == null) {
			return -1;
		}
		long now_in_millis = System.currentTimeMillis();
		int notify_count = 0;
		boolean hasOutofDate = false;
		Collection<WnsTimer> timerValueSet = timers.values();
		Iterator<WnsTimer> iterator = timerValueSet.iterator();
		while (iterator.hasNext()) {
			WnsTimer timer = iterator.next();
			if ((now_in_millis >= timer.start)
					&& (now_in_millis <= timer.end)) {
				listener.onTime(timer.id, false, timer.wifiOnly);
				notify_count++;
			} else if (now_in_millis > timer.end) {
				// The timer is removed before the callback, so hasTimer called inside onTime no
				// longer finds it.
				timers.remove(timer.id);
				listener.onTime(timer.id, true, timer.wifiOnly);
				notify_count++;
				hasOutofDate = true;
			}
		}
		if (hasOutofDate) {
			saveToPrefs();
		}
		return notify_count;
	}

	public synchronized boolean hasTimer(String timerId) {
		if (TextUtils.isEmpty(timerId)) {
			return false;
		}
		if(timerId.endsWith("*")) {
			// A bare "*" gives an empty prefix, which matches every key, so the result is true
			// whenever any timer exists.
			return hasTimerWithPrefix(timerId.substring(0, timerId.length() - 1));
		}
		return containsTimer(timerId);
	}
	
	private boolean hasTimerWithPrefix(String prefix) {
		Iterator<String> keySetIterator = timers.keySet().iterator();
		while (keySetIterator.hasNext()) {
			String key = keySetIterator.next();
			if (key.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
	
	private boolean containsTimer(String timerId) {
		return timers.containsKey(timerId);
	}

	public interface TimerListener {
		public void onTime(String timerId, boolean isOutOfBounds,
				boolean hasWifi);
	}

}
