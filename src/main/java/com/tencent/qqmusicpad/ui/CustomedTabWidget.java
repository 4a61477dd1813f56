/*
 * Draws a cursor drawable under the selected child and slides it from tab to tab. The first layout
 * pass places it at curIndex. After that, setFocus and onPageChange call moveCursorTo, which
 * stores the target rect in tabRect and, if the cursor is already showing, starts a Handler loop
 * that shifts cursorBounds one step per message and redraws. The switch callback fires as a move
 * starts, but the child is marked selected only when the cursor arrives.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

public class CustomedTabWidget extends LinearLayout implements PageScrollView.IPageChangerListener {
	
	private static String TAG = "CustomedTabWidget";
	
	Paint paint = new Paint();
	Rect tabRect = new Rect();
	Rect cursorBounds = new Rect();
	Drawable cursorDrawable;
	View selectedTab;
	
	private float scrollStep;
	private int curIndex = 0;
	
	private int selectBarOffsetX = 0;
	private int selectBarOffsetY = 0;
	
	public void setSelectBarWidthOffSet(int x, int y) {
		this.selectBarOffsetX = x;
		this.selectBarOffsetY = y;
	}
	
	public interface ISwitchTabItemCB {
		public void onTabItemChanged(int tabItemId);
	}
	
	ISwitchTabItemCB switchTabCallback;
	
	public void setSwitchTabCallback(ISwitchTabItemCB cb) {
		this.switchTabCallback = cb;
	}
	
	public int getCurrentIndex(){
		return curIndex;
	}
	
	public CustomedTabWidget(Context context, AttributeSet attr) {
		super(context , attr);
		
		cursorDrawable = getResources().getDrawable(R.drawable.bar_green_cursor);
	}

	public CustomedTabWidget(Context context) {
		this(context, null);
	}
	
	private boolean layoutDone = false;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every layout pass gives each child a listener that does nothing, so tab changes come
		// only through setFocus and onPageChange.
		for(int i =0;i<this.getChildCount();i++){
			this.getChildAt(i).setOnClickListener(noopClickListener);
		}
		// Child hit rects are known only after layout, so the cursor is first placed here, and
		// only once.
		if (layoutDone == false ){
			setFocus(curIndex);
			layoutDone = true;
		}
	}

	public void setFocus(int focused) {
		curIndex = focused;
		View tab = getChildAt(focused);
		moveCursorTo(tab,selectedTab);
	}
	
	OnClickListener noopClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			
		}
	};
	
	public void moveCursorTo(View current,View previous) {
		View tab = current;
		if (tab != null) {
			if (switchTabCallback != null) {
				switchTabCallback.onTabItemChanged(indexOfChild(tab));
			}
			tab.getHitRect(tabRect);
			// On the first move the cursor jumps without animation. For example, a tab hit rect
			// (100,0,300,60) with offsets (10,2) gives a cursor of (110,-2,290,62).
			if (cursorBounds.isEmpty()) {
				cursorBounds.set(tabRect.left + selectBarOffsetX, 
						tabRect.top - 4 + selectBarOffsetY, 
						(tabRect.right - selectBarOffsetX), 
						tabRect.bottom + 4 - selectBarOffsetY);
				tab.setSelected(true);
			}else{
				if (tabRect.left != cursorBounds.left) {
					// The difference is divided as ints, so a 205 px move gives steps of 20. A
					// move under 10 px gives 0, which the handler turns into an immediate snap.
					scrollStep = (tabRect.left - cursorBounds.left) / 10;
					animHandler.sendEmptyMessage(0);
					
				}
			}
		}
		
		if(selectedTab != null && selectedTab != tab){
			selectedTab.setSelected(false);
		}
		selectedTab = tab;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		cursorDrawable.setBounds(cursorBounds);
		cursorDrawable.draw(canvas);
	}


	Handler animHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				invalidate();
				synchronized (this) {
					cursorBounds.left += scrollStep;
					cursorBounds.right += scrollStep;
				}
				// The loop repeats while at least one full step remains in the same direction. For
				// the 205 px move, 5 px remain after ten steps and 5/20 < 1, so the bounds snap to
				// the exact target.
				if (scrollStep != 0 && (tabRect.left - cursorBounds.left) / scrollStep >= 1) {
					this.sendEmptyMessage(0);
				} else {
					cursorBounds.set(
							tabRect.left + selectBarOffsetX, 
							tabRect.top - 4 + selectBarOffsetY, 
							(tabRect.right - selectBarOffsetX),
							tabRect.bottom + 4 - selectBarOffsetY);
					selectedTab.setSelected(true);
				}
			}catch(Exception e){
				MLog.e(TAG, e);
			}
		}
	};
	
	@Override
	public void onPageChange(int selectedView, int selected) {
		moveCursorTo(getChildAt(selected),selectedTab);
		curIndex = selected;
	}

	@Override
	public void onTouch(int eventMsg) {
		
	}

	@Override
	public void onScrollStart(int screen) {
		
	}

}
