/*
 * Callbacks that a wheel view fires when its scrolling starts and when it finishes.
 */
package com.android.tencent.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);



}
