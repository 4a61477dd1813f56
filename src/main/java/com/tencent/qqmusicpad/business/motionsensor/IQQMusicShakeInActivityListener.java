/*
 * Single callback, on the activity side, that fires when a phone shake is detected.
 */
package com.tencent.qqmusicpad.business.motionsensor;

public interface IQQMusicShakeInActivityListener {
	public void onPhoneShaked();
}
