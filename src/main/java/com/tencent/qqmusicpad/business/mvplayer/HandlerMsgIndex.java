/*
 * Message codes for a player handler: refresh, show or hide the control bar and the volume float,
 * finish the activity, and show a dialog.
 */
package com.tencent.qqmusicpad.business.mvplayer;

public interface HandlerMsgIndex {

	public static final int MSG_REFRESH = 1;
	public static final int MSG_HIDE_CTR_BAR = 2;
	public static final int MSG_SHOW_CTR_BAR = 3;
	public static final int MSG_SHOW_CTR_BAR_NOHIDE = 4;
	public static final int MSG_HIDE_VOLUME_FLOAT = 5;
	public static final int MSG_SHOW_VOLUME_FLOAT = 6;
	public static final int MSG_DO_FINISH_ACTIVITY = 7;
	public static final int MSG_SHOW_NOT_GREEN_DIALOG = 8;

}
