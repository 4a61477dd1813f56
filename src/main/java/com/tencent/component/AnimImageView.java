/*
 * Plays a frame animation from raw image resources. A java.util.Timer ticks every 800 ms after a
 * 100 ms delay, and its task posts a message to mHandler while the view is shown. The handler then
 * swaps in the next frame on the thread that created the view. Two bitmaps are held at a time: the
 * frame on screen and the next one, preloaded, and the frame being replaced is recycled. mRunning
 * gates the handler, and stop() and start() pause and resume without resetting the position.
 */
package com.tencent.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支持简单帧动画的ImageView
 */
public class AnimImageView extends ImageView {

	/**
	 * Null whenever no ticking is active; start() checks this to avoid creating a second timer.
	 */
	private Timer mTimer;

	private boolean mRunning = false;

	/**
	 * Slot 0 holds the frame on screen, slot 1 the preloaded next frame.
	 */
	private Bitmap[] mBitmaps;

	private Bitmap mTemp;

	private Context mContext;

	/**
	 * Index in mImgIds of the frame held in slot 0.
	 */
	private int mCurrentPosition;

	private int[] mImgIds = null;

	private static final int INTERVAL = 800;

	public AnimImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public AnimImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public AnimImageView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 启动
	 */
	public void start() {
		mRunning = true;
		// Without ids there is nothing to animate, so no timer is created; a timer that is already
		// ticking is left alone.
		if (mTimer == null && mImgIds != null) {
			startTimer();
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		mRunning = false;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * 更新单张图片
	 * 
	 * @param imgID
	 */
	public void setOnceImageResource(int imgID) {
		// Shows one image directly; if the animation is running, its next tick replaces this
		// image.
		Bitmap mbitmap = readBitmap(mContext, imgID);
		setImageBitmap(mbitmap);
	}

	/**
	 * 更新多张图片实现帧动画
	 * 
	 * @param imgResIds
	 */
	public void setAnimImageResource(int[] imgResIds) {
		// Needs at least one id, since mImgIds[0] is read below; with a single id, 1 % 1 = 0 loads
		// the same resource into both slots.
		mImgIds = imgResIds;
		mBitmaps = new Bitmap[2];
		mCurrentPosition = 0;
		// Each new Timer gets its own task that delegates to mTask, replacing any previous Timer.
		startTimer();
		mBitmaps[0] = readBitmap(mContext, mImgIds[0]);
		mBitmaps[1] = readBitmap(mContext, mImgIds[1 % mImgIds.length]);
		mRunning = true;
	}

	/**
	 * Cancels any existing timer first, so only one timer at a time posts frames.
	 */
	private void startTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mTask.run();
			}
		}, 100, INTERVAL);
	}

	private void showonce() {
		Message message = new Message();
		message.what = 1;
		mHandler.sendMessage(message);
	}

	/**
	 * Skips the post while isShown() is false, so a hidden or detached view stops advancing
	 * frames.
	 */
	private TimerTask mTask = new TimerTask() {

		@Override
		public void run() {
			if (isShown()) {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		}
	};

	/**
	 * Example with three ids: the animation starts at position 0 with slots id0 and id1; a tick
	 * sets position 1, shows id1, preloads id2 and recycles id0's bitmap; the next tick sets
	 * position 2 and preloads id0 again, since 3 % 3 = 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mRunning == true) {
				mCurrentPosition = (mCurrentPosition + 1);
				mCurrentPosition = mCurrentPosition % mImgIds.length;
				// Reloads slot 1 if its preload failed or was recycled, so slot 0 receives the
				// frame for the new position.
				if (null == mBitmaps[1] || mBitmaps[1].isRecycled()) {
					mBitmaps[1] = readBitmap(mContext, mImgIds[mCurrentPosition]);
				}
				mTemp = mBitmaps[0];
				mBitmaps[0] = mBitmaps[1];
				mBitmaps[1] = readBitmap(mContext,
						mImgIds[(mCurrentPosition + 1) % mImgIds.length]);
				// The old frame is recycled only after mBitmaps[0] has been replaced and before
				// setImageBitmap; if the read failed, mTemp is null and is skipped.
				if (mTemp != null) {
					mTemp.recycle();
				}
				mTemp = null;
				setImageBitmap(mBitmaps[0]);
			}
		}
	};

	/**
	 * Decodes the raw resource as ARGB_8888, marked purgeable with shared input; the stream is
	 * closed whether decoding succeeds or throws.
	 */
	private Bitmap readBitmap(Context context, int resId) {
		Bitmap res = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream is = context.getResources().openRawResource(resId);
			// Any failure returns null.
			try {
				res = BitmapFactory.decodeStream(is, null, opt);
			} finally {
				is.close();
			}
		} catch (Exception e) {

		}
		return res;
	}
}
