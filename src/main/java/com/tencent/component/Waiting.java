/*
 * Shows one static waiting overlay through WindowManager, with an optional timeout. Each show()
 * bumps showIndex, closes any previous overlay, and builds a new view and window parameters. It
 * then posts message 0 so that showHandler adds the view. A delayed warningHandler message tagged
 * with that index closes the overlay and shows a toast, but only if it still belongs to the
 * current overlay. close() cancels the timer, drops a pending add and removes the view.
 */
package com.tencent.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qqmusicpad.R;

import java.util.Timer;
import java.util.TimerTask;

public class Waiting {

	private static Context mContext;
	private static View vWaiting = null;

	private static boolean isWaiting = false;
	private static WindowManager winManager = null;
	private static WindowManager.LayoutParams wmParams = null;

	public static final int NONE = -1;
	public static final int NORMAL = 1000 * 30;
	public static final int LONG = 1000 * 30;

	private final static int width = 500;
	private final static int height = 150;

	// 初始化悬浮窗参数
	private static void initWaiting(int width, int height) {
		winManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		wmParams.format = 1;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.width = width;
		wmParams.height = height;
	}

	/**
	 * 获得一个正在等待的视图
	 */
	private static View getWaitingView(Context context, String text, boolean isShowSpeed) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vWaiting = inflater.inflate(R.layout.waiting, null);
		TextView text_view = (TextView) vWaiting.findViewById(R.id.waiting_text);
		if (TextUtils.isEmpty(text)) {
			text_view.setText("请稍候...");
		} else {
			text_view.setText(text);
		}

		return vWaiting;
	}

	/**
	 * 关闭
	 */
	public static void close() {
		// mTimer is set together with isWaiting in show(), so it exists whenever this branch runs.
		if (isWaiting) {
			mTimer.cancel();
		}
		// Drops an add still queued from an earlier show so that it cannot put the old view back.
		showHandler.removeMessages(0);
		try {
			// On the first call winManager is still null, and the view may never have been added;
			// the catch absorbs both cases.
			winManager.removeView(vWaiting);
		} catch (Exception e) {

		}
		isWaiting = false;
	}

	/**
	 * 是否正在等待中
	 */
	public static boolean getIsWaiting() {
		return isWaiting;
	}

	private static Timer mTimer;
	public static void show(Context context, String text, int warningTime, boolean isShowSpeed) {
		// showIndex starts at -1, so the first show uses 0; timeout messages from older shows then
		// carry stale indexes and are ignored.
		showIndex++;
		mContext = context;
		close();
		vWaiting = getWaitingView(context, text, isShowSpeed);
		initWaiting(width, height);
		
		isWaiting = true;
		showHandler.sendEmptyMessage(0);
		// 加载提示的控制
		if (warningTime != -1) {
			warningHandler.sendEmptyMessageDelayed(showIndex, warningTime);
		}

		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				showHandler.sendEmptyMessage(1);
			}

		}, 0, 1000);
	}

	private static int showIndex = NONE;
	static Handler warningHandler = new Handler() {
		public void handleMessage(Message message) {
			// 当前等待标记
			// 正在等待
			if (message.what == showIndex && isWaiting) {
				Waiting.close();
				QQToast.show(mContext, "读取数据超时");
			}
		};
	};

	static Handler showHandler = new Handler() {
		public void handleMessage(Message message) {
			if (message.what == 0) {
				wmParams.gravity = Gravity.CENTER;
				try {
					winManager.addView(vWaiting, wmParams);
				} catch (Exception e) {
					
				}
			}
		}
	};
}
