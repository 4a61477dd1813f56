/*
 * Wraps a DialView in an inflated layout and reports the chosen dial index to a
 * QQMusicDaiViewListener. Up and down keys turn the dial and schedule a delayed click. Each key
 * press stamps clicktime, a handler message carries that stamp, and a background thread fires
 * click after 800 ms only if no newer press has changed clicktime, so fast turning ends in one
 * click for the final position. The center key clicks at once. Focus changes broadcast focus or
 * unfocus commands and swap the background, using the UPKEY_FOCUS flag set by the last key press.
 */
package com.tencent.qqmusic.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.android.tencent.view.DialItem;
import com.android.tencent.view.DialView;
import com.tencent.qqmusicpad.R;
import com.tencent.utils.L;

import java.util.ArrayList;
import java.util.List;

public class QQMusicDailView {
	
	private final String TAG = "QQMusicDailView";

	private Context mContext = null;
	private DialView mDialView = null;
	private View vQQMusicDailView = null;

	public View getView(){
		return vQQMusicDailView;
	}

	private QQMusicDaiViewListener mQQMusicDaiViewListener = null;

	public QQMusicDailView(Context context, QQMusicDaiViewListener listener) {
		mContext = context;
		mQQMusicDaiViewListener = listener;
		vQQMusicDailView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.layout_qqmusic_dailview, null);
		mDialView = (DialView) vQQMusicDailView.findViewById(R.id.common_dialview);
		mDialView.setFocusable(true);
		mDialView.requestFocus();
		mDialView.setOnKeyListener(daiviewKeyEvent);
		mDialView.setOnFocusChangeListener(mOnFocusChangeListener);
		// An unfocus command is broadcast as soon as the view is built.
		mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW"));
	}
	
	private boolean UPKEY_FOCUS=false;
	
	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The focus command is sent only when focus is lost and the last key was not up or
			// down; every other case sends unfocus, and only gaining focus sets the selected
			// background.
			if (!hasFocus && !UPKEY_FOCUS) {
				mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.CMD_FOCUS_FOR_VIEW"));
				mDialView.setBackgroundResource(R.drawable.radio_dialview_wholebg);
			} else {
				mContext.sendBroadcast(new Intent("QQMusicPad.ACTION.MUSIC.CMD_UNFOCUS_FOR_VIEW"));
				if(hasFocus)
				mDialView.setBackgroundResource(R.drawable.radio_dialview_bg_select);
			}
		}
	};

	/**
	 * Volatile because the UI thread writes it while the delayed worker threads read it.
	 */
	private volatile long clicktime=0l;
	private final String KEY_CLICKTIME="QQMUSIC_KEY_CLICKTIME";
	private void sendMessageOnclick(final long clictime){
		new Thread() {
			public void run() {
				Message m = new Message();
				Bundle bundle = new Bundle();
				m.setData(bundle);
				// The stamp travels as a decimal string. Presses at 1000 and 1300 post "1000" and
				// "1300"; after the delay the first no longer matches clicktime 1300 and is
				// dropped, while the second fires.
				bundle.putString(KEY_CLICKTIME, "" + clictime);
				mclickHandler.sendMessage(m);
			}
		}.start();
	}
	
	Handler mclickHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			String str1=msg.getData().getString(KEY_CLICKTIME);
			// fire the click only if no further key press happened during the delay
			new Thread(){

				@Override
				public void run() {
					try {
						sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					L.E(TAG, "str1 : " + str1);
					L.E(TAG, "clicktime:"+clicktime);
					if(str1.equalsIgnoreCase(""+clicktime)){
						// The listener is called on this background thread, not on the UI thread.
						mQQMusicDaiViewListener.click(mDialView.getCurrentDialIndex());
					}
				}
				
			}.start();
		};
	};
	
	View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			L.E(TAG, "KEYCODE_DPAD_CENTER");
			// This fires on every touch event delivered, turning the dial and clicking at once,
			// and returns false so the touch is not consumed.
			mDialView.onKey(true);
			mQQMusicDaiViewListener.click(mDialView.getCurrentDialIndex());
			return false;
		}
	};
	
	View.OnKeyListener daiviewKeyEvent = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Every key-down, whatever the key, restamps clicktime, which cancels any delayed
				// click still pending.
				clicktime = System.currentTimeMillis();
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == 98) {
					// Down and key 98 turn the dial with onKey(false); up and key 94, below, use
					// onKey(true).
					UPKEY_FOCUS=true;

					mDialView.onKey(false);
					new Thread() {
						public void run() {
							sendMessageOnclick(clicktime);
						};
					}.start();
					mDialView.setFocusable(true);
					mDialView.requestFocus();
				
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == 94) {
					UPKEY_FOCUS=true;
					
					mDialView.onKey(true);
					new Thread() {
						public void run() {
							sendMessageOnclick(clicktime);
						};
					}.start();
					mDialView.setFocusable(true);
					mDialView.requestFocus();
				
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
					L.E(TAG, "KEYCODE_DPAD_CENTER");
					mQQMusicDaiViewListener.click(mDialView.getCurrentDialIndex());
					UPKEY_FOCUS=false;
				} else {
					UPKEY_FOCUS=false;
				}
			}
			// Returning false lets each key continue to the view's default handling.
			return false;
		}
	};

	public interface QQMusicDaiViewListener {
		void click(int index);
	}

	public void setDailViewList(List<String> mlist,int init_select) {
		ArrayList<DialItem> mDialList = new ArrayList<DialItem>();
		DialItem m;
		for (String str : mlist) {
			L.E(TAG, "dail title" + str);
			m = new DialItem();
			m.setName(str);
			m.setIconSmall(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.img_null));
			m.setIconNormal(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.img_null));
			m.setIconSelect(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.img_null));
			mDialList.add(m);
		}
		// One extra empty-named item is appended after the given strings, so three titles give a
		// dial of four items.
		m = new DialItem();
		m.setName("");
		m.setIconSmall(BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.img_null));
		m.setIconNormal(BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.img_null));
		m.setIconSelect(BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.img_null));
		mDialList.add(m);
		mDialView.setDialList(mDialList,init_select);
	}
	
	public int getCurrentDialIndex(){
		return mDialView.getCurrentDialIndex();
	}
	
}
