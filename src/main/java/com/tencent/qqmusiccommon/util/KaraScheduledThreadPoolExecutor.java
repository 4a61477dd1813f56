/*
 * Scheduled executor with zero core threads; only subclasses or package code construct it.
 */
package com.tencent.qqmusiccommon.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class KaraScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {
	protected KaraScheduledThreadPoolExecutor() {
		super(0);
	}
}
