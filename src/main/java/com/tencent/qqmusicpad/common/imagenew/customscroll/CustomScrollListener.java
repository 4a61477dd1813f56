/*
 * Callbacks signalling the start and the end of a scroll.
 */
package com.tencent.qqmusicpad.common.imagenew.customscroll;

public interface CustomScrollListener {
	
	public void scrollStart();
	
	public void scrollEnd();
	
}
