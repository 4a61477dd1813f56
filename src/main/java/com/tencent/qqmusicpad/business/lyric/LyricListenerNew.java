package com.tencent.qqmusicpad.business.lyric;

/**
 * Receives lyric state changes; the caller defines what each state value means.
 */
public interface LyricListenerNew {
	/**
	 * The state is changed
	 * 
	 * @param state
	 *            New state
	 */
	public void notify(int state);
}
