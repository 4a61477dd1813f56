/*
 * Draws and toggles a sliding drawer whose handle lies on top or at the side, as read from styled
 * attributes together with a pixel offset. While the drawer moves, the content is drawn translated
 * to follow the handle, less the offset. When open, the content is drawn in place. When closed,
 * its drawing cache bitmap is drawn right after the handle if there is one; otherwise the
 * translated drawing is used. A down just below the handle toggles the drawer with animation.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

import com.tencent.qqmusicpad.DownloadConfig;

public class LyricSlidingDrawer extends SlidingDrawer
{
  private int handleOffset = 0;
  private boolean handleOnTop;
  
  public LyricSlidingDrawer(Context context, AttributeSet attr, int defStyle)
  {
    super(context, attr, defStyle);
    TypedArray array = context.obtainStyledAttributes(attr, DownloadConfig.LyricSlidingDrawer, defStyle, 0);
    // Attribute 0 equal to 1, which is also the default, puts the handle on top; attribute 1 is
    // the offset, 0 if unset.
    this.handleOnTop = array.getInt(0, 1) == 1;
    this.handleOffset = ((int)array.getDimension(1, 0.0F));
    array.recycle();
  }
  
  public LyricSlidingDrawer(Context context, AttributeSet attr)
  {
    this(context, attr, 0);
  }
  
  protected void dispatchDraw(Canvas canvas) {
	long drawingTime = getDrawingTime();
	View handle = super.getHandle();
	View content = super.getContent();
	drawChild(canvas, handle, drawingTime);
	if (super.isMoving()) {
		canvas.save();
		float x = handleOnTop ? 0 : handle.getLeft() - handleOffset;
		float y = handleOnTop ? handle.getTop() - handleOffset : 0; 
		canvas.translate(x, y);
		drawChild(canvas, content, drawingTime);
		canvas.restore();
		return;
	}
	if (isOpened()) {
		drawChild(canvas, content, drawingTime);
		return;
	}
	Bitmap drawingCache = content.getDrawingCache();
	if (drawingCache != null) {
		if (handleOnTop) {
			canvas.drawBitmap(drawingCache, 0.0F, handle.getBottom(), null);
			return;
		}
		canvas.drawBitmap(drawingCache, handle.getRight(), 0.0F, null);
		return;
	}
	canvas.save();
	float x = handleOnTop ? 0 : handle.getLeft() - handleOffset;
	float y = handleOnTop ? handle.getTop() - handleOffset : 0; 
	canvas.translate(x, y);
	drawChild(canvas, content, drawingTime);
	canvas.restore();
  }
  
  public boolean onTouchEvent(MotionEvent event) {
	int inHandleBand;
	if (event.getAction() == MotionEvent.ACTION_DOWN)
	{
	    int handleBottom = super.getHandle().getBottom();
	    // With the handle bottom at 100, downs at y 100 to 120 inclusive toggle; only y is tested,
	    // whichever side the handle is on.
	    int touchY = (int) event.getY();
	    // a touch within 20px below the handle toggles the drawer
	    if ((touchY < handleBottom) || (touchY > handleBottom + 20)) {
	    	inHandleBand = 0;
	    }
		else {
			inHandleBand = 1;
		}
		if (inHandleBand != 0)
		{
		    animateToggle();
		    return true;
		}
	}
	return super.onTouchEvent(event);
  }
}
