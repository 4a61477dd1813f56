/*
 * The same shake callback as the activity listener, for the service side.
 */
package com.tencent.qqmusicpad.business.motionsensor;

public interface IQQMusicShakeInServiceListener {
	public void onPhoneShaked();
}
