/*
 * Collects timing statistics for named profilers in a lazily created singleton. Profiler.end
 * reports each measured duration to updateTimeSpend, which keeps a per-id map holding an Integer
 * invokeCount and a Double totalTime; the average methods divide one by the other.
 * showProfilerData adds average and id entries to each map, sorts the maps by average from slowest
 * to fastest and logs them. profilerPool separately caches one Profiler per id for getProfiler.
 */
package com.tencent.qqmusicpad.business.local.mediascan;

import com.tencent.qqmusicpad.AppContainer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

public class ProfileManager extends AppContainer {

	private static final String TAG = "Global";
	private static volatile ProfileManager instance;
	private ConcurrentHashMap<String, Profiler> profilerPool = new ConcurrentHashMap<String, Profiler>();
	/**
	 * Maps each profiler id to its statistics map. An entry exists only after the first
	 * updateTimeSpend call for that id.
	 */
	private ConcurrentHashMap<String, HashMap<String, Object>> profilerDataList = new ConcurrentHashMap<String, HashMap<String, Object>>();

	private ProfileManager() {
	}

	/**
	 * Double-checked creation; the field is volatile.
	 */
	public static ProfileManager getInstance() {
		if (instance == null) {
			synchronized (ProfileManager.class) {
				if (instance == null) {
					instance = new ProfileManager();
				}
			}
		}
		return instance;
	}

	public double getAverageTimeSpend(String profileId) {
		HashMap<String, Object> profileData = this.profilerDataList.get(profileId);
		return getProfileData(profileId, profileData);
	}

	/**
	 * Precondition: data holds both keys. An id that was never recorded gives null data, and the
	 * first get throws. invokeCount starts at 1, so the division never divides by zero; a total of
	 * 200.0 over 2 calls gives 100.0.
	 */
	public double getProfileData(String profileId, HashMap data) {
		int invokeCount = (Integer) data.get("invokeCount");
		double totalTime = (Double) data.get("totalTime");
		return totalTime / (double) invokeCount;
	}

	public double getAvarageTimeSpend(Profiler instance) {
		return this.getAverageTimeSpend(instance.getId());
	}

	/**
	 * The check and the put are one atomic step, so two threads asking for one id get the same
	 * Profiler.
	 */
	public Profiler getProfiler(String id) {
		if (this.profilerPool.get(id) != null) {
			return this.profilerPool.get(id);
		}
		Profiler p = new Profiler().setId(id);
		Profiler existing = this.profilerPool.putIfAbsent(id, p);
		return existing != null ? existing : p;
	}

	public void showProfilerData() {
		Logger.i(TAG, "\u6027\u80fd\u6d4b\u8bd5\u6570\u636e:\u5f00\u59cb");
		List<HashMap<String, Object>> sortList = new ArrayList<HashMap<String, Object>>(this.profilerDataList.size());
		// called through AbstractMap so the plain Map keySet() is used
		Iterator<String> keySets = ((AbstractMap<String, HashMap<String, Object>>) this.profilerDataList).keySet().iterator();
		try {
			// Each map is modified in place, so the average and id keys stay in the stored
			// statistics afterwards.
			while (keySets != null && keySets.hasNext()) {
				String key = keySets.next();
				HashMap<String, Object> profList = this.profilerDataList.get(key);
				double total_time = ((Double) profList.get("totalTime")).doubleValue();
				int invoke_time = ((Integer) profList.get("invokeCount")).intValue();
				profList.put("average", total_time / (double) invoke_time);
				profList.put("id", key);
				sortList.add(profList);
			}
		} catch (ConcurrentModificationException e) {
			Logger.e(TAG, "showProfilerData ConcurrentModificationException");
			e.printStackTrace();
		}
		Collections.sort(sortList, new Comparator<HashMap<String, Object>>() {

			@Override
			public int compare(HashMap<String, Object> data1, HashMap<String, Object> data2) {
				// Reading data2 into o1 reverses the order. With averages 3.0 and 10.0, comparing
				// the 3.0 map with the 10.0 map returns 1, so 10.0 sorts first. Null or NaN
				// averages compare as equal.
				Double o1 = (Double) data2.get("average");
				Double o2 = (Double) data1.get("average");
				if (o1 == null || o2 == null || o1.isNaN() || o2.isNaN()) {
					return 0;
				}
				if (o1 > o2) {
					return 1;
				} else if (o1 < o2) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		for (HashMap<String, Object> data : sortList) {
			Logger.i(TAG, data.get("id") + " \uff1a (" + data.get("invokeCount") + "," + data.get("average") + ")");
		}
		Logger.i(TAG, "\u6027\u80fd\u6d4b\u8bd5\uff1a\u7ed3\u675f");
	}

	/**
	 * Adds one call and its time to the pid's totals. The read-modify-write on the inner HashMap
	 * is serialized across threads.
	 */
	public synchronized void updateTimeSpend(String pid, double timespend) {
		// Example: a first call with 120 ms stores {invokeCount 1, totalTime 120.0}, and a second
		// call with 80 ms makes it {2, 200.0}. The put below stores the same map object again.
		if (this.profilerDataList.get(pid) != null) {
			HashMap<String, Object> data = this.profilerDataList.get(pid);
			int invoktime = ((Integer) data.get("invokeCount")).intValue();
			double oldtime = ((Double) data.get("totalTime")).doubleValue() + timespend;
			data.put("invokeCount", Integer.valueOf(invoktime + 1));
			data.put("totalTime", Double.valueOf(oldtime));
			this.profilerDataList.put(pid, data);
		} else {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("invokeCount", Integer.valueOf(1));
			data.put("totalTime", Double.valueOf(timespend));
			this.profilerDataList.put(pid, data);
		}
	}

}
