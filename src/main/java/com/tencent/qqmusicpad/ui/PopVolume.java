/*
 * Passes seek-bar volume changes to a CallBackSystemVolume and closes a popup after two idle
 * seconds. Once a message with what 1 reaches the timer Handler, it posts itself again every 500
 * ms, adding to elapsedTime. Each progress change resets elapsedTime to zero, so the popup stays
 * open while the user adjusts.
 */
package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class PopVolume {
	private int maxVolume;
	private boolean isTracking = false;
	private OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			isTracking = true;
		}

		@Override
		public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
			if (maxVolume > 0) {
				// Clamps to the maximum: with a maximum of 15, progress 20 sends 15. While
				// maxVolume is zero or below, nothing is sent.
				applyVolume(progress > maxVolume ? maxVolume : progress);
			}
			elapsedTime = 0;
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			isTracking = false;
		}
	};
	private int elapsedTime;
	private final int msgWhat = 1;
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == msgWhat) {
					// Starting from 0, ticks raise the count to 500, 1000, 1500 and 2000, and the
					// fifth message dismisses, about 2000 ms after the first.
					if (elapsedTime < 2000) {
						elapsedTime += 500;
						timerHandler.sendEmptyMessageDelayed(msgWhat, 500);
					} else {
						// 取消
						dismiss();
					}
				}
			} catch (Exception e) {
				MLog.e("PopVolume:", e);
			}
		}
	};
	private CallBackSystemVolume volumeCallback;
	private PopupWindow popupWindow;

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// Clearing the reference makes a second dismiss do nothing.
			popupWindow = null;
		}
	}

	private void applyVolume(int progress) {
		if (volumeCallback != null) {
			volumeCallback.setVolume(progress);
		}
	}

	public interface CallBackSystemVolume {
		public void setVolume(int volume);
	}

}
