package com.tencent.qqmusic.qzdownloader.module.common;

import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.qzdownloader.module.common.resolver.DnsResolver;
import com.tencent.qqmusic.qzdownloader.module.common.resolver.DnsResultConsumer;
import com.tencent.qqmusic.qzdownloader.module.common.strategy.DefaultDnsStrategy;
import com.tencent.qqmusic.qzdownloader.module.common.strategy.DnsSourceStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Host-to-IP cache of the downloader. A miss starts a lookup through the strategy's DNS sources
 * (tried in order until one answers) on the DNS executor; failed hosts and network changes drop
 * the cached addresses so the next request resolves again.
 */
public final class DnsService {
    private static final String TAG = "DnsService";
    private static final DnsService INSTANCE = new DnsService();

    private final Map<String, List<String>> hostCache = new ConcurrentHashMap<>();
    private final Map<String, Boolean> resolving = new ConcurrentHashMap<>();
    private final Map<String, Integer> failureCounts = new ConcurrentHashMap<>();
    private volatile Executor executor;
    private volatile DnsSourceStrategy strategy = new DefaultDnsStrategy();

    private DnsService() {
    }

    public static DnsService getInstance() {
        return INSTANCE;
    }

    /** The executor DNS lookups run on; without one, lookups are not started. */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * The cached addresses of host, or null. On a miss a lookup is started on the DNS executor,
     * so a later request can use its result.
     */
    public List<String> getIpList(final String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        List<String> cached = hostCache.get(host);
        if (cached != null) {
            return cached;
        }
        Executor dnsExecutor = executor;
        if (dnsExecutor != null && resolving.put(host, Boolean.TRUE) == null) {
            dnsExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        new DnsResolver(host, strategy.getDnsSources(), new DnsResultConsumer() {
                            @Override
                            public boolean onResult(String source, List<String> ipList) {
                                List<String> ips = new ArrayList<>();
                                if (ipList != null) {
                                    for (String ip : ipList) {
                                        if (!TextUtils.isEmpty(ip)) {
                                            ips.add(ip);
                                        }
                                    }
                                }
                                if (ips.isEmpty()) {
                                    return false;
                                }
                                hostCache.put(host, ips);
                                QDLog.info(TAG, "resolved " + host + " by " + source + ": " + ips);
                                return true;
                            }
                        }).start();
                    } finally {
                        resolving.remove(host);
                    }
                }
            });
        }
        return null;
    }

    /** Drops the cached addresses of host. */
    public void clearHostCache(String host) {
        if (!TextUtils.isEmpty(host)) {
            hostCache.remove(host);
        }
    }

    /** Counts a failed download from host (its cache entry is cleared by the caller). */
    public void reportFailure(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        int failures;
        synchronized (failureCounts) {
            Integer count = failureCounts.get(host);
            failures = count == null ? 1 : count + 1;
            failureCounts.put(host, failures);
        }
        QDLog.warn(TAG, "reportFailure host:" + host + " failures:" + failures);
    }

    /** Addresses resolved on the old network may not be valid on the new one. */
    public void onNetworkChanged() {
        hostCache.clear();
        failureCounts.clear();
    }
}
