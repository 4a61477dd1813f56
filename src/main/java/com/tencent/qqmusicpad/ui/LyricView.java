/*
 * A view that draws time-synced scrolling lyrics. A LyricSupplier reports its state through
 * postState, and LyricHandler turns that state into a display mode. In lyric mode the handler
 * re-runs every 200 ms: it reads the player time plus the supplier offset, moves currentIndex, and
 * sets scrollOffset and the highlight countdown so the scroll animates across ticks. fillLines
 * converts the supplier's LineLyric list into LyricLine objects, wrapped and centred for the
 * current width. onDraw draws the current line near the vertical middle, shifted by scrollOffset,
 * and then fills upward and downward until it leaves the view. highlightState, highlightIndex,
 * adjust and miniMode are static, so every instance shares them.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

import com.tencent.qqmusiccommon.appConfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.appConfig.Resource;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import com.tencent.qqmusiccommon.util.player.PlayerStateUtil;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.lyric.LyricStateListener;
import com.tencent.qqmusicpad.business.lyric.data.LineLyric;
import com.tencent.qqmusicpad.business.lyric.LyricSupplier;
import com.tencent.qqmusicplayerprocess.servicenew.PlayerServiceConnector;
import com.tencent.qqmusicplayerprocess.songinfo.SongInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LyricView extends View implements View.OnTouchListener,
		LyricStateListener {

	Context context;
	/**
	 * Static and reset to true by each constructor; when false, onDraw moves the lyric block up by
	 * lineSpacing + lineMargin - 6 pixels, and 2 more on screens no taller than 320.
	 */
	public static boolean lyricEnabled = true;
	/** 迷你模式 */
	private static boolean miniMode = false;

	/**
	 * Scratch rectangle that drawCenteredText reuses to measure each row's height.
	 */
	Rect textBounds;

	/**
	 * Set from the screen width, then from onSizeChanged; fillLines wraps lines to this width
	 * minus twice the side margin.
	 */
	private int viewWidth;
	private SlidingDrawer drawer;
	/** 高亮画笔 */
	private Paint largePaint;
	/** 正常尺寸画笔 */
	private Paint normalPaint;
	/** 较小尺寸画笔 */
	private Paint smallPaint;
	////////////// Begin 以下歌词绘制的相关属性 /////////////////
	private static int adjust = -1;
	/**
	 * Rebuilt by fillLines and cleared on state changes; the handler and onDraw index into it
	 * through currentIndex.
	 */
	public ArrayList<LyricLine> lines;
	/**
	 * The line currently sung; the handler moves it back, forward by four, or forward by one.
	 */
	private int currentIndex;
	/**
	 * Pixels added to the current line's y; set positive on a line change and decayed to 0, which
	 * animates the scroll up.
	 */
	protected int scrollOffset;
	public static boolean highlightEnabled = false;
	/**
	 * Countdown of 2, 1, 0 started by a single-line advance; pickPaint chooses paints from it.
	 */
	private static int highlightState = 0;
	/**
	 * The line just left, drawn with pickPaint(true) while highlightState is positive; -1 when
	 * none.
	 */
	private static int highlightIndex = -1;
	/**
	 * lineSpacing is also the text size of all three paints, so one row is lineSpacing +
	 * lineMargin pixels tall.
	 */
	private int lineMargin;
	private int lineSpacing;

	private int displayMode;
	private LyricHandler handler;

	////////////// End 以下歌词绘制的相关属性 ////////////////////
	
	private int baseY;
	/**
	 * Checked before displayMode, so while it is non-null onDraw shows only this tip. The
	 * constructor sets it to the pause message, so lyrics appear only after setPlayStateTip(null).
	 */
	private String playStateTip;
	/**
	 * When true, onDraw draws a horizontal line across the view at baseY in lyric mode.
	 */
	private boolean drawCursor;
	private String noLyricTips;
	private String defaultTips;
	private String searchingTips;
	private LyricSupplier lyricSupplier;

	/**
	 * Sets the shared static flag, which also stops the handler from reading player time. Only the
	 * large and small paints and lineSpacing change. Lines already built keep their old layout
	 * until fillLines runs again, and the cached side margin is not recomputed.
	 */
	public void setMiniMode(boolean miniMode) {
		LyricView.miniMode = miniMode;
		if (miniMode) {
			int largerTextSize = getResources().getDimensionPixelSize(
					R.dimen.recognizer_lyric_text_size);
			largePaint.setTextSize(largerTextSize);
			lineSpacing = getResources().getDimensionPixelSize(
					R.dimen.recognizer_lyric_line_size);
			int smallTextSize = getResources().getDimensionPixelSize(
					R.dimen.recognizer_lyric_text_size);
			smallPaint.setTextSize(smallTextSize);
		}
	}

	public void setDefaultTips(String tip) {
		this.defaultTips = tip;
	}

	public void setSearchingTips(String tip) {
		this.searchingTips = tip;
	}

	/**
	 * The first four codes match the states that postState delivers and that LyricHandler switches
	 * on.
	 */
	private interface Consts {
		int DISPLAY_PLAYSTATE_TIP = 1;
		int DISPLAY_SEARCHING_TIP = 2;
		int DISPLAY_LYRIC = 3;
		int DISPLAY_NO_LYRIC = 4;

		/**
		 * Milliseconds between lyric-mode ticks.
		 */
		int DELAY_EXECUTION = 200;
	}

	/**
	 * Computed once and cached in a static field, so later miniMode changes do not affect it; at
	 * density 2 it gives 43 * 2 = 86 px, or 18 px in mini mode.
	 */
	private static int getAdJust() {
		if (LyricView.adjust == -1) {
			LyricView.adjust = (int) ((miniMode ? 9 : 43) * QQMusicUIConfig
					.getDensity());
		}
		return LyricView.adjust;
	}

	/**
	 * When set, onDraw measures height from the drawer handle's top to the view bottom and starts
	 * drawing below the handle.
	 */
	public void setParent(SlidingDrawer drawer) {
		this.drawer = drawer;
	}

	/** 歌词项 */
	class LyricLine {
		/**
		 * Milliseconds, compared with the player time plus the supplier offset.
		 */
		public final long startTime;
		/**
		 * fillLines passes the running pixel total of the earlier lines here.
		 */
		public final int lineIndex;
		public final int lineCount;
		/**
		 * Per-row left offsets that centre each row: one array for normalPaint, the other for
		 * every other paint.
		 */
		private int[] normalXs;
		private int[] highlightXs;
		private String[] textLines;

		/**
		 * Text wider than the width under smallPaint is split by SizeFormatter into several rows;
		 * otherwise it stays one row. Each offset is (width - measured) >> 1, e.g. width 628 and
		 * text 228 gives 200. If the split returns no rows, lineCount is 0 and the line draws
		 * nothing and has height 0.
		 */
		LyricLine(long startTime, String text, int viewWidth, int lineIndex) {
			this.startTime = startTime;
			this.lineIndex = lineIndex;

			if ((int) smallPaint.measureText(text) > viewWidth) {
				this.textLines = SizeFormatter.splitText(text,
						smallPaint, viewWidth, viewWidth);

				this.lineCount = this.textLines.length;

				if (lineCount > 0) {
					this.normalXs = new int[lineCount];
					this.highlightXs = new int[lineCount];

					for (int i = 0; i < lineCount; ++i) {
						this.normalXs[i] = (viewWidth - (int) normalPaint
								.measureText(textLines[i])) >> 1;
						this.highlightXs[i] = (viewWidth - (int) smallPaint
								.measureText(textLines[i])) >> 1;
					}
				}
			} else {
				lineCount = 1;
				this.textLines = new String[lineCount];
				this.normalXs = new int[lineCount];
				this.highlightXs = new int[lineCount];
				this.normalXs[0] = (viewWidth - (int) normalPaint
						.measureText(text)) >> 1;
				this.highlightXs[0] = (viewWidth - (int) smallPaint
						.measureText(text)) >> 1;
				this.textLines[0] = text;
			}
		}

		/**
		 * Row i is drawn at y + i * (lineSpacing + lineMargin); largePaint and smallPaint both use
		 * highlightXs.
		 */
		public void drawLines(Canvas canvas, int x, int y, Paint paint) {
			int xPos;
			for (int i = 0; i < lineCount; ++i) {
				xPos = paint == normalPaint ? normalXs[i] + x : highlightXs[i]
						+ x;
				canvas.drawText(
						textLines[i],
						xPos,
						y + (i * (lineSpacing + lineMargin)),
						paint);
			}
		}

		/**
		 * For example, 2 rows with spacing 30 and margin 10 give 80.
		 */
		public int getTotalHeight() {
			return lineCount * (lineSpacing + lineMargin);
		}
	}

	private synchronized void setLyric(final ArrayList<LineLyric> lyrics) {
		fillLines(lyrics, this);
	}

	/**
	 * Resets scrollOffset and rebuilds lines at wrap width viewWidth - 2 * adjust, e.g. 800 - 172
	 * = 628. Null entries are skipped. Any exception clears the list so that a partial layout is
	 * never drawn.
	 */
	private static synchronized void fillLines(ArrayList<LineLyric> lyrics,
			LyricView view) {
		if (view == null) {
			return;
		}

		view.scrollOffset = 0;

		// currentIndex is reset only when a non-empty list is cleared.
		if (view.lines != null && view.lines.size() > 0) {
			view.lines.clear();
			view.currentIndex = 0;
		}

		// Falls back to the screen width when no size has been measured yet.
		if (view.viewWidth == 0) {
			view.viewWidth = QQMusicUIConfig.getWidth();
		}

		try {
			if (lyrics != null && view.lines != null) {
				int len = lyrics.size();
				LineLyric lyric;
				LyricLine line;
				int baseY = 0;
				for (int i = 0; i < len; ++i) {
					lyric = lyrics.get(i);
					if (lyric != null) {
						line = view.new LyricLine(lyric.getStartTime(),
								lyric.getText(), 
								view.viewWidth - (getAdJust() << 1), baseY);
						view.lines.add(line);
						baseY += line.getTotalHeight();
					}
				}
			}
		} catch (Exception e) {
			if (view.lines != null)
				view.lines.clear();
		}

		if (view != null) {
			view.invalidate();
		}
	}

	/**
	 * Forwards the supplier state as a message code. The handler was created in the constructor,
	 * so the message runs on that thread's looper.
	 */
	@Override
	public void postState(int state) {
		handler.sendEmptyMessage(state);
	}

	/**
	 * Holds the view through a weak reference, so delayed messages do not keep it alive; a
	 * collected view ends the loop.
	 */
	public static final class LyricHandler extends Handler {
		private WeakReference<LyricView> lyricViewRef;

		@Override
		public void handleMessage(Message msg) {
			try {
				if (lyricViewRef == null) {
					return;
				}

				LyricView lyricView = lyricViewRef.get();

				if (lyricView == null) {
					return;
				}

				// Dropping queued messages with the same code keeps only one 200 ms lyric loop
				// running, even when state 3 is posted again while it runs.
				removeMessages(msg.what);

				switch (msg.what) {
				// Play-state tip: discards the lines and resets the scroll and highlight.
				case 1: {
					lyricView.displayMode = Consts.DISPLAY_PLAYSTATE_TIP;
					lyricView.scrollOffset = 0;
					if (lyricView.lines != null) {
						lyricView.lines.clear();
					}

					LyricView.highlightState = 0;
					LyricView.highlightIndex = -1;

					if (lyricView != null) {
						lyricView.invalidate();
					}

					break;
				}
				case 2: {
					lyricView.displayMode = Consts.DISPLAY_SEARCHING_TIP;

					// Searching: clearLyric empties lines, so state 3 must rebuild them.
					lyricView.clearLyric();
					lyricView.scrollOffset = 0;

					LyricView.highlightState = 0;
					LyricView.highlightIndex = -1;

					if (lyricView != null) {
						lyricView.invalidate();
					}
					break;
				}
				// Lyric mode. The tick re-posts itself at the end unless a break leaves the switch
				// early.
				case 3: {
					lyricView.displayMode = Consts.DISPLAY_LYRIC;
					try {
						if (lyricView.lyricSupplier != null) {
							int cur, pre;
							if (lyricView.lines == null || lyricView.lines.size() <= 0) {
								int state = lyricView.lyricSupplier.getState();
								// If the supplier is not ready, its real state is posted, and the
								// break skips the reschedule, which ends this loop.
								if (state != 3) {
									sendEmptyMessage(state);
									break;
								} else {
									MLog.e("lyricView", "lyric set");
									LyricView.fillLines(
											lyricView.lyricSupplier.getLyric(), lyricView);
								}
							} else {
								long currentPlayTime = 0;
								// In mini mode the player time is not read, so only the supplier
								// offset counts.
								if (!LyricView.miniMode) {
									if (PlayerServiceConnector.isConnected()) {
										currentPlayTime = PlayerServiceConnector.service
												.getCurrentTime();
									}

									if (!PlayerStateUtil.isPlaying()) {
										lyricView.scrollOffset = 0;
										LyricView.highlightState = 0;
										LyricView.highlightIndex = -1;
									}
								}
								currentPlayTime += lyricView.lyricSupplier
										.getOffset();

								// Backward seek: step back until the line's start is not after the
								// current time, with no animation.
								if (lyricView.currentIndex > 0
										&& lyricView.currentIndex < lyricView.lines
												.size()
										&& currentPlayTime < lyricView.lines
												.get(lyricView.currentIndex).startTime) {
									while (lyricView.currentIndex > 0
											&& currentPlayTime < lyricView.lines
													.get(lyricView.currentIndex).startTime) {
										--lyricView.currentIndex;
									}

									lyricView.scrollOffset = 0;
									LyricView.highlightState = 0;
									LyricView.highlightIndex = -1;
								} else if ((lyricView.currentIndex < lyricView.lines
										.size() - 4 && currentPlayTime >= lyricView.lines
										.get(lyricView.currentIndex + 4).startTime)) {
									// 落后较多时每次跳过四行
									while (lyricView.currentIndex < lyricView.lines
											.size() - 4
											&& currentPlayTime >= lyricView.lines
													.get(lyricView.currentIndex + 4).startTime) {
										lyricView.currentIndex += 4;
									}

									lyricView.scrollOffset = 0;
									LyricView.highlightState = 0;
									LyricView.highlightIndex = -1;
								} else if (lyricView.scrollOffset > 0) {
									// While an offset is pending, each tick lowers it in step with
									// the highlight countdown and counts the highlight down. The
									// highlight is cleared when its state reaches 0.
									if (LyricView.highlightState > 0) {
										// With offset 80 and state 2, the offset becomes 40 and
										// the state 1; the next tick gives 0 and 0.
										lyricView.scrollOffset -= lyricView.scrollOffset
												/ LyricView.highlightState;
									} else {
										lyricView.scrollOffset = 0;
									}
									if (lyricView.scrollOffset < 0) {
										lyricView.scrollOffset = 0;
									}

									if (LyricView.highlightState > 0) {
										--LyricView.highlightState;
									}

									if (LyricView.highlightState <= 0) {
										LyricView.highlightIndex = -1;
									}
								} else if (lyricView.currentIndex < lyricView.lines
										.size() - 1
										&& currentPlayTime >= lyricView.lines
												.get(lyricView.currentIndex + 1).startTime) {
									// Both counts are floored at 2 rows. With spacing 30, margin
									// 10, a one-row previous line and a three-row new line, the
									// offset is 40 * (3 - 2) + 40 = 80.
									pre = Math
											.max(
													lyricView.lines
															.get(lyricView.currentIndex).lineCount,
													2);
									LyricView.highlightIndex = lyricView.currentIndex;
									LyricView.highlightState = 2;
									++lyricView.currentIndex;
									cur = Math
											.max(
													lyricView.lines
															.get(lyricView.currentIndex).lineCount,
													2);
									lyricView.scrollOffset = (lyricView.lineSpacing + lyricView.lineMargin)
											* (cur - pre);
									lyricView.scrollOffset += lyricView.lines
											.get(lyricView.currentIndex - 1).getTotalHeight();
								}
							}
						}
					} catch (Exception e) {
						MLog.e("LyricView", "lyricDrawerHandler:"
								+ e.toString());
					}

					if (lyricView != null) {
						lyricView.invalidate();
					}

					// Only lyric mode reschedules itself.
					sendEmptyMessageDelayed(msg.what, Consts.DELAY_EXECUTION);
					break;
				}
				case 4: {
					// No-lyric mode keeps the lines and only resets the scroll and highlight.
					lyricView.displayMode = Consts.DISPLAY_NO_LYRIC;
					lyricView.scrollOffset = 0;

					LyricView.highlightState = 0;
					LyricView.highlightIndex = -1;

					if (lyricView != null) {
						lyricView.invalidate();
					}
					break;
				}
				default:
					break;
				}
			} catch (Exception e) {
				MLog.e("LyricView", e);
			}

		}
	}

	public LyricView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All three paints start at text size lineSpacing; largePaint and smallPaint share the
	 * highlight colour.
	 */
	@SuppressWarnings("deprecation")
	public LyricView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LyricView.lyricEnabled = true;
		currentIndex = 0;
		this.context = context;
		this.lines = new ArrayList<LyricLine>();

		viewWidth = QQMusicUIConfig.getWidth();

		lineMargin = (int) Resource.getDimension(R.dimen.lyric_line_margin);
		lineSpacing = (int) Resource.getDimension(R.dimen.lyric_line_size);

		handler = new LyricHandler();
		// The handler cannot run until it has this reference.
		handler.lyricViewRef = new WeakReference<LyricView>(this);

		largePaint = new Paint();
		largePaint.setAntiAlias(true);
		largePaint.setTextSize(lineSpacing);
		largePaint.setColor(Resource.getColor(R.color.lyric_high));
		largePaint.setTextAlign(Paint.Align.LEFT);

		normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setTextSize(lineSpacing);
		normalPaint.setColor(Resource.getColor(R.color.lyric_normal));
		normalPaint.setTextAlign(Paint.Align.LEFT);

		smallPaint = new Paint();
		smallPaint.setAntiAlias(true);
		smallPaint.setTextSize(lineSpacing);
		smallPaint.setColor(Resource.getColor(R.color.lyric_high));
		smallPaint.setTextAlign(Paint.Align.LEFT);

		textBounds = new Rect();
		playStateTip = Resource.getString(R.string.str_pause_msg);
	}

	/**
	 * onDraw draws nothing until this is set, and lyric-mode ticks do nothing without it.
	 */
	public void setLyricSupplier(LyricSupplier lyricSupplier) {
		this.lyricSupplier = lyricSupplier;
	}

	public void clearLyric() {
		this.scrollOffset = 0;
		if (lines != null) {
			lines.clear();
		}
	}

	/**
	 * 设置状态tips通知
	 */
	public void setPlayStateTip(String state) {
		playStateTip = state;
		invalidate();
	}

	/**
	 * Records only the width; existing lines keep their layout until fillLines runs again.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		viewWidth = w;
	}

	/**
	 * Hands the touch to View's own touch handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Splits on newlines and centres each row by its normalPaint width, whatever paint is passed.
	 * Rows are stacked by each row's measured height plus 20 px.
	 */
	void drawCenteredText(Canvas canvas, Paint paint, String text, int x, int y) {
		String[] lines = text.split("\n");
		int bottom = 0;
		int containerWidth = viewWidth;
		int startX;
		for (int i = 0; i < lines.length; i++) {
			startX = (containerWidth - (int) normalPaint
					.measureText(lines[i])) >> 1;
			canvas.drawText(lines[i], startX + x, y + bottom, paint);
			paint.getTextBounds(lines[i], 0, lines[i].length(), textBounds);
			bottom += textBounds.height() + 20;
		}
	}

	/**
	 * Nothing is drawn without a supplier. baseY is half the height minus one lineSpacing, and the
	 * play-state tip takes priority over every mode.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if ((lyricSupplier == null)) {
			return;
		}

		super.onDraw(canvas);

		int top = this.getTop();
		int left = this.getLeft();
		int bottom = this.getBottom();

		int qqMusicPadHeight = bottom - top;

		if(drawer != null){
			qqMusicPadHeight = bottom - drawer.getHandle().getTop();
			top = drawer.getHandle().getHeight();
		}

		int textWidth;
		baseY = (qqMusicPadHeight >> 1) - lineSpacing;
		if (playStateTip != null) {
			textWidth = ((viewWidth - (int) normalPaint
					.measureText(playStateTip)) >> 1);
			canvas.drawText(playStateTip, textWidth
					+ left, baseY, normalPaint);
		} else {
			switch (displayMode) {
			case Consts.DISPLAY_SEARCHING_TIP:
				if (searchingTips != null) {
					SongInfo songInfo = null;
					if (PlayerServiceConnector.isConnected()) {
						try {
							songInfo = PlayerServiceConnector.service.getCurrentSong();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}

					String title = null;
					String singer = null;

					if (songInfo != null) {
						title = songInfo.getName();
						singer = songInfo.getSinger();
					}

					if (title == null)
						title = "";
					if (singer == null) {
						singer = "";
					}
					// Overwrites searchingTips with the formatted title and singer on every draw,
					// so the value from setSearchingTips only has to be non-null; a missing song
					// gives empty strings.
					searchingTips = String.format(context
							.getString(R.string.player_lyric_searching),
							title, singer);
					drawCenteredText(canvas, normalPaint,
							searchingTips, left, baseY);
				}
				break;
			case Consts.DISPLAY_LYRIC: {
				ArrayList<LyricLine> lyricLines = this.lines;
				if ((lyricLines != null) && lyricLines.size() > 0
						&& currentIndex >= 0 && currentIndex < lyricLines.size()) {
					try {
						if (this.drawCursor) {
							canvas.drawLine(getLeft(), baseY, getRight(),
									baseY, normalPaint);
						}

						int start = getAdJust() + left;
						// For example, height 600, spacing 30 and top 40 give (600 - 30 - 40) >> 1
						// = 265, plus scrollOffset.
						int middle = ((qqMusicPadHeight - lineSpacing - top) >> 1)
								+ this.scrollOffset;

						if (!lyricEnabled) {
							middle = middle
									+ 6
									- lineSpacing
									- lineMargin;
							if (QQMusicUIConfig.getHeight() <= 320) {
								middle -= 2;
							}
						}

						lyricLines.get(currentIndex).drawLines(
								canvas, start, top + middle,
								pickPaint(false));

						// Upward pass: subtracts each earlier line's height before drawing it and
						// stops once fewer than lineSpacing pixels remain.
						int next = middle;
						for (int i = this.currentIndex - 1; i >= 0
								&& next >= lineSpacing; --i) {
							next -= lyricLines.get(i).getTotalHeight();
							lyricLines.get(i).drawLines(
									canvas,
									start,
									top + next,
									i == highlightIndex ? pickPaint(true)
											: (next < (lineSpacing << 1)
													+ (lineMargin << 1) ? this.normalPaint
													: this.normalPaint));
						}

						// Downward pass: starts below the current line and stops at the bottom of
						// the view.
						next = middle;
						next += lyricLines.get(this.currentIndex)
								.getTotalHeight();
						for (int i = this.currentIndex + 1; i < lyricLines
								.size()
								&& next < qqMusicPadHeight; ++i) {
							lyricLines
									.get(i)
									.drawLines(
											canvas,
											start,
											top + next,
											i == highlightIndex ? pickPaint(true) 
													: (next + (lineSpacing * 3)
															+ (lineMargin * 2) >= qqMusicPadHeight ? normalPaint
															: normalPaint));
							next += lyricLines.get(i).getTotalHeight();
						}
					} catch (Exception e) {
						MLog.e("LyricView", "onDraw error:" + e.toString());
					}

				} else if (this.noLyricTips != null) {
					textWidth = ((viewWidth - (int) normalPaint
							.measureText(this.noLyricTips)) >> 1);
					canvas.drawText(this.noLyricTips, textWidth
							+ left, baseY, this.normalPaint);
				}

				break;
			}
			case Consts.DISPLAY_NO_LYRIC: {
				if (this.noLyricTips != null) {
					textWidth = ((viewWidth - (int) normalPaint
							.measureText(this.noLyricTips)) >> 1);
					canvas.drawText(this.noLyricTips, textWidth
							+ left, baseY, this.normalPaint);
				}
				break;
			}
			default: {
				if (this.defaultTips != null) {
					textWidth = ((viewWidth - (int) normalPaint
							.measureText(this.defaultTips)) >> 1);
					canvas.drawText(this.defaultTips, textWidth
							+ left, baseY, this.normalPaint);
				}
				break;
			}
			}
		}
	}

	/**
	 * For the current line, state 1 gives largePaint, state 2 normalPaint and state 0 smallPaint.
	 * For the just-left line, state 2 gives largePaint and any other state normalPaint.
	 */
	private Paint pickPaint(boolean large) {
		if (large) {
			switch (LyricView.highlightState) {
			case 1:
				return this.normalPaint;
			case 2:
				return largePaint;
			default:
				return this.normalPaint;
			}
		} else {
			switch (LyricView.highlightState) {
			case 1:
				return largePaint;
			case 2:
				return this.normalPaint;
			default:
				return smallPaint;
			}
		}
	}
}
