/*
 * An ImageView whose measured size is always forced to the GradualManager page width and page
 * height. It looks the manager up in AppContainer slot 48 on each use, so createInstance must have
 * run before one is built or measured.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.qqmusicpad.AppContainer;

public class GradualView extends ImageView{

	private PageChangeListener pageChangeListener;
	
	public GradualView(Context context) {
		super(context);
		((GradualManager)AppContainer.getInstance(48)).computeSizes();
	}
	
	public GradualView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((GradualManager)AppContainer.getInstance(48)).computeSizes();
		setHorizontalFadingEdgeEnabled(false);
		setFadingEdgeLength(0);
		// Sets a size before any layout pass, and each onMeasure replaces it with the same values.
		setMeasuredDimension(((GradualManager)AppContainer.getInstance(48)).getPageWidth() ,
				((GradualManager)AppContainer.getInstance(48)).getPageHeight());
	}
	
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	// The parent's measure runs first, then both dimensions are overwritten whatever the specs
    	// asked for.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	setMeasuredDimension(((GradualManager)AppContainer.getInstance(48)).getPageWidth() ,
				((GradualManager)AppContainer.getInstance(48)).getPageHeight());
    }
    
    public void setPageChangeListener(PageChangeListener pageChangeListener){
    	// The listener is only stored here.
    	this.pageChangeListener = pageChangeListener;
    }
    
    protected void onLayout(boolean changed, int left, int top, int right, int down) {
    	super.onLayout(changed, left, top, right, down);
    }
    
    public void scrollTo(int x, int y){
    	super.scrollTo(x, y);
    }
    
    public interface PageChangeListener{
    	/**
    	 * pageIndex, index and data describe the page change.
    	 */
    	public void onPageChange(int pageIndex, int index, Object data);
    }
}
