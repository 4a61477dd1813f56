/*
 * Runs CDN speed tests for song files on top of SpeedTest. It shares that class's results list,
 * resultIndex and lock. Requests carry a fromtag query parameter and a fixed cookie. After a test,
 * saveResults may return the previously best CDN to the front, and then moves HTTPS CDNs to third
 * place. penalizeSlowFirstCdn lets callers demote the first CDN once, at the start, when it
 * measured slower than the second. Every method except the constructors first checks a
 * SwordSwitches bit and defers to SwordProxy when that bit is set and the proxy reports support.
 */
package com.tencent.qqmusic.qplayer.core.speedtest;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.upstream.SongDownloadTimeOutStrategy;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.module.common.connect.RetryStrategy;
import com.tencent.qqmusic.openapisdk.business_common.utils.Util4Phone;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Client test song cdn speed
 */
public class SongSpeedTest extends SpeedTest {

	/**
	 * Volatile so a change made by setSortEnabled on one thread is seen by saveResults on another.
	 */
	private volatile boolean sortEnabled = true;

	public SongSpeedTest(@NonNull Vector<String> httpUrlList, @NonNull Vector<String> httpsUrlList, @NonNull long[] orders, @NonNull Bundle extra, @Nullable SpeedTestResultUpdateListener speedTestResultUpdateListener, String logPrefix) {
		super(httpUrlList, httpsUrlList, orders, extra, speedTestResultUpdateListener, logPrefix);
	}

	public SongSpeedTest(@NonNull Vector<String> httpUrlList, @NonNull Vector<String> httpsUrlList, @NonNull Bundle extra, @Nullable SpeedTestResultUpdateListener speedTestResultUpdateListener, String logPrefix) {
		super(httpUrlList, httpsUrlList, extra, speedTestResultUpdateListener, logPrefix);
	}

	public boolean penalizeSlowFirstCdn() {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[1040] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 64328);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		synchronized (lock) {
			// Applies only with a network, while still on the first result, and with at least two
			// results to compare.
			if(ApnManager.isNetworkAvailable() && resultIndex == 0 && results.size() >= 2) {
				SpeedTestBean firstBean = results.elementAt(0);
				SpeedTestBean secondBean = results.elementAt(1);
				// A time at or above Integer.MAX_VALUE / 2 counts as already failed, so only a
				// real measurement is demoted. Example: first 800, second 500 is demoted and
				// returns true; first 400, second 500 returns false.
				if(firstBean.timeCost < Integer.MAX_VALUE / 2 && firstBean.timeCost > secondBean.timeCost) {
					firstBean.timeCost = Integer.MAX_VALUE;
					firstBean.failTimes++;
					// Advancing resultIndex to 1 moves use to the second CDN and makes any repeat
					// call return false.
					resultIndex++;
					return true;
				}
			}

			return false;
		}
	}

	public void setSortEnabled(boolean sortEnabled) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[1040] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(sortEnabled, this, 64327).isSupported) {
			return;
		}
		this.sortEnabled = sortEnabled;
	}

	@Override
	public RequestMsg createRequestMsg(SpeedTestBean b) {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[1044] >> 7 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(b, this, 64360);
			if (result.isSupported) {
				return (RequestMsg) result.result;
			}
		}
		// Adds fromtag=3 to the file URL unless the URL already contains "fromtag".
		String urlWithQuery = UtilForFromTag.appendFromTag(b.fileUrl, 3);
		RequestMsg msg = new RequestMsg(urlWithQuery);
		msg.addParam("Cookie", "qqmusic_fromtag=48");
		msg.maxRetries = 1;
		msg.cancelled = true;
		RetryStrategy retryStrategy = msg.retryStrategy;
		retryStrategy.sendRetries = 1;
		// A connect retry is allowed only when the host is a name, not a literal IP address.
		retryStrategy.connectRetries = !Util4Phone.isIpHost(urlWithQuery) ? 1 : 0;
		SongDownloadTimeOutStrategy timeOutStrategy = SongDownloadTimeOutStrategy.INSTANCE;
		msg.errorCode = timeOutStrategy.getTimeoutMillis();
		msg.resultCode = timeOutStrategy.getTimeoutMillis();
		return msg;
	}


	@Override
	public void saveResults() {
		byte[] switches6 = SwordSwitches.switches6;
		if (switches6 != null && (switches6[1041] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 64331).isSupported) {
			return;
		}
		// Taken before any reordering; used below to check that the first bean's originalSort is a
		// valid position.
		final int originalSize = results.size();
		if (sortEnabled) {
			SpeedTestConfig speedTestConfig = getConfig();
			int oldBestIndex = 0;
			SpeedTestBean oldBestBean = null;
			for (int i = 0; i < results.size(); ++i) {
				SpeedTestBean bean = results.elementAt(i);
				// originalSort 0 marks the bean that was first in the earlier ordering; only the
				// first such bean is used.
				if(bean.originalSort == 0) {
					oldBestIndex = i;
					oldBestBean = bean;
					break;
				}
			}

			if (oldBestBean != null) {
				// A result other than Integer.MAX_VALUE means the old best time falls in one of
				// the configured ranges, and it then goes straight back to the front.
				int newBestIndex = SpeedTest.findRangeIndex(speedTestConfig.indexes, oldBestBean.timeCost);
				int firstOldIndex = results.elementAt(0).originalSort;
				if (firstOldIndex != 0) {
					if (newBestIndex != Integer.MAX_VALUE) {
						moveBean(oldBestIndex, 0);
					} else {
						if(firstOldIndex < 0 || firstOldIndex >= originalSize) {
							SDKLog.warn(logTag, "[sortV3] invalid index");
						} else {
							long firstOldBeanTimeCost = results.get(0).timeCost;
							if(firstOldBeanTimeCost != 0) {
								// Gap relative to the current first bean's time. Example: first
								// 1000, old best 1040 gives 4, so it moves to the front; 1060
								// gives 6, so it stays. A faster old best gives a negative value
								// and also moves.
								long diffPercentage = Math.round((oldBestBean.timeCost - firstOldBeanTimeCost) * 100.0 / firstOldBeanTimeCost);
								if(diffPercentage < 5) {
									//原最优cdn的耗时比当前第一个多不到5%，则放回第一个。
									moveBean(oldBestIndex, 0);
								}
							}
						}
					}
				}
			}
		}

		List<Integer> httpsIndexList = new ArrayList<>();
		for (int i = 0; i < results.size(); i++) {
			if (results.elementAt(i).useHttps) {
				httpsIndexList.add(i);
			}
		}
		// Nothing is reordered when every bean or no bean uses HTTPS.
		if (httpsIndexList.size() == results.size()) {
			SDKLog.info(logTag, "[refreshSpeedResult]: all cdns are https, there is no need to resort");
		} else if (httpsIndexList.size() > 0) {
			List<SpeedTestBean> httpsBeans = new ArrayList<>();
			// Walks indices from last to first so each remove leaves the indices still to be
			// removed valid, and inserts at 0 to keep the HTTPS beans in their original order.
			// intValue() selects remove by position, not by object.
			for (int i = httpsIndexList.size() - 1; i >= 0; i--) {
				httpsBeans.add(0, results.remove(httpsIndexList.get(i).intValue()));
			}
			// HTTPS beans are reinserted after at most two non-HTTPS beans. Example:
			// [H0,P1,H2,P3,P4] becomes [P1,P3,H0,H2,P4]; with one non-HTTPS bean they go right
			// after it.
			results.addAll(Math.min(2, results.size()), httpsBeans);
		}
	}
}
