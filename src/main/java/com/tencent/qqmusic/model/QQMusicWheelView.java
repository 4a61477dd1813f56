/*
 * Wraps a wheel widget, inflated from a layout and backed by a slot-machine adapter, and turns
 * remote-style key presses into item clicks sent to the listener. Up and down keys move the wheel
 * one step and start a delayed check, and a click fires only if no later key-down has replaced the
 * recorded press time, so a burst of presses ends in one click. The center key clicks at once.
 * Focus changes send broadcast intents and swap the wheel background. Callers fill it with
 * addItem, call NotifyDataChange, and put getView() into their layout.
 */
package com.tencent.qqmusic.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.android.tencent.wheel.widget.WheelView;
import com.tencent.qqmusic.adapter.SlotMachineAdapter;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

public class QQMusicWheelView {

	private final String TAG = "QQMusicWheelView";
	private Context mContext = null;
	private View vSearchView = null;
	private WheelView mWheelView = null;
	private SlotMachineAdapter mSlotMachineAdapter = null;
	private QQMusicWheelViewListener mWheelViewListener = null;

	/**
	 * Inflates with a null parent, so the returned view has no parent until the caller adds it
	 * somewhere.
	 */
	public QQMusicWheelView(Context context,
			QQMusicWheelViewListener mQQMusicWheelViewListener) {
		mContext = context;
		mWheelViewListener = mQQMusicWheelViewListener;
		vSearchView = ((LayoutInflater) mContext
				.getSystemService("layout_inflater")).inflate(
				R.layout.layout_qqmusic_wheelview, null);
		mWheelView = (WheelView) vSearchView
				.findViewById(R.id.common_wheelview);
		mSlotMachineAdapter = new SlotMachineAdapter(mContext);
		mWheelView.setViewAdapter(mSlotMachineAdapter);
		mWheelView.setOnKeyListener(mOnKeyListener);
		mWheelView.setFocusable(true);
		mWheelView.setOnFocusChangeListener(mOnFocusChangeListener);

	}

	/**
	 * Set true by up/down and false by any other key-down. If focus is lost right after
	 * navigating, it makes the handler send the unfocus broadcast rather than the focus one, and
	 * the background is left as it is.
	 */
	private boolean UPKEY_FOCUS = false;
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			L.E(TAG, "hasFocus:" + hasFocus);
			// Sends the unfocus broadcast when focus is gained or when navigation keys were last
			// used, but swaps in the selected background only on a real gain.
			if (hasFocus || UPKEY_FOCUS) {
				mContext.sendBroadcast(new Intent(
						"QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW"));
				if (hasFocus)
					mWheelView
							.setBackgroundResource(R.drawable.img_wheelview_bg_select);
			} else {
				mContext.sendBroadcast(new Intent(
						"QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW"));
				mWheelView
						.setBackgroundResource(R.drawable.img_wheelview_bg);
			}
		}
	};
	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			L.E(TAG, "KEYCODE_DPAD_CENTER");
			mWheelViewListener.click(mWheelView.getCurrentItem());
			return false;
		}
	};
	/**
	 * Time of the most recent key-down of any key. The key listener writes it, and the delayed
	 * check reads it later on a worker thread to see whether a newer press came in.
	 */
	private long clicktime = 0;
	private final String KEY_CLICKTIME = "QQMUSIC_KEY_CLICKTIME";
	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keycode, KeyEvent keyevent) {

			// Only key-down is handled, and every path returns false, so the wheel still receives
			// the key and can do its own handling.
			if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
				clicktime = System.currentTimeMillis();

				if (keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
						|| keyevent.getKeyCode() == 94) {
					UPKEY_FOCUS = true;
					mWheelView.setCurrentItem(mWheelView.getCurrentItem() - 1, true);
					// The thread reads the clicktime field when it runs, not when the key was
					// pressed.
					new Thread() {
						public void run() {
							sendMessageOnclick(clicktime);
						}
					}.start();
				} else if (keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
						|| keyevent.getKeyCode() == 98) {
					UPKEY_FOCUS = true;
					mWheelView.setCurrentItem(mWheelView.getCurrentItem() + 1, true);
					new Thread() {
						public void run() {
							sendMessageOnclick(clicktime);
						}
					}.start();
				} else {
					if (keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
						L.E(TAG, "KEYCODE_DPAD_CENTER");
						UPKEY_FOCUS = false;
						mWheelViewListener.click(mWheelView.getCurrentItem());
					} else
						UPKEY_FOCUS = false;
				}
			}
			return false;
		}
	};

	/**
	 * A Handler made without a Looper binds to the thread that builds this object, so that thread
	 * must have a Looper. handleMessage and the posted click both run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler mclickHandler = new Handler() {

		// 当有消息发送出来的时候就执行Handler的这个方法
		@Override
		public void handleMessage(Message msg) {
			// 800ms 内没有新的按键时才触发点击
			Bundle b = msg.getData();
			// The press time arrives as a decimal string and is compared as text with the current
			// clicktime.
			String str1 = b.getString(KEY_CLICKTIME);
			new Thread() {
				public void run() {
					try {
						// The wait runs on its own thread so the handler's thread is never blocked
						// for the 800 ms.
						Thread.sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					L.E(TAG, "str1 : " + str1);
					L.E(TAG, "clicktime:" + clicktime);

					// Fires only when no key-down came after this press. Example: presses at 1000
					// and 1300 ms. The check near 1800 sees 1300 and skips; the check near 2100
					// matches and clicks. The click is posted back to the main thread, where the
					// listener's UI work must run.
					if (str1.equalsIgnoreCase("" + clicktime)) {
						mclickHandler.post(new Runnable() {
							public void run() {
								mWheelViewListener.click(mWheelView.getCurrentItem());
							}
						});
					}
				}
			}.start();
		}
	};

	/**
	 * A throwaway thread only wraps the press time in a Bundle under KEY_CLICKTIME and queues it
	 * on mclickHandler.
	 */
	private void sendMessageOnclick(final long clictime) {
		new Thread() {
			public void run() {
				Message m = new Message();
				Bundle bundle = new Bundle();
				m.setData(bundle);
				bundle.putString(KEY_CLICKTIME, "" + clictime);
				mclickHandler.sendMessage(m);
			}
		}.start();
	}

	public void setCurrentItem(int position) {
		// Moves with animation. This does not update clicktime and does not click by itself.
		mWheelView.setCurrentItem(position, true);
	}

	public void clearAll() {
		mSlotMachineAdapter.clearAllItem();
	}

	public void addItem(String itemImageURL, String itemTitle) {
		// The adapter's last two item fields are filled with an empty string and null.
		mSlotMachineAdapter.addItem(itemImageURL, itemTitle, "", null);
	}

	public SlotMachineAdapter.Item getItem(int position) {
		return mSlotMachineAdapter.getItem(position);
	}

	/**
	 * Needed after addItem or clearAll so the wheel redraws with the new items.
	 */
	public void NotifyDataChange() {
		mSlotMachineAdapter.notifyDataChangedEvent();
	}

	public View getView() {
		return vSearchView;
	}

	public interface QQMusicWheelViewListener {
		void click(int position);
	}
}
