/*
 * Draws a vertical A to Z plus "#" index on an ImageButton and jumps a ListView to the section of
 * the touched letter. Callers supply the list, a popup TextView and a map from letter to
 * LetterInfo, then call resetParams to collect the letters present. onMeasure derives all sizes
 * from the first nonzero height and pins the bar to its parent's right edge. onDraw paints every
 * letter with the current one highlighted, and onTouchEvent maps the y position to a letter,
 * scrolls the list and shows or hides the popup through a Handler. Until a height is known,
 * drawing is skipped and layout is requested again.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.local.LetterInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class QuickAlphabeticBar extends ImageButton {

	// 索引字母
	private static final String[] LETTERS = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z", "#" };

	// 显示的侧边栏高度
	private int barHeight = 0;
	// 侧边栏的宽度
	private float barWidth = 0f;
	// 侧边栏的总高度 ＝ （字母数 * letterHeight + verticalMargin * 2）
	private float totalHeight = 0f;
	// 每个字母所占的高度
	private float letterHeight = 0f;
	// 上下空出来的边距
	private float verticalMargin = 0f;
	// 左右空出来的边距
	private float horizontalMargin = 0f;

	private Handler messageHandler;
	private Context context;
	private Paint backgroundPaint;
	private Paint textPaint;
	private RectF barBounds;
	private String currentLetter;
	private TextView focusedTextView;
	private ListView listView;
	/**
	 * Letters from LETTERS that are present in alphaIndexer, kept in LETTERS order; onDraw paints
	 * nothing while this is empty.
	 */
	private ArrayList<String> availableLetters = null;
	private HashMap<String, LetterInfo> alphaIndexer = null;
	private boolean touching;
	private boolean suspended;
	private boolean hasDrawn;

	public QuickAlphabeticBar(Context context) {
		super(context);
		this.messageHandler = createMessageHandler();
		this.touching = false;
		this.suspended = false;
		this.hasDrawn = false;
		this.currentLetter = "";
		this.context = context;
		initParams();
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.messageHandler = createMessageHandler();
		this.touching = false;
		this.suspended = false;
		this.hasDrawn = false;
		this.currentLetter = "";
		this.context = context;
		initParams();
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.messageHandler = createMessageHandler();
		this.touching = false;
		this.suspended = false;
		this.hasDrawn = false;
		this.currentLetter = "";
		this.context = context;
		initParams();
	}

	public void setFocusedTextView(TextView view) {
		this.focusedTextView = view;
	}

	public void setListView(ListView view) {
		this.listView = view;
	}

	public void setAlphaIndexer(HashMap<String, LetterInfo> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	private void initParams() {
		availableLetters = new ArrayList<String>();
		horizontalMargin = getResources().getDimension(R.dimen.quick_alphabet_bar_horizontal_margin);
		// The int cast drops any fractional part of the margin dimension.
		verticalMargin = (int) getResources().getDimension(R.dimen.quick_alphabet_bar_vertical_margin);
		// Placeholder bounds; onMeasure replaces them once a height is known.
		barBounds = new RectF(0f, 0f, barWidth, 500f);
		// 背景色
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xff6fbe36);
		backgroundPaint.setAlpha(255);
		backgroundPaint.setAntiAlias(true);
		// 字体
		textPaint = new Paint();
		textPaint.setColor(Color.GRAY);
		textPaint.setAlpha(255);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(20f);
	}

	/**
	 * setAlphaIndexer must be called first, since the map is read here.
	 */
	public void resetParams() {
		MLog.e("QuickAlphabeticBar", "resetParams");
		if (focusedTextView != null) {
			focusedTextView.setVisibility(View.INVISIBLE);
		}
		this.setVisibility(View.VISIBLE);
		this.currentLetter = "";
		availableLetters.clear();
		for (String letter : LETTERS) {
			if (alphaIndexer.containsKey(letter)) {
				availableLetters.add(letter);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs once: getHeight() comes from the previous layout, so passes at height 0 are
		// skipped. Example: a height of 570 and a margin of 12 give letterHeight (570 − 24) / 27 ≈
		// 20.2, a text size of ≈ 16.2, and a totalHeight of 570 again.
		if (barHeight == 0 && this.getHeight() != 0) {
			barHeight = this.getHeight();
			letterHeight = (barHeight - verticalMargin * 2) / LETTERS.length;
			textPaint.setTextSize(letterHeight * 0.8f);
			barWidth = letterHeight + horizontalMargin * 2;
			totalHeight = LETTERS.length * letterHeight + verticalMargin * 2;
			// RelativeLayout rules take effect only inside a RelativeLayout parent; here they pin
			// the bar right and centre it vertically.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) barWidth, (int) totalHeight);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			setLayoutParams(lp);

			barBounds.left = 0f;
			barBounds.right = barWidth;
			barBounds.top = 0;
			barBounds.bottom = totalHeight;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			if (totalHeight == 0 || availableLetters == null || availableLetters.size() <= 0) {
				MLog.e("QuickAlphabeticBar", "onDraw failed!");
			} else {
				hasDrawn = true;
				// After onMeasure this equals letterHeight.
				float itemSpace = (barBounds.height() - verticalMargin * 2) / LETTERS.length;
				float itemTextHeight = textPaint.descent() - textPaint.ascent();

				// Space above and below the text inside one slot, which centres it vertically.
				float space = (itemSpace - itemTextHeight) / 2f;

				for (int i = 0; i < LETTERS.length; i++) {
					boolean focused = LETTERS[i].equals(currentLetter);
					// Left offset that centres the letter within the bar width.
					float textWidth = (barWidth - textPaint.measureText(LETTERS[i])) / 2f;

					// The paint is shared, so each letter sets its colour and boldness again.
					if (focused) {
						int color = getResources().getColor(R.color.common_green_divider_line_colcor);
						textPaint.setColor(color);
						textPaint.setFakeBoldText(true);
					} else {
						textPaint.setColor(Color.GRAY);
						textPaint.setFakeBoldText(false);
					}
					float x = barBounds.left + textWidth;
					// ascent is negative, so subtracting it puts the glyph top a distance of space
					// below the slot top.
					float y = barBounds.top + verticalMargin + i * itemSpace + space - textPaint.ascent();
					canvas.drawText(LETTERS[i], x, y, textPaint);

				}
			}
		} catch (Exception e) {
			MLog.e("QuickAlphabeticBar", e);
		}
		// Keeps requesting layout while the height is unknown, so onMeasure gets another chance.
		requestLayoutIfUnmeasured();
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			int action = event.getAction();
			float y = event.getY();

			// Touches in the top margin map to the first slot and touches in the bottom margin map
			// to the last; for example, with margin 12, letterHeight 20.2 and y = 100, (100 − 12)
			// / 20.2 ≈ 4.4 gives index 4, "E".
			if (y <= verticalMargin) {
				y = 0;
			} else if (y >= totalHeight - verticalMargin) {
				// This value lies just inside the last slot, giving index 26, "#".
				y = totalHeight - verticalMargin * 2 - 1;
			} else {
				y = y - verticalMargin;
			}
			int index = (int) (y / letterHeight);

			// Before measurement the division can fall outside 0..26; such touches hide the popup
			// and are passed on.
			if (index < 0 || index >= LETTERS.length) {
				MLog.e("QuickAlphabeticBar", "Invalid index:" + index);
				messageHandler.sendEmptyMessage(HIDE_LETTER_INDICATOR);
				messageHandler.sendEmptyMessage(4);
				return super.onTouchEvent(event);
			}
			// A zero-distance smooth scroll halts any fling in progress, so the fling does not
			// move the list after the jump.
			listView.smoothScrollBy(0, 0);
			String letter = LETTERS[index];
			focusedTextView.setText(letter);
			boolean scroll = false;

			// A letter absent from the index only updates the popup text and does not scroll.
			if (alphaIndexer.containsKey(letter)) {
				int position = alphaIndexer.get(letter).position;
				// ListView positions count header rows; for example, two headers and a letter at
				// position 10 give 12.
				if (listView.getHeaderViewsCount() > 0) {
					// 当有Header的时候,滚动时要加上这些Header的数量
					listView.setSelectionFromTop(position + listView.getHeaderViewsCount(), 0);
				} else {
					listView.setSelectionFromTop(position, 0);
				}
				scroll = true;
			}

			// Only ACTION_DOWN changes the highlight and shows the popup; moves still jump the
			// list and update the popup text.
			if (action == MotionEvent.ACTION_DOWN) {
				touching = true;
				if (scroll) {
					currentLetter = letter;
				}
				// 自动选中点击处首字母
				invalidate();
				Message msg = Message.obtain(messageHandler, SHOW_LETTER_INDICATOR, letter);
				messageHandler.sendMessage(msg);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touching = false;
				invalidate();
				messageHandler.sendEmptyMessage(HIDE_LETTER_INDICATOR);
				messageHandler.sendEmptyMessage(4);
			}

		} catch (Exception e) {
			// Any failure is logged, and the event still goes to the superclass.
			MLog.e("QuickAlphabeticBar", e);
		}
		return super.onTouchEvent(event);
	}

	public void setCurrentLetter(String letter) {
		// Redraws only on a change, except that calls before the first draw always redraw.
		if (!letter.equals(currentLetter) || !hasDrawn) {
			currentLetter = letter;
			invalidate();
		}
	}

	private static final int SHOW_LETTER_INDICATOR = 5;

	private static final int HIDE_LETTER_INDICATOR = 6;

	private static final int SHOW_BAR_INDICATOR = 2;

	private static final int HIDE_BAR_INDICATOR = 3;

	/**
	 * Bound to the constructing thread's Looper; it acts only on the show and hide letter codes,
	 * and other codes reach the default case.
	 */
	private Handler createMessageHandler() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_LETTER_INDICATOR:
					if (focusedTextView != null && focusedTextView.getVisibility() == View.INVISIBLE) {
						focusedTextView.setVisibility(View.VISIBLE);
					}
					break;
				case HIDE_LETTER_INDICATOR:
					if (focusedTextView != null && focusedTextView.getVisibility() == View.VISIBLE) {
						focusedTextView.setVisibility(View.INVISIBLE);
					}
					break;
				default:
					break;
				}
			}
		};
		return handler;
	}

	public void startIndicator() {
		suspended = true;
		messageHandler.sendEmptyMessage(SHOW_BAR_INDICATOR);
	}

	public void stopIndicator() {
		suspended = false;
		messageHandler.sendEmptyMessage(HIDE_BAR_INDICATOR);
	}

	protected void requestLayoutIfUnmeasured() {
		if (barHeight == 0) {
			MLog.e("QuickAlphabeticBar", "requestLayout");
			requestLayout();
		}
	}
}
