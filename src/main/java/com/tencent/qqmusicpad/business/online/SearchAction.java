/*
 * Declares a single search callback that takes the search key and whether to show the input.
 */
package com.tencent.qqmusicpad.business.online;

public interface SearchAction{
	public void doSearch(String key,boolean showInput);
}
