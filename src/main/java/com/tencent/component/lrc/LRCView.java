/*
 * Plays a list of timed text lines in two alternating slots with a left-to-right highlight sweep.
 * init splits over-wide lines, and beginLrc or skipLrc start playback. A Handler-posted runnable
 * switches lines at each line's time gap, and a Timer task advances a pixel boundary across the
 * active line. prepareDraw renders each shown line twice, into a front (gradient) bitmap and a
 * back (grey) bitmap, and onDraw crops the two at that boundary. The handler, timer thread and
 * drawing share indices, widths and bitmaps under LOCK, while stopLrc, pauseLrc and skipLrc cancel
 * pending work before changing state.
 */
package com.tencent.component.lrc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LRCView extends View {
    private static final float DEFAULT_TXT_SIZE = 30;
    private static final int L0 = 0, L1 = 1;
    /**
     * Static, so every instance of the view synchronizes on this one monitor.
     */
    static final Object LOCK = new Object();
    /**
     * Lines after splitting in init; mLrcCount caches its size for the playback methods.
     */
    private ArrayList<LRCLine> mLrcList = new ArrayList<LRCLine>();
    private int mLrcCount;
    private int mTextHeight;
    /**
     * Top y of slot 0 and slot 1 inside the view.
     */
    private int mY0, mY1;
    /**
     * Slot (0 or 1) whose line is currently being highlighted.
     */
    private int mCurViewIdx;
    boolean mFirstFlag = true;
    private String mCurLrc0 = "";
    private String mCurLrc1 = "";
    /**
     * Text pixel width of each slot's line, and the highlight boundary in pixels measured from
     * that slot's left edge.
     */
    private int mWidth0, mWidth1, mPaintIdx0, mPaintIdx1;
    private Shader mBackShader, mFrontShader;
    private int mBackColor, mFrontColor;
    /**
     * Pixels the highlight boundary moves per timer tick.
     */
    int mStep = 2;
    private Bitmap mBitmapBack0, mBitmapFront0;
    private Bitmap mBitmapBack1, mBitmapFront1;

    Paint mPaint;
    /**
     * Milliseconds between timer ticks, from calcPaintDelay.
     */
    private long mPaintDelay;
    private Timer mPaintTimer;
    private int mLrcIdx0, mLrcIdx1;
    private Handler mHandler;
	private long mPauseTime;
    private boolean mPaused;
    public LRCView(Context context) {
        this(context, null);
    }

    public LRCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setTextSize(DEFAULT_TXT_SIZE);
        mPaint.setAntiAlias(true);
        initShowPos();
        initShader();
        mHandler = new Handler();
    }

    private void initShowPos(){
        FontMetrics fm = mPaint.getFontMetrics();
        // Text height from ascent to descent, rounded up so glyphs are not clipped.
        mTextHeight = (int) Math.ceil(fm.descent - fm.ascent);
        mY0 = 0;
        // Default spacing is an eighth of the text height, e.g. height 40 gives mY1 = 45.
        mY1 = mY0 + mTextHeight + mTextHeight / 8; 
    }
    
    public int getLrcHeight() {
    	return  mY1 + mTextHeight;
    }
   
    private void initShader(){
    	mBackShader = new LinearGradient(0, 0, 0, mTextHeight,
   			new int[] { 0xff8e8e8e, 0xff8e8e8e}, null, TileMode.REPEAT);
        mFrontShader = new LinearGradient(0, 0, 0, mTextHeight,
       			new int[] { 0xffcaf864, 0xff6fb03f}, null, TileMode.REPEAT);
        mBackColor = 0xffffff00;
        mFrontColor = 0xffff0000;
    }
    
    /**
     * The last input entry is never copied, because each line's duration comes from the next
     * entry's time; n entries give at most 2(n-1) lines. The width comes from getWidth, so this
     * must run after layout. It returns true only when at least two lines result, which every
     * playback method requires.
     */
    public synchronized boolean init(ArrayList<LRCLine> lrcList) {
    	mLrcList.clear();
    	int viewWidth = getWidth();
    	// Lines must fit in seven eighths of the view, e.g. 800 px allows 700.
    	viewWidth -= viewWidth / 8;
    	int size = lrcList.size();
    	for (int i = 0; i < size - 1; i++) {
    		long beginTime = lrcList.get(i).time;
    		String lrcLine = lrcList.get(i).text;
    		float txtPxSize = mPaint.measureText(lrcLine);
    		long delay = lrcList.get(i+1).time - beginTime;
    		int midIdx = lrcLine.length()/2;
            if (txtPxSize > viewWidth) {
           		char midChar = lrcLine.charAt(midIdx);
        		// A split in the middle of a word moves to the next space after the middle, or, if
        		// none, to the last space in the line. For example, in "hello wonderful world" the
        		// middle index 10 is inside a word, so the split moves to the space at 15, giving
        		// "hello wonderful" and "world".
        		if (!Character.isSpace(midChar) && Character.isLetterOrDigit(midChar)) {
           			int tmpIdx = lrcLine.indexOf(' ', midIdx);
           			if (tmpIdx != -1) {
           				midIdx = tmpIdx;
           			} else {
           				tmpIdx = lrcLine.lastIndexOf(' ');
           				if (tmpIdx != -1)
           					midIdx = tmpIdx;
           			}
        		} 
        		
        		String part1 = lrcLine.substring(0, midIdx).trim();
        		String part2 = lrcLine.substring(midIdx).trim();
        		mLrcList.add(new LRCLine(beginTime, part1));
        		// The second half starts halfway through the original gap, e.g. times 10000 and
        		// 14000 give the second half 12000.
        		mLrcList.add(new LRCLine(beginTime + delay/2, part2));
        	} else {
               	mLrcList.add(lrcList.get(i));
           }
    	}
        mLrcCount = mLrcList.size();
        
        return (mLrcCount > 1);
    }
    
    /**
     * Restarts from the first line; the first switch fires after that line's time, so times count
     * from this call.
     */
    public void beginLrc() {
    	stopLrc();
    	  
        mPauseTime = 0;
        mPaused = false;
        
        // Fewer than two lines leaves the view idle with nothing scheduled.
        if (mLrcCount < 2) 
        	return;
        mLrcIdx0 = 0; mLrcIdx1 = 1;
        
        mCurViewIdx = 0;
        mWidth0 = 0;
        mWidth1 = 0;
        mPaintIdx0 = 0;
        mPaintIdx1 = 0;
        mFirstFlag = true;

    	mPaintTimer = new Timer();
        mHandler.postDelayed(mRunnable, getBeginDelay());
    }
    
    /**
     * A cancelled Timer cannot schedule again, which is why startPaintTimer and beginLrc create a
     * new one.
     */
    public void stopLrc() {
    	mHandler.removeCallbacks(mRunnable);
        if(mPaintTimer != null)
        	mPaintTimer.cancel();
    }

    public void pauseLrc(long pauseTime) {
    	stopLrc();
    	mPauseTime = pauseTime;
    	mPaused = true;

    }

    /**
     * Does nothing unless pauseLrc was called; otherwise it seeks to the stored position through
     * skipLrc.
     */
    public void continueLrc() {
    	if (mPaused) {
    		skipLrc(mPauseTime);

    		mPaused = false;
    		mPauseTime = 0;
    	}
    }

    /**
     * Seeks to a time position. Even line indices go in slot 0 and odd ones in slot 1, which
     * matches the runnable's alternation that advances each slot by two.
     */
    public void skipLrc(long ofsetTime) {
    	stopLrc();

        mPaused = false;
        mPauseTime = 0;

        if (mLrcCount < 2) 
        	return;

        int ofsetIdx = getOfsetIdx(ofsetTime);
        mCurViewIdx = (ofsetIdx%2);
        // At the last line only that line is shown, fully highlighted; no switch is scheduled
        // because the last line has no duration.
        if (ofsetIdx >= (mLrcCount-1)) {
        	if (mCurViewIdx == 0) {
        		mLrcIdx0 = ofsetIdx;
        		mCurLrc0 = getLrcLine(mLrcIdx0);
        		mWidth0 = (int)mPaint.measureText(mCurLrc0);
    			mPaintIdx0 = mWidth0;
    			mCurLrc1 = null;
    			prepareDraw(mCurLrc0, mCurLrc1, mWidth0, mWidth1);
    			postInvalidate();
        	} else {
        		mLrcIdx1 = ofsetIdx;
        		mCurLrc1 = getLrcLine(mLrcIdx1);
        		mWidth1 = (int)mPaint.measureText(mCurLrc1);
    			mPaintIdx1 = mWidth1;
    			mCurLrc0 = null;
    			prepareDraw(mCurLrc0, mCurLrc1, mWidth0, mWidth1);
        		postInvalidate();
        	}
        
        } else {
        	// The other slot is loaded with the following line, as the runnable would have done.
        	if (mCurViewIdx == 0) {
        		mLrcIdx0 = ofsetIdx;
        		mCurLrc0 = getLrcLine(mLrcIdx0);
        		mWidth0 = (int)mPaint.measureText(mCurLrc0);
        		if ((ofsetIdx + 1) <= (mLrcCount - 1)) {
            		mLrcIdx1 = ofsetIdx + 1;
            		mCurLrc1 = getLrcLine(mLrcIdx1);
            		mWidth1 = (int)mPaint.measureText(mCurLrc1);
        		} else {
        			mCurLrc1 = null;
        		}
        	} else {
        		mLrcIdx1 = ofsetIdx;
        		mCurLrc1 = getLrcLine(mLrcIdx1);
        		mWidth1 = (int)mPaint.measureText(mCurLrc1);
        		if ((ofsetIdx + 1) <= (mLrcCount - 1)) {
            		mLrcIdx0 = ofsetIdx + 1;
            		mCurLrc0 = getLrcLine(mLrcIdx0);
            		mWidth0 = (int)mPaint.measureText(mCurLrc0);
        		} else {
        			mCurLrc0 = null;
        		}
        	}
        	log("skip ofsetIdx:" + ofsetIdx );
        	long durition = getDuritionTime(ofsetIdx);
        	
        	// Cleared so that the next runnable run advances to the following line instead of
        	// treating itself as the first run.
        	mFirstFlag = false; 
        	// Example: line start 10000, duration 4000, position 11000 gives goneTime 1000 and a
        	// switch after 3000 ms; a 300 px line then starts highlighted to floor(300*1000/4000)
        	// = 75 px.
        	long goneTime = ofsetTime - mLrcList.get(ofsetIdx).time;
        	long leaveTime = durition - goneTime;
        	if (leaveTime < 0)
        		leaveTime = 0;
        	mHandler.postDelayed(mRunnable, leaveTime);
        	int width = (int)mPaint.measureText(getLrcLine(ofsetIdx));;
            mPaintDelay = this.calcPaintDelay(durition, width);
    		prepareDraw(mCurLrc0, mCurLrc1, mWidth0, mWidth1);
    		int paintIdx = (int) Math.floor(width*goneTime*1.0/durition);
	    	if (mCurViewIdx == 0) {
	    		mPaintIdx0 = paintIdx;
	    		mPaintIdx1 = 0;
	    		log("skip, paintIdx0:" +  paintIdx + " " + mWidth0 );
	    	} else {
	    		log("skip, paintIdx1:" +  paintIdx + " " + mWidth1 );
	    		mPaintIdx1 = paintIdx;
	    		mPaintIdx0 = 0;
	    	}
	    	
	    	log("skip durition:" + durition + "paintDelay:" + mPaintDelay);
		    if(mPaintDelay > 0)
		    	startPaintTimer(mPaintDelay, mCurViewIdx);
        }
    }
    
    /**
     * Stops playback and shows one static message in slot 0 while slot 1 is cleared.
     */
    public void setText(String info) {
    	stopLrc();
    	
    	mCurLrc0 = info;
    	mCurLrc1 = null;
    	
        mWidth0 = (int)mPaint.measureText(mCurLrc0);
        mWidth1 = 0;
		prepareDraw(mCurLrc0, mCurLrc1, mWidth0, mWidth1);
		
		postInvalidate();
    }

    /**
     * Replaces any running timer. The fixed-rate task starts at once and adds mStep to the chosen
     * slot's boundary every delay ms, cancelling itself once the boundary reaches that line's
     * width. The slot is captured at start, so later slot changes do not redirect it.
     */
    private void startPaintTimer(long delay, final int curViewIdx) {
    	if(mPaintTimer != null)
    		mPaintTimer.cancel();
    	mPaintTimer = new Timer();
    	mPaintTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
			public void run()
            {
                synchronized (LOCK) {
	                if(curViewIdx == 0) {
		        		mPaintIdx0 += mStep;
		        		postInvalidate();
			    	    if(mPaintIdx0 >= mWidth0 && mPaintTimer != null)
			    	    	mPaintTimer.cancel();
            	} else if (curViewIdx == 1) {
            		mPaintIdx1 += mStep;
            		postInvalidate();
	        	    if (mPaintIdx1 >= mWidth1 && mPaintTimer != null)
	        	    	mPaintTimer.cancel();
            	}
                }
            }
            
        }, 0, delay);
    }

    /**
     * Returns the milliseconds per mStep pixels: step*duration/width, rounded down unless the
     * fraction exceeds 0.8. For example, step 2, duration 4000 and width 300 give 26.67, so 26. A
     * non-positive duration gives -1, and callers then start no timer.
     */
    private long calcPaintDelay(long durition, int width) {
		long delay;
		if(mStep * durition > 0) {
		    double db = mStep * durition * 1.0 / width;   //  ms
		    delay = (long)Math.floor(db);
            double dd = db - delay;
            if (dd > 0.8)
        	    delay ++;
		} else
			delay = -1;
		
    	return delay;
    }

    private Runnable mRunnable = new Runnable() {
        public void run() {
        	// On the first run no sweep has started yet, so the timer is left alone.
        	if(mPaintTimer != null && mFirstFlag == false)
        		mPaintTimer.cancel();
    		synchronized (LOCK) {
                if (mFirstFlag) {
                	mFirstFlag = false;
                } else {

                	mCurViewIdx = (mCurViewIdx+ 1)%2;
	                if(mCurViewIdx == 1) {
	            		if (mLrcIdx0 + 2 <= mLrcCount - 1)
	            			mLrcIdx0 += 2;
	            	} else {
	            		if (mLrcIdx1 + 2 <= mLrcCount - 1)
	            			mLrcIdx1 += 2;
	            	}
                 }
                 
		        mCurLrc0 = getLrcLine(mLrcIdx0); 
		        mCurLrc1 =getLrcLine(mLrcIdx1);
                mWidth0 = (int)mPaint.measureText(mCurLrc0);
                mWidth1 = (int)mPaint.measureText(mCurLrc1);
                long durition = 0;
                if(mCurViewIdx == 0) {
                	durition = getDuritionTime(mLrcIdx0);
                	if (durition >= 0) {
    	                 long t1 = System.currentTimeMillis();
    	                 // The runnable re-posts itself for the next switch; the last line returns
    	                 // -1 here, so playback ends there.
    	                 mHandler.postDelayed(this, durition);
    	   				 prepareDraw(mCurLrc0, mCurLrc1, mWidth0, mWidth1);
    	                 // Time spent rendering in prepareDraw is taken off the sweep so that it
    	                 // ends with the next switch; if rendering used up the whole duration, the
    	                 // full duration is used.
    	                 long tmpTime = durition - (System.currentTimeMillis() - t1);
    	                 if(tmpTime <= 0)
    	                	 tmpTime = durition;
    	                 mPaintDelay = calcPaintDelay(tmpTime, mWidth0);
                     }
                } else {
                	durition = getDuritionTime(mLrcIdx1);
                	if (durition >= 0) {
                		 long t1 = System.currentTimeMillis();
	                	 mHandler.postDelayed(this, durition);
			    		 prepareDraw(mCurLrc0, mCurLrc1, mWidth0, mWidth1);
	    	             long tmpTime = durition - (System.currentTimeMillis() - t1);
	    	             if(tmpTime <= 0)
		                	tmpTime = durition;
	                     mPaintDelay = calcPaintDelay(tmpTime, mWidth1);
                	}
		    	}
	            log("runnable duriton:" + durition + "  paintDelay:" + mPaintDelay);
	            

	        	// The new active line starts unhighlighted, and the other slot shows its new line
	        	// in back colour only.
	        	mPaintIdx0 = 0;
	            mPaintIdx1 = 0;
			    if (mPaintDelay > 0) {
			    	startPaintTimer(mPaintDelay, mCurViewIdx);
			    }
			} // sync
        } 
    }; 

    /**
     * Negative values are ignored; setTextSize later resets the spacing to an eighth of the text
     * height.
     */
    public void setLineSpace(int space) {
    	if (space >= 0) {
    		mY1 = mY0 + mTextHeight + space;
    	}
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        synchronized (LOCK) {
        	// Slot 0 sits at 1/16 of the width and slot 1 at half. A wide slot-1 line is moved
        	// left to end 1/16 from the right edge, and falls back to 1/32 if that goes negative.
        	// For example, width 800 and mWidth1 500 (more than 350) give dstX1 = 250.
        	int viewWidth = getWidth(); 
        	int dstX0 = viewWidth/16;
        	int dstX1 = viewWidth/2; 
        	if (mWidth1 > (dstX1 - dstX0)) {
        		dstX1 = viewWidth - mWidth1 - dstX0;
        		if (dstX1 < 0)
        			dstX1 = viewWidth/32;
        	}
        	
            // The back bitmap fills from the boundary rightward and the front bitmap fills from
            // the left edge to the boundary, which produces the sweep.
            if (mBitmapBack0 != null && (mPaintIdx0 < mWidth0 )) {
            	 DrawImage(canvas, mBitmapBack0, dstX0 + mPaintIdx0, mY0, mWidth0, mTextHeight, mPaintIdx0, 0);
			}
			if (mBitmapFront0 != null && (mPaintIdx0 > 0) ) {
				DrawImage(canvas, mBitmapFront0, dstX0, mY0, mPaintIdx0, mTextHeight, 0, 0);
            }
	        
            if (mBitmapBack1 != null && (mPaintIdx1 < mWidth1 )) {
            	 DrawImage(canvas, mBitmapBack1, dstX1 + mPaintIdx1, mY1, mWidth1, mTextHeight, mPaintIdx1, 0);
			}
			if (mBitmapFront1 != null && (mPaintIdx1 > 0) ) {
				DrawImage(canvas, mBitmapFront1, dstX1, mY1, mPaintIdx1, mTextHeight, 0, 0);
            }
        }
    }
    
    /**
     * Copies a w by h region starting at (bx, by) of the bitmap to (x, y) at the same size,
     * without scaling.
     */
    private void DrawImage(Canvas canvas, Bitmap mBitmap, int x, int y, int w, int h, int bx, int by){ 
	      Rect src = new Rect();// BitMap 的区域 
	      Rect dst = new Rect();// 屏幕上的绘制区域 
	      src.left = bx; 
	      src.top = by; 
	      src.right = bx + w; 
	      src.bottom = by + h; 
	      dst.left = x; 
	      dst.top = y; 
	      dst.right = x + w; 
	      dst.bottom = y + h; 
	      canvas.drawBitmap(mBitmap, src, dst, mPaint); 
    }

    /**
     * Swaps in blank full-width bitmaps so the slots draw nothing; this only happens when the view
     * and the text both have a size.
     */
    public void eraseLrc() {
    	stopLrc();
        int width = getWidth();
        if((width > 0) && (mTextHeight > 0)) {
        	log("earse:" + width + " " + mTextHeight );
        	mBitmapFront0 = Bitmap.createBitmap(width, mTextHeight, Config.ARGB_8888);
        	mBitmapFront1 = Bitmap.createBitmap(width, mTextHeight, Config.ARGB_8888);

        	mBitmapBack0 = Bitmap.createBitmap(width, mTextHeight, Config.ARGB_8888);
        	mBitmapBack1 = Bitmap.createBitmap(width, mTextHeight, Config.ARGB_8888);
        	postInvalidate();
        }
    }

	/**
	 * Each non-null line with positive width is drawn once with the front shader and once with the
	 * back shader, into bitmaps as wide as the text. The swap happens under LOCK so that onDraw
	 * never sees a half-built set, and the paint is left with the back shader.
	 */
	private void prepareDraw(String lrcLine0, String lrcLine1, int width0, int width1) {
		long t1 = System.currentTimeMillis();
		synchronized (LOCK) {
	        mBitmapBack0 = null;
	    	mBitmapFront0 = null;
	    	mBitmapBack1 = null;
	    	mBitmapFront1 = null;

	        FontMetrics fm = mPaint.getFontMetrics();
	        // Baseline at the text height minus the rounded-up descent, so descenders stay inside
	        // the bitmap.
	        int decY = mTextHeight - (int) Math.ceil(fm.descent);
	       	mPaint.setShader(mFrontShader);
	        // line 0
	        if (lrcLine0 != null && width0 > 0) {
	        	mBitmapFront0 = Bitmap.createBitmap(width0, mTextHeight, Config.ARGB_8888);
	            Canvas canvas = new Canvas(mBitmapFront0);
	            canvas.drawText(lrcLine0, 0, decY, mPaint); 
	        }
	         // line 1
	        if(( lrcLine1 != null) && (width1 > 0)) {
	        	mBitmapFront1 = Bitmap.createBitmap(width1, mTextHeight, Config.ARGB_8888);
	            Canvas canvas = new Canvas(mBitmapFront1);
	            canvas.drawText(lrcLine1, 0, decY, mPaint); 
	        }

	        mPaint.setShader(mBackShader);
	        // line 0
	        if (lrcLine0 != null && width0 > 0) {
	        	mBitmapBack0 = Bitmap.createBitmap(width0, mTextHeight, Config.ARGB_8888);
	            Canvas canvas = new Canvas(mBitmapBack0);
	            canvas.drawText(lrcLine0, 0, decY, mPaint); 
	        }
	         // line 1
	        if (( lrcLine1 != null) && (width1 > 0)) {
	        	mBitmapBack1 = Bitmap.createBitmap(width1, mTextHeight, Config.ARGB_8888);
	            Canvas canvas = new Canvas(mBitmapBack1);
	            canvas.drawText(lrcLine1, 0, decY, mPaint); 
	        }
	    }
		long t2 = System.currentTimeMillis();

    } 

	/**
	 * A non-positive size falls back to the default; text height, slot spacing and shader height
	 * are recomputed, but bitmaps already rendered keep their old size.
	 */
	public synchronized void setTextSize(float txtSize) {
    	if(txtSize <= 0)
    		mPaint.setTextSize(DEFAULT_TXT_SIZE);
    	else
    		mPaint.setTextSize(txtSize);
    	initShowPos();
    	initShader();
    }
   
    private synchronized String getLrcLine(int lrcIdx) {
        // An index out of range yields a placeholder string instead of throwing.
        return (lrcIdx >= 0 && (lrcIdx < mLrcList.size()))? mLrcList.get(lrcIdx).text:"●●●●●●";
    }
    
    /**
     * The duration is the next line's start minus this line's start; it is -1 for the last line or
     * any index out of range.
     */
    private synchronized long getDuritionTime(int lrcIdx) {
        long durition;
        if(lrcIdx >= 0 && lrcIdx < mLrcCount) {
	        if(lrcIdx == mLrcCount - 1) {
	        	durition = -1;
	        } else {
	            durition = mLrcList.get(lrcIdx+1).time - mLrcList.get(lrcIdx).time; 
	        }
        }
        else 
        	durition = -1;
        return durition;
    }
    
    /**
     * Needs a non-empty list; the callers only reach it with at least two lines.
     */
    private synchronized long getBeginDelay() {
        return mLrcList.get(0).time;
    } 

    /**
     * With starts 1000, 3000 and 6000: 4000 gives 1, any value of 6000 or more gives 2, and 0 or
     * less gives 0.
     */
    private synchronized int getOfsetIdx(long ofsetTime) {
    	int index = 0;
    	
        if(ofsetTime <= 0) {
        	index = 0;
        } else if(ofsetTime < mLrcList.get(mLrcCount-1).time) {
        	for(index = 0; index < mLrcCount; index ++) {
        		if(ofsetTime < mLrcList.get(index).time)
        			break;
        	}
        	// The loop stops on the first later line, so stepping back one gives the active line.
        	// Index 0 can stop it here, since times before the first line reach this branch when
        	// that line starts after zero, and then the result is held at 0.
        	index --;
        	if (index < 0)
        		index = 0;
        } else {
        	index = mLrcCount - 1;
        }

        return index;
    }

    /**
     * Empty, so the log calls in this class have no effect.
     */
    void log(String log) {
    }
}
