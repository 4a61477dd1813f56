/*
 * Draws a bitmap, built once from a framework drawable, centred in a width-by-height box: spinning
 * while MyRenderer's loop runs, still otherwise. On each redraw of the loop, onRenderer rotates
 * the canvas about the box centre by an angle that grows 20 degrees per frame. show(group) takes
 * the box size from the group, starts the loop and adds the view to it. hide() stops the loop and
 * removes the view from the stored group, and isShow keeps show and hide from acting twice.
 */
package com.ralsadex.simpletv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ViewGroup;

public class MyProgressBar extends MyRenderer {
	private final String TAG = MyProgressBar.class.getName();
	private int width = 212;
	private int height = 212;
	private Bitmap mBitmap;
	// system loading spinner drawable
	int imageId = 17302152;
	private Paint mPaint = new Paint();
	/**
	 * Angle in degrees, stepped and wrapped in onRenderer, so it takes only multiples of 20 from 0
	 * to 340.
	 */
	private int mDegrees = 0;
	private ViewGroup mViewGroup;
	private boolean isShow = false;

	public MyProgressBar(Context context) {
		super(context);
		mPaint.setAntiAlias(true);
		Drawable drawable = getResources().getDrawable(imageId);
		mBitmap = drawableToBitmap(drawable);
	}

	/**
	 * Renders the drawable at its intrinsic size into a new bitmap, ARGB_8888 unless the drawable
	 * reports OPAQUE, then RGB_565; any exception, such as one for a drawable with no intrinsic
	 * size, yields null.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(
					drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw runs MyRenderer's save, onRenderer, restore sequence, so the still image
		// below is drawn only while the loop is off.
		super.onDraw(canvas);
		if (!isDoingRenderer()) {
			// Centring example: a box of 212 and a bitmap of 48 give a destination from 82 to 130
			// on each axis.
			canvas.drawBitmap(mBitmap,
					new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
					new Rect((width - mBitmap.getWidth()) / 2,
							(height - mBitmap.getHeight()) / 2,
							(width + mBitmap.getWidth()) / 2,
							(height + mBitmap.getHeight()) / 2), mPaint);
		}
	}

	@Override
	protected void onRenderer(Canvas canvas) {
		// Clearing the flag here stops handleMessage from re-posting, so a hidden view ends the
		// loop.
		if (getVisibility() != VISIBLE) {
			stopRender();
		} else if (isDoingRenderer()) {
			this.setBackgroundColor(getResources().getColor(
					android.R.color.system_neutral2_700));
			canvas.rotate(mDegrees, width / 2, height / 2);
			canvas.drawBitmap(mBitmap, new Rect(0, 0, mBitmap.getWidth(),
					mBitmap.getHeight()), new Rect(
					(width - mBitmap.getWidth()) / 2,
					(height - mBitmap.getHeight()) / 2,
					(width + mBitmap.getWidth()) / 2,
					(height + mBitmap.getHeight()) / 2),
					mPaint);
			mDegrees = (mDegrees + 20);
			// Wraps at a full turn: 340 + 20 = 360 becomes 0.
			mDegrees = ((mDegrees >= 360) ? 0 : mDegrees);
		}
	}

	public void show(ViewGroup group) {
		if (!isShow) {
			mViewGroup = group;
			// Size is read only once here; a group that has not been laid out reports 0, which
			// centres the bitmap on the group's top-left corner.
			width = group.getWidth();
			height = group.getHeight();
			startRender();
			group.addView(this);
			isShow = true;
		}
	}

	/**
	 * Starts the loop without attaching or resizing; mViewGroup is left as it was, so hide()
	 * removes the view only from a group stored by an earlier show(group).
	 */
	public void show() {
		if (!isShow) {
			startRender();
			isShow = true;
		}
	}

	public void hide() {
		stopRender();
		if (isShow) {
			if (mViewGroup != null)
				mViewGroup.removeView(this);
			isShow = false;
		}
	}

	/**
	 * Changes only the box used for centring and as the rotation pivot; the view's own size is not
	 * touched.
	 */
	public void setWidthAndHeight(int width, int height) {
		Log.v(TAG, width + "   " + height);
		this.width = width;
		this.height = height;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != VISIBLE) {
			stopRender();
		}
	}

}
