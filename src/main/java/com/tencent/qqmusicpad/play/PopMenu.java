/*
 * Shows a caller-supplied view in a PopupWindow beside an anchor view, to its left when horizontal
 * or above it when vertical, with a background built from three drawables. The constructor
 * measures the content once and loads the drawables; show() then reads that size, computes
 * popLeft/popTop, and only after that builds a background, since createDrawable reads those
 * positions. Each background is cached per anchor view, and dismissal is forwarded to the optional
 * delegate.
 */
package com.tencent.qqmusicpad.play;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.R;

import java.util.HashMap;

public class PopMenu {
	/**
	 * Background cache keyed by anchor view; a later show() on the same anchor reuses the first
	 * bitmap even if the computed position has changed.
	 */
	private HashMap<View, Drawable> mapDrawable=new HashMap<View, Drawable>();
	public static interface DissMissDelegate{
		public void onDissDelegate();
	}
	public DissMissDelegate delegate;
	  int leftDrawID, midDrawID, rightDrawID;
	Context mContext;
	public int popupWindowHeight=0,popupWindowWidth=0,popLeft,popTop;
	private int parentTop=0,parentLeft=0,parentWidth=0,parentHeight=0;
	public PopupWindow popupWindow;
	private Drawable dleft,dmid,dright;
	private View popView;
	boolean isHorizontal;
	private Drawable bg;
	/**
	 * The three drawable ids are ordered start, middle and end along the edge facing the anchor,
	 * so the vertical set is reversed relative to the horizontal one.
	 */
	public PopMenu(Context context,boolean ishorizontal,View v){
		isHorizontal=ishorizontal;
		this.mContext = context;
		if(isHorizontal){
	            leftDrawID = R.drawable.top;
	            midDrawID = R.drawable.min_new;
	            rightDrawID = R.drawable.b_new;
		}else{
	            leftDrawID = R.drawable.b_new_v;
	            midDrawID = R.drawable.min_new_v;
	            rightDrawID = R.drawable.top_v;
		}
        
        popView=v;
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measured once here with AT_MOST screen bounds so show() can read measured width and
		// height; content changed after construction is not remeasured.
		popView.measure(View.MeasureSpec.makeMeasureSpec(ScreenMetrics.getScreenWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(ScreenMetrics.getScreenHeight(), View.MeasureSpec.AT_MOST));
        dleft = context.getResources().getDrawable(leftDrawID);
        dmid = context.getResources().getDrawable(midDrawID);
        dright = context.getResources().getDrawable(rightDrawID);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(delegate!=null){
					delegate.onDissDelegate();
				}
			}
		});
	}
	public void show(View parent,Context context){
		// Fetched before positions are computed; null means createDrawable must run below.
		bg=mapDrawable.get(parent);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		popupWindowHeight=popView.getMeasuredHeight();
		popupWindowWidth=popView.getMeasuredWidth();
		parentLeft=location[0];
		parentTop=location[1];
		parentWidth=parent.getWidth();
		parentHeight=parent.getHeight();
	        Rect rect = new Rect();
	        parent.getWindowVisibleDisplayFrame(rect);
	        int statusBarHeight = rect.top;
			// In landscape the ScreenMetrics width and height are swapped; in portrait 60
			// dp-scaled pixels are taken off the height.
			int screenHeight=!(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)?ScreenMetrics.getScreenHeight()-(int)(MainActivity.dpi*60):ScreenMetrics.getScreenWidth();
			int screenWidth=(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)?ScreenMetrics.getScreenHeight():ScreenMetrics.getScreenWidth();
		if(isHorizontal){
			// Centres the popup vertically on the anchor, e.g. parentTop 500, height 200,
			// parentHeight 40 gives 500-100+20 = 420, then clamps it below the status bar or above
			// screenHeight.
			popTop=parentTop-popupWindowHeight/2+parentHeight/2;
			if((popTop-statusBarHeight)<0)
				popTop=statusBarHeight+1;
			else if ((popTop+popupWindowHeight)>screenHeight) {
				popTop=screenHeight-popupWindowHeight;
			}
			// Places the popup's right edge a quarter of the anchor width left of the anchor's
			// left edge.
			popLeft=location[0]-popupWindowWidth-parentWidth/4;
		}else {
			// Same centring on the horizontal axis, clamped to 1 and to screenWidth minus the
			// popup width.
			popLeft=parentLeft-popupWindowWidth/2+parentWidth/2;
			if(popLeft<0)
				popLeft=1;
			if((popLeft+popupWindowWidth)>screenWidth)
				popLeft=screenWidth-popupWindowWidth;
			popTop=location[1]-popupWindowHeight-parentHeight/4;
		}
		if(bg==null){
			// Must follow the position math, because the segment sizes depend on popTop and
			// popLeft.
			createDrawable(context);
			mapDrawable.put(parent, bg);
		}
		popupWindow.setBackgroundDrawable(bg);
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, popLeft, popTop);
		// These flags are set after showing, so update() is what applies them to the open window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}
	public void dismiss(){
		popupWindow.dismiss();
	}
	
	/**
	 * Copies bitd into bit with its top-left corner at (left, top).
	 */
	private void drawbitMap(Bitmap bit, Bitmap bitd, int top, int left){
		Canvas canvas = new Canvas(bit);
		canvas.drawBitmap(bitd,left, top,null); 
		canvas.save();
		canvas.restore();
	}
	private void getBitMap(Rect rect, Drawable d, Bitmap bitmap){
		// Bounds start at the origin with the rect's right and bottom as size, so top/left never
		// affect the rendered segment itself.
		d.setBounds(0, 0, rect.right, rect.bottom);
		Canvas canvas = new Canvas(bitmap);
		d.draw(canvas);
		canvas.save();
		canvas.restore();
	}
	private void createDrawable(Context context){
		// In each Rect, top/left are placement offsets while right/bottom hold width/height, not
		// edge coordinates.
		Rect r[]=new Rect[3];
		if(isHorizontal){
			r[0]=new Rect();
			r[0].top=0;
			r[0].left=0;
			r[0].right=popupWindowWidth;
			// First segment runs from the popup top down to a quarter of the anchor height below
			// the anchor top.
			r[0].bottom=parentTop-popTop+parentHeight/4;

			r[1]=new Rect();
	        r[1].top=r[0].bottom;
	        r[1].left=0;
	        r[1].right=popupWindowWidth+SizeFormatter.dip2px(mContext, 6f);
	        // Middle segment is half the anchor width minus 4 dp tall, and 6 dp wider than the
	        // popup.
	        r[1].bottom=parentWidth/2-SizeFormatter.dip2px(mContext, 4f);
	        
	        r[2]=new Rect();
	        r[2].top=r[1].top+r[1].bottom;
	        r[2].left=0;
	        r[2].right=popupWindowWidth;
	        // The last segment takes whatever height remains, which can be zero or negative and is
	        // then skipped.
	        r[2].bottom=popupWindowHeight-r[0].bottom-r[1].bottom;
	        bg=getDrawable(context, r, new Drawable[]{dleft,dmid,dright});
            
		}else {
			r[0]=new Rect();
			r[0].top=0;
			r[0].left=0;
			// Vertical layout mirrors the horizontal one along the x axis, with the middle segment
			// 6 dp taller instead of wider.
			r[0].right=parentLeft-popLeft+parentWidth/4;
			r[0].bottom=popupWindowHeight;
			
			r[1]=new Rect();
			r[1].top=0;
			r[1].left=r[0].right;
			r[1].right=parentWidth/2-SizeFormatter.dip2px(mContext, 4f);
			r[1].bottom=popupWindowHeight+SizeFormatter.dip2px(mContext, 6f);
			
			r[2]=new Rect();
			r[2].top=0;
			r[2].left=r[1].left+r[1].right;
			r[2].right=popupWindowWidth-r[0].right-r[1].right;
			r[2].bottom=popupWindowHeight;
			
			bg=getDrawable(context, r, new Drawable[]{dleft,dmid,dright});
		}
        
	}
	
	private Drawable getDrawable(Context context,Rect[] r,Drawable[] d){
		 Bitmap.Config config =Bitmap.Config.ARGB_8888;
		 Bitmap bitmap;
		 if(isHorizontal){
	         // The canvas gets an extra quarter anchor width, on the x axis when horizontal and
	         // the y axis when vertical.
	         bitmap = Bitmap.createBitmap(popupWindowWidth+parentWidth/4, popupWindowHeight, config);
		 }else{
	         bitmap = Bitmap.createBitmap(popupWindowWidth, popupWindowHeight+parentWidth/4, config);
		 }
		 for (int i = 0; i < d.length; i++) {
			Rect temp=r[i];
			// Segments with no height are not drawn; a non-positive width is clamped to 1 pixel so
			// createBitmap gets a valid size.
			if(temp.bottom>0){
				if(temp.right<=0)
					temp.right=1;
				if(temp.bottom<=0)
					temp.bottom=1;
					Bitmap bmp = Bitmap.createBitmap(temp.right, temp.bottom, config);
					// Each segment is rendered into its own bitmap at its size and then pasted
					// into the canvas at its offset.
					getBitMap(temp,d[i],bmp);
					drawbitMap(bitmap,bmp,temp.top,temp.left);
			}
		 }
		  return new BitmapDrawable(context.getResources(), bitmap);
	}
}
