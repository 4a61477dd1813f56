/*
 * Shows the current album art from a shared manager, trimmed or padded so that its height fits
 * this view once the image is scaled to screen width. A Handler registered with the manager reacts
 * to two messages. Message 0 refreshes the art only if the picture changed; message 1 forgets the
 * cached drawable. A change in layout height refreshes with reason 1, which redoes the scaling
 * even for the same picture. The lock guards the cached drawable and bitmaps shared by these
 * paths.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.image.processing.ImageProcessor;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.util.Util4File;
import com.tencent.qqmusiccommon.util.report.ErrorReporter;
import com.tencent.qqmusicpad.AppContainer;
import nl.MainDataManager;

public class PlayerAlbumView extends ImageView {
	private BitmapDrawable albumDrawable = null;
	private Bitmap scaledBitmap;
	private Bitmap previousBitmap;
	/**
	 * Zero until the first layout with a nonzero height; while it stays zero, each draw requests
	 * another layout.
	 */
	private int lastHeight = 0;
	private final Object lock = new Object();

	/**
	 * 专辑变更后的回调用Handler
	 * the range of handler:public
	 */
	public final Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				// Reason 2 redraws only when the manager now returns a different drawable.
				updateAlbum(2);
			} else if (msg.what == 1) {
				synchronized (lock) {
					// Without a cached drawable, the next update treats even the same picture as
					// new and rebuilds it.
					albumDrawable = null;
				}
			}
		}
	};

	public PlayerAlbumView(Context context) {
		super(context);
		registerHandler();
	}

	public PlayerAlbumView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		registerHandler();
	}

	public PlayerAlbumView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void registerHandler() {
		MainDataManager manager = (MainDataManager) AppContainer.getInstance(5);
		manager.addHandler(refreshHandler);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Back on screen: listen again and catch up on an album change missed while detached.
		registerHandler();
		updateAlbum(2);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The manager is app-wide; dropping the handler lets a removed view be collected.
		((MainDataManager) AppContainer.getInstance(5)).removeHandler(refreshHandler);
	}

	@Override
	protected void onDraw(Canvas arg0) {
		relayoutIfUnmeasured();
		super.onDraw(arg0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A zero height gives no target size, so scaling waits for a real layout.
		if(getHeight() == 0)
			return;
		if (lastHeight != getHeight()){
			lastHeight = getHeight();
			// Reason 1 skips the same-picture check, so a resized view gets the art rescaled to
			// its new height.
			updateAlbum(1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	protected void relayoutIfUnmeasured() {
		if (lastHeight == 0){
			MLog.e("PlayerAlbumView", "requestLayout");
			requestLayout();
		}
	}

	/**
	 * 更新显示专辑
	 */
	public void updateAlbum(int reason) {
		if (getHeight() == 0){
			return;
		}
		try {
			MainDataManager manager = (MainDataManager) AppContainer.getInstance(5);
			BitmapDrawable drawable = manager.getAlbumDrawable();
			synchronized (lock) {
				if (drawable == null) {
					albumDrawable = null;
					setImageBitmap(null);
					return;
				}

				boolean samePic = false;
				// samePic needs a cached drawable, so the first update after a clear always
				// rebuilds.
				if (albumDrawable != null && drawable.equals(albumDrawable)) {
					samePic = true;
				}
				// 同一张图只在高度变化时重新处理
				if (reason != 1 && samePic){
					return;
				}
				MLog.e("PlayerAlbumView", "has new height:" + samePic);
				if (!samePic){
					previousBitmap = scaledBitmap;
				} else {
					previousBitmap = null;
				}
				scaledBitmap = null;
				albumDrawable = drawable;
			}
			synchronized (lock) {
				Bitmap curBitmap = albumDrawable.getBitmap();
				if (curBitmap != null && !curBitmap.isRecycled()) {
					int h = curBitmap.getHeight();
					int w = curBitmap.getWidth();
					int needW = ScreenMetrics.getScreenWidth();
					int needH = this.getHeight();
					MLog.e("PlayerAlbumView", "ALBUM HEIGHT=" + needH);
					// Converts view height to source rows at screen-width scale: a 600 px view,
					// 1280 px screen and 640 px wide bitmap give 300 rows. A 500-row bitmap is
					// cropped to its top 300 rows; a 200-row one is extended by 100.
					needH = needH * w / needW;
					try {
						if (needH > h) {
							scaledBitmap = Util4File.extendHeight(curBitmap, needH - h, -1, -1, 0);
						} else {
							scaledBitmap = ImageProcessor.cropBitmap(curBitmap, 0, 0, w, needH);
						}
						setImageBitmap(scaledBitmap);
					} catch (OutOfMemoryError r) {
						ErrorReporter.getInstance().report("PlayerAlbumViewA", r);
						setImageBitmap(null);
						MLog.e("PlayerAlbumView", r);
					} catch (Exception e) {
						setImageBitmap(null);

						MLog.e("PlayerAlbumView", e);
					}
					// Returning here skips the blank image below on both the success and the
					// handled-failure paths; only a missing or recycled bitmap, or an outer
					// exception, falls through.
					return;
				}
			}
		} catch (Exception e) {
			MLog.e("PlayerAlbumView", e);
		}
		// 没有专辑或专辑加载失败
		setImageBitmap(null);
	}

}
