/*
 * Draws list entries on an arc of seven fixed slot positions beside a background and an arrow
 * bitmap, with the current entry in slot 3, and animates moves between entries. setDialList stores
 * the entries, and refurbishShowItemList maps each slot to a list index around mCurrentDialIndex;
 * onDraw paints that mapping while no animation runs. onKey shifts the index and starts the
 * renderer. Each later onRenderer call then rotates the arrow and slides entries halfway toward a
 * neighbouring slot, remaps the slots after two frames and stops on the third. initStart runs a
 * nine-frame intro through the same hook instead. The draw helpers pass data through shared fields
 * (itemName, iconBitmap, offsets, paints).
 */
package com.android.tencent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;

import com.tencent.qqmusicpad.R;

import java.util.List;

public class DialView extends RendererView {
	
	private final static String TAG = "DialView";
	
	/** 每一步移动的多少偏移*/
	private final static int MOVE_STEP = 0;
	private final static int MOVE_OFFSET_STEP_X = 20;
	/**
	 * Number of arc-slide frames in one key step. onRenderer remaps the slots when circle reaches
	 * this value and stops on the next call.
	 */
	private final static int ROUND_STEP = 2;
	/** 一共转几圈*/
	private final static int All_STEP = 2;
	/** 上下显示数据最大数*/
	private final static int SHOW_ITEM_MAX = 5;
	/**
	 * Horizontal gap between an icon's right edge and its text. TEXT_OFFSET_Y lifts the text
	 * baseline 5 px above the icon's bottom edge.
	 */
	private final static int TEXT_OFFSET_X = 10;
	private final static int TEXT_OFFSET_Y = -5;
	/**
	 * Equals 2. onDraw compares it with a loop index whose slot is i+1, so there it marks slot 3;
	 * the other methods use it as slot 2 itself.
	 */
	private final static int SELECT_ITEM_INDEX = SHOW_ITEM_MAX/2;
	/**
	 * The intro draws frames for initStartCircle 0 to 8 and stops on the call where the counter
	 * reaches 9.
	 */
	private final static int INIT_START_STEP = 9;
	
	private final static int[] initStartOffsetX = {0,12,22,30,35,40};
	
	private Context mContext;
	/** 文字画笔*/
	private Paint mTextPaint = new Paint();
	/** 当前列表文字画笔*/
	private Paint mCurrentPain = new Paint();
	/** 半透文字画笔*/
	private Paint mTextAlphaPain = new Paint();
	/** 背景图片画笔*/
	private Paint mBgImagePaint = new Paint();
	/** 半透图片画笔*/
	private Paint mImageAlphaPaint = new Paint();
	/** 文字阴影画笔*/
	private Paint mTextShadowPaint = new Paint();
	/**
	 * Scratch values written by drawRoundItem, drawPlaneMoveItem and initStartRenderer and read
	 * back by the same call. onDraw declares locals with these names instead.
	 */
	private Bitmap iconBitmap;
	private String itemName;
	
	/**
	 * mHeight centres the background vertically: top = (600 - height)/2 + 10. It also places the
	 * arrow's rotation pivot at (0, 310).
	 */
	private float mWidth = 500.0f;
	private float mHeight = 600.0f;
	
	/**
	 * Arrow angle accumulator, changed by 2 per animation frame. The rotation is -(step*3), so
	 * with add it reaches 6 and then 12 degrees.
	 */
	private int step = 0;
	/**
	 * Frames drawn in the current key animation. It runs 0 to ROUND_STEP and is reset by onKey and
	 * on stop.
	 */
	private int circle = 0;
	/** 旋转方向*/
	private boolean add = true;
	
	private DialItem mDialItemNull = new DialItem();
	/** 当前播放栏目下标*/
	private int mCurrentDialIndex = 0;
	/** 播放栏目数量*/
	private int totalDialNum;
	/** 列表显示序号*/
	private int[] showItemIndexList = {0,1,2,3,4,5,6};
	/** 列表显示序号总数目*/
	private int showIndexListTotalNum;

	/** 移动时候箭头抖动*/
	private int[] arrawTwitterOffset = {-6,3,-2,1,0};
	/** 上和上下移动时候的半透列表*/
	private int[] alphaListUp = {150,50,0,0,0};
	/** 下移动时候的半透列表*/
	private int[] alphaListDown = {150,50,0,0,0,0};
	/** 图片半透列表*/
	private int[] alphaListIcon = {0,150,255,255,255,150,0};
	
	/** 每个选项正常状态颜色*/
	int[] mItemTextNormalColor = {0xffffff,0x90ffffff,0xffffffff,0xffffffff,0xffffffff,0x90ffffff,0xffffff};
	/** 每个选项选中状态颜色*/
	int[] mItemTextSelectColor = {0xffffff,0x90ffffff,0xffffffff,0xff543f00,0xffffffff,0x90ffffff,0xffffff};
	/** 每个选项字体大小*/
	int[] mItemTextSize = {30,30,30,34,30,30,30};
	
