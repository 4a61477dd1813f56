/*
 * Keeps a thread-safe map from a domain string to its DomainScheduler, creates schedulers on first
 * use, and passes score, priority and entry-replacement requests to them. Every public method
 * first tests one bit of SwordSwitches.switches7. When that bit is set and the SwordProxy call
 * reports isSupported, the method returns the proxy's result, or simply returns, and skips its own
 * body. Within this class, entries come in through replaceDomainInfo, rankings change through
 * updateDomain or updateDomainWith, and reads go through getScheduler or the map accessors. The
 * map is the only state shared here; each DomainScheduler guards its own contents.
 */
package com.tencent.qqmusic.module.common.network.schedule;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsScheduler {

	/**
	 * Keyed by the full domain string; ConcurrentHashMap lets callers read and create schedulers
	 * without an outside lock.
	 */
	private final ConcurrentHashMap<String, DomainScheduler> domainSchedulers = new ConcurrentHashMap<>();

	/**
	 * 获取或创建某个域名调度器
	 *
	 * @param domain 域名全路径
	 * @return 该域名的IP调度器
	 */
	public DomainScheduler getOrCreateScheduler(String domain) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1041] >> 6 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(domain, this, 75535);
			if (proxyResult.isSupported) {
				return (DomainScheduler) proxyResult.result;
			}
		}
		DomainScheduler scheduler;

		// The plain get handles an existing scheduler without allocating. If two threads miss at
		// the same time, putIfAbsent lets only one instance win and returns that winner to the
		// other thread, so both callers get the same scheduler and the extra object is dropped.
		scheduler = domainSchedulers.get(domain);
		if (scheduler == null) {
			DomainScheduler created = new DomainScheduler();
			scheduler = domainSchedulers.putIfAbsent(domain, created);
			if (scheduler == null) {
				scheduler = created;
			}
		}
		return scheduler;
	}

	/**
	 * 获取ip调度器，可能为null
	 *
	 * @param domain 域名全路径
	 * @return 该主机名的ip调度器
	 */
	public DomainScheduler getScheduler(String domain) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1041] >> 4 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(domain, this, 75533);
			if (proxyResult.isSupported) {
				return (DomainScheduler) proxyResult.result;
			}
		}
		// Unlike getOrCreateScheduler, this never inserts, so an unknown domain yields null.
		return domainSchedulers.get(domain);
	}

	/**
	 * 获取IP调度表的一份拷贝
	 */
	public Map<String, DomainScheduler> copySchedulers() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1041] >> 5 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75534);
			if (proxyResult.isSupported) {
				return (Map) proxyResult.result;
			}
		}
		// The new map is a snapshot of the key-to-scheduler pairs, so later puts or clears on this
		// instance do not appear in it. The DomainScheduler objects are shared, so changes inside
		// them do appear.
		return new ConcurrentHashMap<>(domainSchedulers);
	}

	/**
	 * 获取IP调度表
	 */
	public Map<String, DomainScheduler> getSchedulers() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1041] >> 7 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75536);
			if (proxyResult.isSupported) {
				return (Map) proxyResult.result;
			}
		}
		// Returns the live map itself, so writes through it change this scheduler table directly.
		return domainSchedulers;
	}

	/**
	 * 清空IP调度器表
	 */
	public void clearAll() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1042] & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75537);
			if (proxyResult.isSupported) {
				return;
			}
		}
		domainSchedulers.clear();
	}

	/**
	 * 清空某个域名IP调度器
	 *
	 * @param domain 域名全路径
	 */
	public void clearDomain(String domain) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1042] >> 1 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(domain, this, 75538);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// Goes through getOrCreateScheduler, so a domain with no scheduler yet first gets an empty
		// one registered; the key stays in the map after clearing.
		getOrCreateScheduler(domain).clear();
	}

	/**
	 * 更新某个域名下的某个IP的打分(分数累加)
	 *
	 * @param domain   域名全路径
	 * @param score    分数
	 * @param priority 优先级
	 */
	public void updateDomain(String domain, int score, int priority) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1042] >> 5 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{domain, Integer.valueOf(score), Integer.valueOf(priority)}, this, 75542);
			if (proxyResult.isSupported) {
				return;
			}
		}
		updateDomainWith(domain, score, priority, DomainScheduler.scoreProcessor, DomainScheduler.priorityProcessor);
	}

	/**
	 * 更新某个域名下的某个IP的打分(自定义的计算处理器)
	 *
	 * @param domain             域名全路径
	 * @param score              分数
	 * @param priority           优先级
	 * @param scoreProcessor     分数计算器
	 * @param priorityProcessor  优先级计算器
	 */
	public void updateDomainWith(String domain, int score, int priority, DomainScheduler.ScoreProcessor scoreProcessor, DomainScheduler.PriorityProcessor priorityProcessor) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1042] >> 4 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{domain, Integer.valueOf(score), Integer.valueOf(priority), scoreProcessor, priorityProcessor}, this, 75541);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// Every scheduler receives the domain argument, and its update looks that string up among
		// its own entries' domain keys. Schedulers with no entry under that key return without
		// change.
		for (DomainScheduler scheduler : getSchedulers().values()) {
			scheduler.update(domain, score, priority, scoreProcessor, priorityProcessor);
		}
	}

	/**
	 * 添加/替换域名的域名信息
	 *
	 * @param domain     域名全路径
	 * @param domainInfo 域名信息
	 */
	public void replaceDomainInfo(String domain, DomainInfo domainInfo) {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1041] >> 2 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{domain, domainInfo}, this, 75531);
			if (proxyResult.isSupported) {
				return;
			}
		}
		// Creates the scheduler on first use. replace then either adds the entry or swaps out an
		// existing entry with the same domain key.
		getOrCreateScheduler(domain).replace(domainInfo);
	}

	@Override
	public String toString() {
		byte[] switches7 = SwordSwitches.switches7;
		if (switches7 != null && (switches7[1042] >> 6 & 1) > 0) {
			SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 75543);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
		}
		// Output starts with a newline, then one line per key, followed by that scheduler's
		// entries indented two spaces, in the sorted order that getDomainInfos copies out.
		StringBuilder builder = new StringBuilder();
		builder.append("\n");
		for (Map.Entry<String, DomainScheduler> entry : domainSchedulers.entrySet()) {
			builder.append(entry.getKey());
			builder.append(":\n");
			for (DomainInfo domainInfo : entry.getValue().getDomainInfos()) {
				builder.append("  ");
				builder.append(domainInfo);
				builder.append("\n");
			}
		}

		return builder.toString();
	}
}
