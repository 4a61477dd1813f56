/*
 * ThreadPoolExecutor subclass that only subclasses or same-package code can construct.
 */
package com.tencent.qqmusiccommon.util;

import java.util.concurrent.ThreadPoolExecutor;

public class KaraThreadPoolExecutor extends ThreadPoolExecutor {

	protected KaraThreadPoolExecutor() {
		super(0, 0, 0, null, null);
	}
}