	/** 每个选项X Y座标*/
	private Point[] mDialListCoordinate = {new Point(5,80),new Point(25,130),new Point(90,230),
										new Point(130,336),new Point(90,435),new Point(25,525),
										new Point(10,605)};
	/** 当前选项XY轴偏移*/
	private int xOffset, yOffset;
	/** 当前选项移动XY轴偏移和下标*/
	private int moveIndex, xMoveOffset, yMoveOffset;
	
	/** 移动选项左移速率*/
	private int[] rightSlowdownOffset = {0,12,22,30,35,40};
	/** 移动选项右移减速速率*/
	private int[] leftSlowdownOffset = {40,28,18,10,0,0};
	
	/** 背景、箭头和条目背景图片*/
	Bitmap bmpBg;
	Bitmap bmpArrow;
	Bitmap itemBg; // 条目背景
	/**
	 * Picks the select or normal icon for the centre slot, the text colour table, and whether the
	 * item frame is drawn.
	 */
	private boolean isFocus = false;
	/**
	 * False while a key or intro animation runs; set true when either one stops itself.
	 */
	private boolean isFinish = false;
	/**
	 * While true, onDraw draws nothing and onRenderer runs the intro instead of the arc slide.
	 */
	private boolean initStartShow = false;
	private int initStartCircle = 0;
	
	public DialView(Context conext, AttributeSet attrs) {
		super(conext, attrs);
		
		mContext = conext;
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(30);
		mTextPaint.setColor(0xffffffff);
		
		mCurrentPain.setAntiAlias(true);
		mCurrentPain.setTextSize(34);
		mCurrentPain.setColor(0xffffffff);
		
		mTextShadowPaint.setAntiAlias(true);
		mTextShadowPaint.setTextSize(34);
		mTextShadowPaint.setColor(0x88000000);
		
		mBgImagePaint.setAntiAlias(true);
		mImageAlphaPaint.setAntiAlias(true);
		
		mTextAlphaPain.setAntiAlias(true);
		mTextAlphaPain.setTextSize(30);
		mTextAlphaPain.setColor(0xffffba02);
		
		// All three bitmaps come from the same drawable. The draw positions are derived from the
		// widths of bmpBg and bmpArrow.
		bmpBg = BitmapFactory.decodeResource(getResources(),R.drawable.img_null);
		bmpArrow = BitmapFactory.decodeResource(getResources(),R.drawable.img_null);
		itemBg = BitmapFactory.decodeResource(getResources(),R.drawable.img_null);
	}
	/**
	 * mDialItemList的大小
	 * @return：mDialItemList的大小
	 */
	public int getDialItemNum() {
		// mDialItemList is only assigned in setDialList, so that call must come first.
		return mDialItemList.size();
	}
	
	public int getCurrentDialIndex() {
		return mCurrentDialIndex;
	}
	
	/**
	 * Holds the caller's list by reference. Slot mappings store indexes into it.
	 */
	private List<DialItem> mDialItemList;
	
	public void setDialList(List<DialItem> dialItemList, int currentDialIndex) {
		if(dialItemList == null) {
			Log.e(TAG,"setDialList found dialItemList is NULL");
		}else {
			mCurrentDialIndex = currentDialIndex;
			mDialItemList = dialItemList;
			// totalDialNum is the last valid index, not the count. For example, six entries give
			// 5.
			totalDialNum = mDialItemList.size()-1;
			Log.d(TAG, "setDialList----totalDialNum=" + totalDialNum +"---currentDialIndex=" + currentDialIndex);
			// A one-entry list skips the remap and keeps the earlier slot mapping and
			// showIndexListTotalNum. Before any remap that count is 0.
			if(totalDialNum > 0) {
				refurbishShowItemList(mCurrentDialIndex);
			}
		}
		// Clears the intro flag so that onDraw paints the static dial again.
		initStartShow = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The background's vertical position uses the same formula as initStartRenderer, so the
		// dial does not jump when the intro ends.
		if(initStartShow == false) {
			// 背景图
			canvas.drawBitmap(bmpBg,new Rect(0,0,bmpBg.getWidth(),bmpBg.getHeight()),
					new Rect(0, ((int)(mHeight - bmpBg.getHeight())/2) + 10,
							bmpBg.getWidth(), bmpBg.getHeight() + (int)((mHeight - bmpBg.getHeight())/2) + 10), mBgImagePaint);
			// 选中状态条目底框
			if(isFocus == true) {
				// The item frame sits right of the background and arrow at y 281, behind the
				// centre slot's entry.
				canvas.drawBitmap(itemBg,new Rect(0,0,itemBg.getWidth(),itemBg.getHeight()),
						new Rect((bmpBg.getWidth() + bmpArrow.getWidth()) - 10, 281,
							(bmpBg.getWidth() + bmpArrow.getWidth()) + itemBg.getWidth() - 10, bmpArrow.getHeight() + 281), mBgImagePaint);
			}
		
			// 箭头
			if(!doingRenderer()) {
				// The static arrow is drawn only when no animation runs. During an animation
				// onRenderer draws a rotated copy instead.
				canvas.drawBitmap(bmpArrow,new Rect(0,0,bmpArrow.getWidth(),bmpArrow.getHeight()),
						new Rect(bmpBg.getWidth(),282,bmpBg.getWidth() + bmpArrow.getWidth(),bmpArrow.getHeight()+282), mBgImagePaint);
				// A negative index means no selection, and an empty list draws only the arrow.
				// Both skip the entries.
				if (mCurrentDialIndex >= 0) {
					if(mDialItemList.size() == 0)
						return;
					// Draws slots 1 to showIndexListTotalNum-2. With seven slots, i runs 0 to 4,
					// covering slots 1 to 5; the off-screen slots 0 and 6 are skipped.
					for (int i = 0; i < (showIndexListTotalNum - 2); i++) {
						String itemName = mDialItemList.get(showItemIndexList[i+1]).getName();
						if (itemName != null) {
							Bitmap iconBitmap;
							// The centre slot (slot 3) gets the full-size icon, chosen by focus,
							// drawn 2 px higher and fully opaque.
							if (i == SELECT_ITEM_INDEX) {
								if (isFocus) {
									iconBitmap = mDialItemList.get(showItemIndexList[i+1]).getIconSelect();
								} else {
									iconBitmap = mDialItemList.get(showItemIndexList[i+1]).getIconNormal();
								}
								canvas.drawBitmap(iconBitmap,new Rect(0,0,iconBitmap.getWidth(),iconBitmap.getHeight()),
										new Rect(mDialListCoordinate[i+1].x, mDialListCoordinate[i+1].y - 2,
												mDialListCoordinate[i+1].x + iconBitmap.getWidth() , iconBitmap.getHeight() 
												+ (mDialListCoordinate[i+1].y - 2)), mBgImagePaint);
							} else {
								// alphaListIcon gives 150 to slots 1 and 5 and 255 to slots 2 and
								// 4, so the outer entries fade.
								mImageAlphaPaint.setAlpha(alphaListIcon[i+1]);
								iconBitmap = mDialItemList.get(showItemIndexList[i+1]).getIconSmall();
								canvas.drawBitmap(iconBitmap,new Rect(0,0,iconBitmap.getWidth(),iconBitmap.getHeight()),
										new Rect(mDialListCoordinate[i+1].x, mDialListCoordinate[i+1].y,
												mDialListCoordinate[i+1].x + iconBitmap.getWidth() , iconBitmap.getHeight() 
												+ mDialListCoordinate[i+1].y), mImageAlphaPaint);
							}
							// mTextPaint serves only the side slots. The centre text uses
							// mCurrentPain, whose colour onFocusChanged sets.
							mTextPaint.setColor(getTextColor(i+1));
							mTextPaint.setTextSize(mItemTextSize[i+1]);
							if(i == SELECT_ITEM_INDEX) {
								// The centre baseline sits 10 px above the icon bottom; the others
								// sit 5 px above via TEXT_OFFSET_Y.
								canvas.drawText(itemName, mDialListCoordinate[i+1].x + TEXT_OFFSET_X +iconBitmap.getWidth(), 
										mDialListCoordinate[i+1].y + iconBitmap.getHeight() - TEXT_OFFSET_X,mCurrentPain);
							}else {
								canvas.drawText(itemName, mDialListCoordinate[i+1].x + TEXT_OFFSET_X +iconBitmap.getWidth(), 
										mDialListCoordinate[i+1].y + iconBitmap.getHeight() + TEXT_OFFSET_Y,mTextPaint);
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void onRenderer(Canvas canvas) {
		
		// Nothing is drawn here unless the renderer is running.
		if(doingRenderer()) {
			if(initStartShow == true) {
				initStartRenderer(canvas);
			}else {	
				// This is the third call after onKey: circle has reached 2, so the counters reset,
				// isFinish goes true and the renderer stops.
				if(circle >= ROUND_STEP) {
					// 转完所有的圈
					circle = 0;
					step = 0;
					isFinish = true;
					stopRenderer();
					Log.e(TAG,"onRenderer---stopRenderer");
				} else {
					// The sign follows the key direction, so the arrow swings one way for add and
					// the other way otherwise.
					if(add) {
						step -= 2;
					}else {
						step += 2;
					}
					canvas.save();
					// 箭头
					if(circle < ROUND_STEP) {
						// The pivot (0, mHeight/2 + 10) is the left edge at the dial's vertical
						// centre. For example, step -4 on the second frame gives a 12-degree turn.
						canvas.rotate(-(step * 3),0,mHeight/2 + 10);
					}else {
						canvas.rotate(-(arrawTwitterOffset[circle - ROUND_STEP]),0,mHeight/2 + 10);
					}
					canvas.drawBitmap(bmpArrow,new Rect(0,0,bmpArrow.getWidth(),bmpArrow.getHeight()),
							new Rect(bmpBg.getWidth(),282,bmpBg.getWidth() + bmpArrow.getWidth(),bmpArrow.getHeight()+282), mBgImagePaint);
					
					// Restoring here keeps the rotation on the arrow only; the entries below are
					// drawn unrotated.
					canvas.restore();	
					// Returns before circle++ when there is no current index.
					if(mCurrentDialIndex < 0) {
						return;
					}
					// Every slot goes to drawRoundItem. That method draws only the slots that have
					// a neighbour to move into.
					for(int i = 0; i < showIndexListTotalNum; i++) {
						if(circle < ROUND_STEP) {
							drawRoundItem(canvas,i);
						}else {
							drawPlaneMoveItem(canvas,i);
						}
					}

					// onKey changes mCurrentDialIndex but leaves the slot mapping on the old
					// index, so both frames slide entries from their old slots. The remap here
					// makes the next onDraw show the settled layout.
					circle++;
					if(circle == ROUND_STEP) {
						// 把列表刷新为选中项在中间的位置，才能做下一步动作
						refurbishShowItemList(mCurrentDialIndex);
					}
				}
			}
		}
	}
	/**
	 * 选项环形动画
	 * @param canvas
	 * @param i
	 */
	private void drawRoundItem(Canvas canvas, int i) {
		// setColor also sets the paint's alpha, so it must come before the setAlpha calls below.
		mTextAlphaPain.setColor(getTextColor(i));
		mTextAlphaPain.setTextSize(mItemTextSize[i]);

		// With add, slots 1 to 4 (of 7) move down toward slot i+1, reaching it on the second
		// frame.
		if(add == true) {
			if(i >= (showIndexListTotalNum - 2) || i <= 0) {
				return;
			}
			// Example for slot 1 at (25,130) moving to slot 2 at (90,230): (25-90)/2 = -32, so
			// xOffset is 32 then 64. yOffset is 50 then 100, ending near (89,230).
			xOffset = -((mDialListCoordinate[i].x - mDialListCoordinate[i+1].x)/2)*(circle +1);
			yOffset = Math.abs(((mDialListCoordinate[i].y - mDialListCoordinate[i+1].y)/2)*(circle +1));
			
			if(i == 0) {
				mTextAlphaPain.setAlpha(alphaListUp[2 - circle - 1]);
				mImageAlphaPaint.setAlpha(alphaListUp[2 - circle - 1]);
				xOffset = -((mDialListCoordinate[i].x - mDialListCoordinate[i+1].x)/2)*(circle);
				yOffset = Math.abs(((mDialListCoordinate[i].y - mDialListCoordinate[i+1].y)/2)*(circle));
			}else if(i == (showIndexListTotalNum - 2)) {
				mTextAlphaPain.setAlpha(alphaListUp[circle]);
				mImageAlphaPaint.setAlpha(alphaListUp[circle]);
			}else {
				// Moving entries draw at alphaListUp[0], which is 150.
				mTextAlphaPain.setAlpha(alphaListUp[MOVE_STEP]);
				mImageAlphaPaint.setAlpha(alphaListUp[MOVE_STEP]);
			}
		}else {
			// Otherwise slots 2 to 5 move up toward slot i-1. For example, slot 5 at (25,525) gets
			// xOffset 32 then 64 and yOffset -45 then -90, ending near slot 4.
			if(i <= 1 || i >= (showIndexListTotalNum - 1)) {
				return;
			}
			xOffset = -((mDialListCoordinate[i].x - mDialListCoordinate[i-1].x)/2)*(circle +1);
			yOffset = -Math.abs(((mDialListCoordinate[i].y - mDialListCoordinate[i-1].y)/2)*(circle +1));
			
			if(i == (showIndexListTotalNum - 1)) {
				mTextAlphaPain.setAlpha(alphaListUp[2 - circle - 1]);
				mImageAlphaPaint.setAlpha(alphaListUp[2 - circle - 1]);
				xOffset = -((mDialListCoordinate[i].x - mDialListCoordinate[i-1].x)/2)*(circle);
				yOffset = -Math.abs(((mDialListCoordinate[i].y - mDialListCoordinate[i-1].y)/2)*(circle));
			}else if(i == 1) {
				mTextAlphaPain.setAlpha(alphaListUp[circle]);
				mImageAlphaPaint.setAlpha(alphaListUp[circle]);
			}else {
				mTextAlphaPain.setAlpha(alphaListUp[MOVE_STEP]);
				mImageAlphaPaint.setAlpha(alphaListUp[MOVE_STEP]);
			}
		}
		
		itemName = mDialItemList.get(showItemIndexList[i]).getName();
		if (itemName != null) {
			// Slot 3 keeps its full-size icon while sliding; the other slots use the small icon.
			if(i == 3) {
				if (isFocus) {
					iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconSelect();
				} else {
					iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconNormal();
				}
			}else {
				iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconSmall();
			}
			if(iconBitmap != null){
				canvas.drawBitmap(iconBitmap,new Rect(0,0,iconBitmap.getWidth(),iconBitmap.getHeight()),
						new Rect(mDialListCoordinate[i].x + xOffset, mDialListCoordinate[i].y + yOffset,
								mDialListCoordinate[i].x + iconBitmap.getWidth() + xOffset, iconBitmap.getHeight() 
								+ mDialListCoordinate[i].y + yOffset), mImageAlphaPaint);
			}			
			// The text follows the icon by the same offsets, so the label and the icon move
			// together.
			canvas.drawText(itemName, mDialListCoordinate[i].x + TEXT_OFFSET_X +iconBitmap.getWidth() + xOffset, 
					mDialListCoordinate[i].y + iconBitmap.getHeight() + TEXT_OFFSET_Y + yOffset,mTextAlphaPain);
		}
	}
	/**
	 * 飞机移动动画效果
	 * @param canvas
	 * @param i
	 */
	private void drawPlaneMoveItem(Canvas canvas, int i) {
		// Each slot index chooses which entry to draw, which slot position (moveIndex) to draw it
		// at, and shifts indexed by circle - ROUND_STEP from the slowdown tables. Entries
		// therefore slide sideways in and out of the centre slots instead of along the arc.
		if(add == true) {
			if(i == 0) {
				mTextAlphaPain.setColor(getTextColor(3));
				mTextAlphaPain.setTextSize(mItemTextSize[3]);
				itemName = mDialItemList.get(showItemIndexList[4]).getName();
				if (isFocus) {
					iconBitmap = mDialItemList.get(showItemIndexList[4]).getIconSelect();
				} else {
					iconBitmap = mDialItemList.get(showItemIndexList[4]).getIconNormal();
				}
				// alphaListDown and the slowdown tables are indexed by circle - ROUND_STEP, so
				// these lookups need circle of at least 2.
				mTextAlphaPain.setAlpha(alphaListDown[circle - ROUND_STEP]);
				mImageAlphaPaint.setAlpha(alphaListDown[circle - ROUND_STEP]);
				xMoveOffset = -rightSlowdownOffset[circle - ROUND_STEP];
				yMoveOffset = 0;
				moveIndex = 4;
			}else if(i == 4){
				mTextAlphaPain.setColor(getTextColor(i));
				mTextAlphaPain.setTextSize(mItemTextSize[i]);
				itemName = mDialItemList.get(showItemIndexList[i]).getName();
				iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconSmall();	
				mTextAlphaPain.setAlpha(alphaListUp[2 - circle]);
				mImageAlphaPaint.setAlpha(alphaListUp[2 - circle]);
				xMoveOffset = leftSlowdownOffset[circle - ROUND_STEP];
				yMoveOffset = 0;
				moveIndex = i;
			}else if(i == 3) {
				mTextAlphaPain.setColor(getTextColor(i));
				mTextAlphaPain.setTextSize(mItemTextSize[i]);
				itemName = mDialItemList.get(showItemIndexList[i]).getName();
				if (isFocus) {
					iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconSelect();
				} else {
					iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconNormal();
				}
				mTextAlphaPain.setAlpha(alphaListUp[2 - circle]);
				mImageAlphaPaint.setAlpha(alphaListUp[2 - circle]);
				xMoveOffset = -leftSlowdownOffset[circle - ROUND_STEP];
				yMoveOffset = TEXT_OFFSET_Y;
				moveIndex = i;
			}else if(i == (showIndexListTotalNum - 1)) {
				mTextAlphaPain.setColor(getTextColor(SELECT_ITEM_INDEX));
				mTextAlphaPain.setTextSize(mItemTextSize[SELECT_ITEM_INDEX]);
				itemName = mDialItemList.get(showItemIndexList[SELECT_ITEM_INDEX + 1]).getName();
				iconBitmap = mDialItemList.get(showItemIndexList[SELECT_ITEM_INDEX + 1]).getIconSmall();
				mTextAlphaPain.setAlpha(alphaListDown[circle - ROUND_STEP]);
				mImageAlphaPaint.setAlpha(alphaListDown[circle - ROUND_STEP]);
				xMoveOffset = rightSlowdownOffset[circle - ROUND_STEP];
				yMoveOffset = 0;
				moveIndex = SELECT_ITEM_INDEX + 1;
			}else {
				mTextAlphaPain.setColor(getTextColor(i));
				mTextAlphaPain.setTextSize(mItemTextSize[i]);
				itemName = mDialItemList.get(showItemIndexList[i]).getName();
				iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconSmall();
				mTextAlphaPain.setAlpha(alphaListUp[MOVE_STEP]);
				mImageAlphaPaint.setAlpha(alphaListUp[MOVE_STEP]);
				xMoveOffset = 0;
				yMoveOffset = 0;
				moveIndex = i;
			}
		}else {
			if(i == 0) {
				mTextAlphaPain.setColor(getTextColor(3));
				mTextAlphaPain.setTextSize(mItemTextSize[3]);
				itemName = mDialItemList.get(showItemIndexList[SELECT_ITEM_INDEX]).getName();
				if (isFocus) {
					iconBitmap = mDialItemList.get(showItemIndexList[SELECT_ITEM_INDEX]).getIconSelect();
				} else {
					iconBitmap = mDialItemList.get(showItemIndexList[SELECT_ITEM_INDEX]).getIconNormal();
				}
				mTextAlphaPain.setAlpha(alphaListDown[circle - ROUND_STEP]);
				mImageAlphaPaint.setAlpha(alphaListDown[circle - ROUND_STEP]);
				xMoveOffset = -rightSlowdownOffset[circle - ROUND_STEP];
				yMoveOffset = 0;
				moveIndex = SELECT_ITEM_INDEX;
			}else if(i == SELECT_ITEM_INDEX){
				mTextAlphaPain.setColor(getTextColor(i));
				mTextAlphaPain.setTextSize(mItemTextSize[i]);
				itemName = mDialItemList.get(showItemIndexList[i]).getName();
				iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconSmall();	
				mTextAlphaPain.setAlpha(alphaListUp[2 - circle]);
				mImageAlphaPaint.setAlpha(alphaListUp[2 - circle]);
				xMoveOffset = leftSlowdownOffset[circle - ROUND_STEP];
				yMoveOffset = 0;
				moveIndex = i;
			}else if(i == (SELECT_ITEM_INDEX + 1)) {
				mTextAlphaPain.setColor(getTextColor(i));
				mTextAlphaPain.setTextSize(mItemTextSize[i]);
				itemName = mDialItemList.get(showItemIndexList[i]).getName();
				if (isFocus) {
					iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconSelect();
				} else {
					iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconNormal();
				}
				mTextAlphaPain.setAlpha(alphaListUp[2 - circle]);
				mImageAlphaPaint.setAlpha(alphaListUp[2 - circle]);
				xMoveOffset = -leftSlowdownOffset[circle - ROUND_STEP];
				yMoveOffset = TEXT_OFFSET_Y;
				moveIndex = i;
			}else if(i == (showIndexListTotalNum - 1)) {
				mTextAlphaPain.setColor(getTextColor(SELECT_ITEM_INDEX));
				mTextAlphaPain.setTextSize(mItemTextSize[SELECT_ITEM_INDEX]);
				itemName = mDialItemList.get(showItemIndexList[SELECT_ITEM_INDEX + 1]).getName();
				iconBitmap = mDialItemList.get(showItemIndexList[SELECT_ITEM_INDEX + 1]).getIconSmall();
				mTextAlphaPain.setAlpha(alphaListDown[circle - ROUND_STEP]);
				mImageAlphaPaint.setAlpha(alphaListDown[circle - ROUND_STEP]);
				xMoveOffset = rightSlowdownOffset[circle - ROUND_STEP];
				yMoveOffset = 0;
				moveIndex = SELECT_ITEM_INDEX + 1;
			}else {
				mTextAlphaPain.setColor(getTextColor(i));
				mTextAlphaPain.setTextSize(mItemTextSize[i]);
				itemName = mDialItemList.get(showItemIndexList[i]).getName();
				iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconSmall();
				mTextAlphaPain.setAlpha(alphaListUp[MOVE_STEP]);
				mImageAlphaPaint.setAlpha(alphaListUp[MOVE_STEP]);
				xMoveOffset = 0;
				yMoveOffset = 0;
				moveIndex = i;
			}
		}
		// The vertical shift applies only to the text; the icon stays on the slot's y.
		if (itemName != null) {
			if(iconBitmap != null){
				canvas.drawBitmap(iconBitmap,new Rect(0,0,iconBitmap.getWidth(),iconBitmap.getHeight()),
						new Rect(mDialListCoordinate[moveIndex].x + xMoveOffset, mDialListCoordinate[moveIndex].y ,
								mDialListCoordinate[moveIndex].x + iconBitmap.getWidth() + xMoveOffset, iconBitmap.getHeight() 
								+ mDialListCoordinate[moveIndex].y), mImageAlphaPaint);
			}			
			canvas.drawText(itemName, mDialListCoordinate[moveIndex].x + TEXT_OFFSET_X +iconBitmap.getWidth() + xMoveOffset, 
					mDialListCoordinate[moveIndex].y + iconBitmap.getHeight() + TEXT_OFFSET_Y + yMoveOffset,mTextAlphaPain);
		}
	}
	/**
	 * 起始动画效果
	 * @param canvas
	 */
	private void initStartRenderer(Canvas canvas) {
		Log.e(TAG,"initStartRenderer---initStartCircle=" + initStartCircle);
		// Ending the intro also clears initStartShow, which lets onDraw resume static drawing.
		if(initStartCircle >= INIT_START_STEP) {
			stopRenderer();
			initStartShow = false;
			isFinish = true;
			Log.e(TAG,"initStartRenderer---stopRenderer");
		}else {
			// On frames 0 to 2 the background alpha steps through alphaListUp[2], [1], [0], which
			// is 0, 50, 150. The shared paint keeps alpha 150 afterwards for onDraw and onRenderer
			// too.
			if(initStartCircle < 3) {
				mBgImagePaint.setAlpha(alphaListUp[SELECT_ITEM_INDEX - initStartCircle]);
			}
			canvas.drawBitmap(bmpBg,new Rect(0,0,bmpBg.getWidth(),bmpBg.getHeight()),
						new Rect(0, ((int)(mHeight - bmpBg.getHeight())/2) + 10,
								bmpBg.getWidth(), bmpBg.getHeight() + (int)((mHeight - bmpBg.getHeight())/2) + 10), mBgImagePaint);
			// 箭头
			canvas.drawBitmap(bmpArrow,new Rect(0,0,bmpArrow.getWidth(),bmpArrow.getHeight()),
					new Rect(bmpBg.getWidth(),282,bmpBg.getWidth() + bmpArrow.getWidth(),bmpArrow.getHeight()+282), mBgImagePaint);
			
			// Frames 3 to 5 slide the current entry (slot 3) into place, and only when the list
			// has at least four entries.
			if(initStartCircle >= 3 && totalDialNum >= 3) {
				if(initStartCircle < 6) {
					mTextAlphaPain.setAlpha(alphaListUp[6 - initStartCircle]);
					mImageAlphaPaint.setAlpha(alphaListUp[6 - initStartCircle]);
					// leftSlowdownOffset[2..4] times 3 gives x shifts of -54, -30 and 0. The alpha
					// steps through alphaListUp[3], [2], [1], which is 0, 0, 50.
					xMoveOffset = -leftSlowdownOffset[initStartCircle - 1] * 3;
					yMoveOffset = -10;
					itemName = mDialItemList.get(showItemIndexList[3]).getName();
					iconBitmap = mDialItemList.get(showItemIndexList[3]).getIconNormal();
				}
				// From frame 6 on, nothing above loads new values, so this draw uses whatever the
				// fields hold from earlier drawing.
				if(iconBitmap != null){
					canvas.drawBitmap(iconBitmap,new Rect(0,0,iconBitmap.getWidth(),iconBitmap.getHeight()),
							new Rect(mDialListCoordinate[3].x + xMoveOffset, 
								mDialListCoordinate[3].y , mDialListCoordinate[3].x
									+ iconBitmap.getWidth() + xMoveOffset, iconBitmap.getHeight() 
									+ mDialListCoordinate[3].y), mImageAlphaPaint);
				}
				if (itemName != null) {
					canvas.drawText(itemName, mDialListCoordinate[3].x + TEXT_OFFSET_X +iconBitmap.getWidth() + xMoveOffset, 
							mDialListCoordinate[3].y + iconBitmap.getHeight() + yMoveOffset,mTextAlphaPain);
				}
			}
			// On frames 6 to 8, slot 3 and slot 4 move down one slot and slot 2 moves up one slot,
			// fanning out from the centre.
			if(initStartCircle >= 6) {
				for(int i = 0; i < showIndexListTotalNum; i++) {
					mTextAlphaPain.setColor(getTextColor(i));
					mTextAlphaPain.setTextSize(mItemTextSize[i]);
					
					if(i > SELECT_ITEM_INDEX) {
						if(i >= (showIndexListTotalNum - 2)) {
							continue;
						}
						xOffset = -((mDialListCoordinate[i].x - mDialListCoordinate[i+1].x)/2)*(initStartCircle - 5);
						yOffset = Math.abs(((mDialListCoordinate[i].y - mDialListCoordinate[i+1].y)/2)*(initStartCircle - 5));
						
						mTextAlphaPain.setAlpha(alphaListUp[initStartCircle - 5]);
						mImageAlphaPaint.setAlpha(alphaListUp[initStartCircle - 5]);
						// These assignments replace the ones just above, so the effective factor
						// is initStartCircle - 6, which is 0, 1, 2. Slot 3 gets xOffset 0, -20,
						// -40 and yOffset 0, 49, 98, ending near slot 4.
						xOffset = -((mDialListCoordinate[i].x - mDialListCoordinate[i+1].x)/2)*(initStartCircle - 6);
						yOffset = Math.abs(((mDialListCoordinate[i].y - mDialListCoordinate[i+1].y)/2)*(initStartCircle - 6));
						
					}else {
						// Only slot 2 passes this test and moves toward slot 1: (90-25)/2 = 32, so
						// xOffset is -32 per frame and yOffset is -50 per frame.
						if(i <= (SELECT_ITEM_INDEX -1)) {
							continue;
						}
						xOffset = -((mDialListCoordinate[i].x - mDialListCoordinate[i-1].x)/2)*(initStartCircle - 5);
						yOffset = -Math.abs(((mDialListCoordinate[i].y - mDialListCoordinate[i-1].y)/2)*(initStartCircle - 5));
						
						mTextAlphaPain.setAlpha(alphaListUp[initStartCircle - 5]);
						mImageAlphaPaint.setAlpha(alphaListUp[initStartCircle - 5]);
						xOffset = -((mDialListCoordinate[i].x - mDialListCoordinate[i-1].x)/2)*(initStartCircle - 6);
						yOffset = -Math.abs(((mDialListCoordinate[i].y - mDialListCoordinate[i-1].y)/2)*(initStartCircle - 6));
					}
					itemName = mDialItemList.get(showItemIndexList[i]).getName();
					if (itemName != null) {
						iconBitmap = mDialItemList.get(showItemIndexList[i]).getIconSmall();
						Log.d(TAG, "onKey----########index=" + i);

						if(iconBitmap != null){
							canvas.drawBitmap(iconBitmap,new Rect(0,0,iconBitmap.getWidth(),iconBitmap.getHeight()),
									new Rect(mDialListCoordinate[i].x + xOffset, mDialListCoordinate[i].y + yOffset,
											mDialListCoordinate[i].x + iconBitmap.getWidth() + xOffset, iconBitmap.getHeight() 
											+ mDialListCoordinate[i].y + yOffset), mImageAlphaPaint);
						}	
						
						canvas.drawText(itemName, mDialListCoordinate[i].x + TEXT_OFFSET_X +iconBitmap.getWidth() + xOffset, 
								mDialListCoordinate[i].y + iconBitmap.getHeight() + TEXT_OFFSET_Y + yOffset,mTextAlphaPain);
					}
				}
			}
			// Advances the intro by one frame per onRenderer call.
			initStartCircle++;
		}

	}
	/**
	 * 按键切换选中项
	 */
	public void onKey(boolean isAdd) {
		add = isAdd;
		// A key during an animation cuts it short. If the remap has not happened yet (circle < 2),
		// it is done now, so the new step starts from the settled layout.
		if(doingRenderer()) {
			stopRenderer();
			initStartShow = false;
		
			if(circle < ROUND_STEP) {
				refurbishShowItemList(mCurrentDialIndex);
			}
		}
		circle = 0;
		step = 0;
		// Without add the index rises; with add it falls. The index is clamped to
		// 0..totalDialNum-1. A one-entry list (totalDialNum 0) leaves it at -1 after an increment,
		// which the draw code treats as no selection.
		if(add == false) {
			mCurrentDialIndex ++;
			if(mCurrentDialIndex >= totalDialNum) {
				mCurrentDialIndex = totalDialNum - 1;
			}
		}else {
			mCurrentDialIndex --;
			if(mCurrentDialIndex < 0) {
				mCurrentDialIndex = 0;	
			}
		}
		// Lists with fewer than four entries change the index without animating, and isFinish
		// stays as it was.
		if(totalDialNum < 3) {
			Log.e(TAG,"onKey---totalDialNum less 3, do not run!");
		}else {
			isFinish = false;
			this.startRenderer();
		}
	}
	
	/**
	 * Restarts the intro from frame 0 even if an animation is already running.
	 */
	public void initStart() {
		if(doingRenderer()) {
			stopRenderer();
			Log.e(TAG, "initStart---stopRenderer");
		}
		initStartShow = true;
		initStartCircle = 0;
		isFinish = false;
		this.startRenderer();
	}
	
	/**
	 * i must be a slot index from 0 to 6. The edge slots' colours have a zero alpha byte, so text
	 * drawn with them is transparent.
	 */
	private int getTextColor(int i) {
		return (isFocus == true)?mItemTextSelectColor[i]:mItemTextNormalColor[i];
	}
	
	public void setCurrentDialIndex(int index) {
		mCurrentDialIndex = index;
	}
	
	/**
	 * Fills showItemIndexList and showIndexListTotalNum, which every draw path reads.
	 */
	public void refurbishShowItemList(int currIndex) {
		// For short lists every slot gets a fixed mapping. For example, three entries
		// (totalDialNum 2) give three slots [0,0,1].
		if(totalDialNum < 3) {
			showIndexListTotalNum = totalDialNum + 1;
			for(int i = 0; i < showIndexListTotalNum; i++) {
				if(i < SELECT_ITEM_INDEX) {
					showItemIndexList[i] = 0;
				}else {
					showItemIndexList[i] = i - (SHOW_ITEM_MAX/2) + 1;
				}
			}
		}else {
			showIndexListTotalNum = (SHOW_ITEM_MAX + 2);
			for(int i = 0; i < showIndexListTotalNum; i++) {
				// Slot i shows entry currIndex + i - 3, so slot 3 holds the current entry.
				// Out-of-range slots take the last index. For example, totalDialNum 5 and
				// currIndex 0 give [5,5,5,0,1,2,3].
				if((currIndex + i - 3) < 0) {
					showItemIndexList[i] = totalDialNum;
				}else if((currIndex + i - 3) >= totalDialNum) {
					showItemIndexList[i] = totalDialNum;
				}else {
					showItemIndexList[i] = currIndex + i - 3;
				}
			}
		}
	}
	
	/**
	 * Only updates state and the centre text colour; the change appears on the next draw.
	 */
	public void onFocusChanged(boolean hasFocus) {
		Log.d(TAG, "onFocusChanged ---hasFocus = " + hasFocus);
		isFocus = hasFocus;
		if (isFocus) {
			mCurrentPain.setColor(0xff543f00);
		} else {
			mCurrentPain.setColor(0xffffffff);
		}
	}
	
	/**
	 * True after an animation ends on its own, false from onKey or initStart until then.
	 */
	public boolean isFinish() {
		return isFinish;
	}
}
