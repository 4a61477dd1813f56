/*
 * Renders timed lyrics in a vertical ScrollView and keeps the sentence at the current playback
 * position in view. The outer view holds one inner LyricView. setLyricLines copies lyrics into the
 * inner view, which wraps them into display lines, and setCurrentTime anchors the playback clock.
 * While running, a 100 ms background timer picks the current sentence and posts a redraw to the
 * main thread. onDraw draws either a tip chosen by state or the lyrics, then scrolls the outer
 * view vertically, or scrolls itself horizontally in single-line mode; a touch pauses automatic
 * vertical scrolling until three seconds after release.
 */
package com.tencent.qqmusicpad.business.lyricnew.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.tencent.qqmusiccommon.appConfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.util.MLog;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.ManagerLocator;
import com.tencent.qqmusicpad.ResourceIds;
import com.bribetro.base.Character;
import com.bribetro.base.Lyric;
import com.bribetro.base.Sentence;
import com.bribetro.base.SentenceUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lyric.LyricManager;

/**
 * Owns the vertical auto-scroll and touch handling, and forwards every lyric, style and timing
 * call to the inner LyricView. The inner view calls back into scrollToLine from its onDraw.
 */
public class LyricScrollView extends ScrollView {
    private static final String TAG = LyricScrollView.class.getSimpleName();
    private LyricScrollView.LyricView lyricView = null;
    private Scroller scroller;
    /**
     * When false, a touch-down returns without reaching ScrollView, so the user cannot drag the
     * lyrics.
     */
    private boolean scrollEnabled = true;
    /**
     * Set on touch-down and move, and cleared by resumeHandler three seconds after release; while
     * it is set, scrollToLine and computeScroll leave the scroll position alone.
     */
    private boolean touchActive = false;
    private final Handler resumeHandler;
    /**
     * Chosen by the caller, but it only takes effect when hasSecondLine() also holds; onMeasure
     * and onDraw check both.
     */
    private boolean dualLine = false;
    private PowerManager.WakeLock wakeLock;

    /**
     * Draws the lyric content at its full height so the enclosing ScrollView can move it. In
     * single-line mode it draws only the current sentence and scrolls itself sideways when that
     * sentence is wider than wrapWidth.
     */
    class LyricView extends View {
        /**
         * Paint for tips and for sentences that are not current; it also sets the width used to
         * centre tip text.
         */
        private final Paint defaultPaint;
        private final Paint highlightPaint;
        private final Paint secondaryPaint;
        /**
         * Never given a colour here; it is used to measure word widths and is passed to the
         * word-highlighting draw call.
         */
        private final Paint sideTextPaint;
        private final String noLyricText;
        private String defaultText;
        private String searchingText;
        private int viewWidth;
        /**
         * Drives only this view's horizontal scroll (the single-line marquee), separate from the
         * outer view's vertical scroller.
         */
        private Scroller scroller;
        private int textSpacing;
        private int lineHeight;
        private boolean singleLine = false;
        /**
         * Text of the last sentence drawn in single-line mode; a change of text marks a new
         * sentence and resets the horizontal scroll.
         */
        private String currentLineText = "";
        /**
         * Latch that lets the horizontal scroll start only once per sentence; scrollHorizontally
         * and computeScroll do nothing while it is false.
         */
        private boolean autoScrollEnabled = false;
        /**
         * Number of lines used by the outer onMeasure for wrap_content height; -1 means not set.
         */
        private int lineCount = -1;
        /**
         * Index into mainLyric.sentences. It is written by the timer thread and by updateTime, and
         * onDraw clamps it into range before use.
         */
        private int currentLine = 0;
        /**
         * Selects what onDraw shows: 70 draws lyrics; 20 and 50 show searchingText; 30, 40 and 60
         * show noLyricText; any other value shows defaultText.
         */
        private int state = 0;
        private boolean recognizerMode = false;
        /**
         * -1 means not yet computed; getHorizontalPadding fills it in the first time it is read.
         */
        private int paddingValue = -1;
        private float shadowRadius = 1.0F;
        private float shadowDx = 1.0F;
        private float shadowDy = 1.0F;
        private int shadowColor = 1593835520;
        private Context context;
        private final Lyric mainLyric;
        private final Lyric subLyric;
        /**
         * Wall-clock time at which playback position zero would have occurred; current time minus
         * this value gives the playback position.
         */
        private long startTime = 0L;
        /**
         * Cached pixel heights of the laid-out lyrics in single and dual display; onMeasure uses
         * them. They keep this initial value until lyrics are laid out.
         */
        private int singleLineHeight = 3500;
        private int dualLineHeight = 3500;
        /**
         * Width the lyrics were last wrapped to; onDraw re-wraps whenever the available width
         * differs. -1 forces the first layout.
         */
        private int wrapWidth = -1;
        private boolean showTips = true;
        /**
         * Bound to the main looper, so setters called from any thread can trigger relayout and
         * redraw safely.
         */
        private final Handler redrawHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                LyricView.this.requestLayout();
                LyricView.this.invalidate();
            }
        };
        private final Object timerLock = new Object();
        /**
         * Starts and stops the periodic lyric timer on the main thread and also performs redraws.
         * Message 33 starts the timer, 34 stops it, 35 only relayouts, and any other value, such
         * as the timer's own 0, relayouts and redraws.
         */
        private final Handler timerHandler = new Handler(Looper.getMainLooper()) {
            private Timer timer = null;
            private TimerTask timerTask = null;
            // Read by the running TimerTask under timerLock, so a task that fires after a stop
            // request cancels itself instead of updating state.
            private boolean stopped = true;

            public void handleMessage(Message message) {
                synchronized (LyricView.this.timerLock) {
                    switch (message.what) {
                        case 33:
                            // Ignores a start while a timer already exists, so repeated start
                            // calls never create a second timer thread.
                            if (!this.stopped || this.timer != null) {
                                break;
                            }

                            this.stopped = false;
                            this.timer = new Timer();
                            // Runs on the Timer's background thread. It only recomputes
                            // currentLine and then hands the redraw to the main-thread handler,
                            // because views must not be touched from this thread.
                            this.timerTask = new TimerTask() {
                                public void run() {
                                    try {
                                        synchronized (LyricView.this.timerLock) {
                                            if (stopped) {
                                                this.cancel();
                                                return;
                                            }
                                        }

                                        long timestamp;
                                        switch (LyricView.this.state) {
                                            // In state 0 the lyrics are cleared on every tick, so
                                            // nothing stale is drawn.
                                            case 0:
                                                LyricView.this.mainLyric.clear();
                                                LyricView.this.subLyric.clear();
                                                break;
                                            case 70:
                                                if (LyricView.this.mainLyric.isEmpty()) {
                                                    break;
                                                }

                                                // Playback position minus the LyricManager offset
                                                // and the lyric's flags value. For example, 5300 ms
                                                // after the start anchor with both subtractions
                                                // zero, the timestamp is 5300.
                                                timestamp = System.currentTimeMillis() - LyricView.this.startTime - ((LyricManager) ManagerLocator.getInstance(17)).getOffset() - LyricView.this.mainLyric.flags;
                                                LyricView.this.currentLine = LyricView.this.findLineIndex(LyricView.this.currentLine, LyricView.this.mainLyric.sentences, timestamp);
                                        }

                                        // Message 0 falls into the default branch, which relayouts
                                        // and redraws on the main thread.
                                        LyricView.this.timerHandler.sendEmptyMessage(0);
                                    } catch (Exception e) {
                                        MLog.e(LyricScrollView.TAG, e.getMessage());
                                    }

                                }
                            };
                            // The first tick comes after 100 ms, then every 100 ms, so the
                            // highlighted sentence lags playback by at most about one tick.
                            this.timer.schedule(this.timerTask, 100L, 100L);
                            break;
                        case 34:
                            // Cancels the task and the timer and purges the queue, then drops any
                            // redraw already posted, so no tick-driven redraw follows a stop.
                            if (this.timerTask != null) {
                                this.timerTask.cancel();
                            }

                            if (this.timer != null) {
                                this.timer.cancel();
                                this.timer.purge();
                                this.timer = null;
                            }

                            LyricView.this.timerHandler.removeMessages(0);
                            this.stopped = true;
                            break;
                        case 35:
                            LyricView.this.requestLayout();
                            break;
                        default:
                            LyricView.this.requestLayout();
                            LyricView.this.invalidate();
                    }

                }
            }
        };

        /**
         * Reads the styled attributes by index, with fallbacks when they are absent, builds the
         * four paints sharing one shadow setting, and loads the no-lyric and default tip strings.
         * The array is recycled only after the last read.
         */
        public LyricView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            this.mainLyric = new Lyric(2, 0, null);
            this.subLyric = new Lyric(1, 0, null);
            TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.LyricView, 0, 0);
            int defaultTextSize = array.getDimensionPixelSize(0, 16);
            int lineSize = array.getDimensionPixelSize(7, 20);
            int lyricTextSize = array.getDimensionPixelSize(3, 20);
            int highlightColor = array.getColor(4, 255);
            int normalColor = array.getColor(1, -5066062);
            this.singleLine = array.getBoolean(8, false);
            this.lineCount = array.getInt(9, -1);
            this.paddingValue = array.getDimensionPixelSize(10, -1);
            boolean hasShadow = array.getBoolean(11, true);
            this.shadowRadius = array.getFloat(12, 1.0F);
            this.shadowDx = array.getFloat(13, 1.0F);
            this.shadowDy = array.getFloat(14, 1.0F);
            this.shadowColor = array.getColor(15, 1593835520);
            this.showTips = array.getBoolean(16, true);
            this.defaultPaint = new Paint();
            this.defaultPaint.setAntiAlias(true);
            this.defaultPaint.setTextSize((float) defaultTextSize);
            this.defaultPaint.setColor(normalColor);
            if (hasShadow) {
                this.defaultPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
            }

            // Paint for the current sentence and for text already sung; setHighlightColor
            // recolours only this one.
            this.highlightPaint = new Paint();
            this.highlightPaint.setAntiAlias(true);
            this.highlightPaint.setTextSize((float) lyricTextSize);
            this.highlightPaint.setColor(highlightColor);
            if (hasShadow) {
                this.highlightPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
            }

            // Paint for the not-yet-sung part of the current sentence; it takes the normal colour,
            // as defaultPaint does.
            this.secondaryPaint = new Paint();
            this.secondaryPaint.setAntiAlias(true);
            this.secondaryPaint.setTextSize((float) lyricTextSize);
            this.secondaryPaint.setColor(normalColor);
            if (hasShadow) {
                this.secondaryPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
            }

            this.sideTextPaint = new Paint();
            this.sideTextPaint.setAntiAlias(true);
            this.sideTextPaint.setTextSize((float) lyricTextSize);
            if (hasShadow) {
                this.sideTextPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
            }

            // Text spacing and line height together give one display line's step (lineSpace) in
            // every layout and draw calculation below.
            this.textSpacing = array.getDimensionPixelSize(6, 20);
            this.lineHeight = lineSize;
            array.recycle();
            this.noLyricText = context.getString(R.string.player_lyric_none);
            this.defaultText = context.getString(R.string.player_lyric_default);
            this.currentLine = 0;
            this.scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        }

        /**
         * Lazily computes and caches the side padding: 9 dp in recognizer mode and 43 dp
         * otherwise, scaled by screen density. At density 2.0 outside recognizer mode that is 86
         * px. After the first call, changing recognizerMode no longer affects it unless
         * setHorizontalPadding stores a new value.
         */
        private int getHorizontalPadding() {
            if (this.paddingValue == -1) {
                this.paddingValue = (int) ((this.recognizerMode ? 9 : 43) * QQMusicUIConfig.getDensity());
            }

            return this.paddingValue;
        }

        private void setHorizontalPadding(int padding) {
            this.paddingValue = padding;
        }

        private void setSingleLine2(boolean singleLine) {
            this.singleLine = singleLine;
        }

        private void setShowTips(boolean showTips) {
            this.showTips = showTips;
        }

        /**
         * Scrolls this view horizontally to targetX over the given duration. The distance is
         * measured from the scroller's final X rather than the current position, so calling again
         * with the same target does not restart an animation.
         */
        private void scrollHorizontally(int targetX, int duration) {
            if (this.autoScrollEnabled) {
                int deltaX = targetX - this.scroller.getFinalX();
                if (deltaX != 0) {
                    this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), deltaX, 0, duration);
                    this.invalidate();
                }
            }
        }

        /**
         * Moves the view's own content along the horizontal scroller each frame; once
         * autoScrollEnabled is reset the animation stops advancing even if the scroller has not
         * finished.
         */
        public void computeScroll() {
            if (this.scroller.computeScrollOffset() && this.autoScrollEnabled) {
                this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
                this.postInvalidate();
            }

            super.computeScroll();
        }

        /**
         * Applies or clears the shared shadow on all four paints, then posts a redraw.
         */
        public void setShadowEnabled(boolean enabled) {
            if (enabled) {
                this.defaultPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
                this.highlightPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
                this.secondaryPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
                this.sideTextPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
            } else {
                this.defaultPaint.clearShadowLayer();
                this.highlightPaint.clearShadowLayer();
                this.secondaryPaint.clearShadowLayer();
                this.sideTextPaint.clearShadowLayer();
            }

            this.redrawHandler.sendEmptyMessage(0);
        }

        /**
         * Only a true value swaps in the recognizer text size and line height. A false value just
         * clears the flag, which matters only to a padding not yet computed.
         */
        public void setRecognizerMode(boolean recognizerMode) {
            this.recognizerMode = recognizerMode;
            if (recognizerMode) {
                Resources resources = this.getResources();
                if (resources != null) {
                    int textSize = resources.getDimensionPixelSize(R.dimen.recognizer_lyric_text_size);
                    this.lineHeight = resources.getDimensionPixelSize(R.dimen.recognizer_lyric_line_size);
                    if (this.highlightPaint != null) {
                        this.highlightPaint.setTextSize((float) textSize);
                    }

                    if (this.secondaryPaint != null) {
                        this.secondaryPaint.setTextSize((float) textSize);
                    }

                    if (this.sideTextPaint != null) {
                        this.sideTextPaint.setTextSize((float) textSize);
                    }
                }
            }

        }

        public void setDefaultText(String text) {
            this.defaultText = text;
        }

        public void setSearchingText(String text) {
            this.searchingText = text;
        }

        /**
         * True only when the second lyric has content and exactly as many sentences as the main
         * one; onDraw relies on this to index both lists with the same sentence index.
         */
        public boolean hasSecondLine() {
            return !this.subLyric.isEmpty() && this.subLyric.getSentenceCount() == this.mainLyric.getSentenceCount();
        }

        /**
         * Sets one size on all paints and uses it for both spacing and line height, so lineSpace
         * becomes twice the text size. The lyrics are then re-wrapped and their cached heights
         * recomputed, and the horizontal scroll is reset.
         */
        public void setLyricTextSize(int textSize) {
            this.highlightPaint.setTextSize((float) textSize);
            this.highlightPaint.setStrokeWidth(0.0F);
            if (this.secondaryPaint != null) {
                this.secondaryPaint.setTextSize((float) textSize);
                this.secondaryPaint.setStrokeWidth(0.0F);
            }

            this.sideTextPaint.setTextSize((float) textSize);
            this.sideTextPaint.setStrokeWidth(0.0F);
            this.defaultPaint.setTextSize((float) textSize);
            this.defaultPaint.setStrokeWidth(0.0F);
            // The value above is what this method re-wraps with, and onDraw will re-wrap only if
            // the width later changes.
            this.textSpacing = textSize;
            this.lineHeight = textSize;
            int width = this.getMeasuredWidth();
            this.drawLyric(this.mainLyric, width, this.highlightPaint, this.defaultPaint);
            int lineSpace = this.lineHeight + this.textSpacing;
            this.singleLineHeight = this.mainLyric.getLineCount() * lineSpace;
            if (this.hasSecondLine()) {
                this.drawLyric(this.subLyric, width, this.highlightPaint, this.defaultPaint);
                // One extra lineSpace per sentence pair leaves a blank gap, matching the +1 line
                // that onDraw adds between dual pairs. With text size 30 (lineSpace 60), 10 main
                // lines, 10 sub lines and 8 sentences, the height is (10+8+10)×60 = 1680 px.
                this.dualLineHeight = (this.subLyric.getLineCount() + this.subLyric.getSentenceCount() * 1 + this.mainLyric.getLineCount()) * lineSpace;
            }

            this.scrollTo(0, 0);
            this.scroller.setFinalX(0);
            this.redrawHandler.sendEmptyMessage(0);
        }

        /**
         * The second colour argument is not used by this method.
         */
        public void setHighlightColor(int color, int otherColor) {
            if (this.highlightPaint != null) {
                this.highlightPaint.setColor(color);
            }
            if (this.redrawHandler != null) {
                this.redrawHandler.sendEmptyMessage(0);
            }


        }

        public void setNormalColor(int color) {
            if (this.defaultPaint != null) {
                this.defaultPaint.setColor(color);
            }

            if (this.secondaryPaint != null) {
                this.secondaryPaint.setColor(color);
            }

            if (this.redrawHandler != null) {
                this.redrawHandler.sendEmptyMessage(0);
            }
        }

        /**
         * Copies the given lyrics into this view's own Lyric objects and wraps them to the current
         * width. The second lyric is adopted only when its sentence count matches the first. A
         * null lyric sets state 40 and any exception sets state 60, both clearing the content; a
         * redraw is posted in every case.
         */
        public synchronized void updateLyrics(Lyric lyric, Lyric secondLyric, int newState) {
            // Falls back to the configured screen width before the first size change, so tip
            // centring has a width to use.
            if (this.viewWidth == 0) {
                this.viewWidth = QQMusicUIConfig.getWidth();
            }

            try {
                if (lyric != null) {
                    int width = this.getMeasuredWidth();
                    // Outside single-line mode the wrap width excludes padding on both sides,
                    // which matches the left offset onDraw uses.
                    if (!this.singleLine) {
                        width -= this.getHorizontalPadding() << 1;
                    }

                    // Recording the width here keeps onDraw from re-wrapping the same content on
                    // the next frame.
                    this.wrapWidth = width;
                    int lineSpace = this.lineHeight + this.textSpacing;
                    this.mainLyric.copyFrom(lyric);
                    this.mainLyric.layoutLines(this.highlightPaint, this.defaultPaint, width, this.singleLine, Gravity.LEFT);
                    this.singleLineHeight = this.mainLyric.getLineCount() * lineSpace;
                    if (secondLyric != null && lyric.getSentenceCount() == secondLyric.getSentenceCount()) {
                        this.subLyric.copyFrom(secondLyric);
                        this.subLyric.layoutLines(this.highlightPaint, this.defaultPaint, width, this.singleLine, Gravity.LEFT);
                        this.dualLineHeight = (this.subLyric.getLineCount() + this.subLyric.getSentenceCount() * 1 + this.mainLyric.getLineCount()) * lineSpace;
                    }

                    this.setState2(newState);
                } else {
                    this.setState2(40);
                    this.mainLyric.clear();
                    this.subLyric.clear();
                }
            } catch (Exception e) {
                this.setState2(60);
                this.mainLyric.clear();
                this.subLyric.clear();
            }

            // Message 0 makes the timer handler relayout and redraw, because the measured height
            // depends on the new line counts.
            this.timerHandler.sendEmptyMessage(0);
        }

        /**
         * Only redraws; the tip argument is not used.
         */
        public void refreshPlayState(String tip) {
            this.invalidate();
        }

        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            this.viewWidth = width;
        }

        /**
         * While lyrics are shown (state 70), the height is the lyric height raised to at least
         * half the parent height, plus half the parent height, plus another half more. With parent
         * 800, a lyric height of 2000 becomes 2000+400+400 = 2800, and a height of 300 becomes
         * 400+400 = 800. Any other state, or single-line mode, fills the parent height.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View parent = (View) this.getParent();
            int parentWidth = parent.getMeasuredWidth();
            int parentHeight = parent.getMeasuredHeight();
            if (this.state == 70) {
                int contentHeight = LyricScrollView.this.dualLine && this.hasSecondLine() ? this.dualLineHeight : this.singleLineHeight;
                // Raising short content to half the parent height here means the next step adds
                // nothing more, so short lyrics measure exactly one parent height.
                if (contentHeight < parentHeight / 2) {
                    contentHeight = parentHeight / 2;
                }

                if (contentHeight != parentHeight / 2) {
                    contentHeight += parentHeight / 2;
                }

                this.setMeasuredDimension(this.singleLine ? parentWidth - (this.getHorizontalPadding() << 1) : parentWidth, this.singleLine ? parentHeight : contentHeight + parentHeight / 2);
            } else {
                this.setMeasuredDimension(parentWidth, parentHeight);
            }

        }

        /**
         * Draws each newline-separated line centred in viewWidth. The centring uses defaultPaint's
         * measurement whatever paint is passed in, and each line goes below the previous one by
         * its text bounds height plus 20 px. A 300 px line in a 1000 px view starts at x = 350.
         */
        private void drawMultiLineText(Canvas canvas, Paint paint, String text, int x, int y) {
            Rect bounds = new Rect();
            String[] lines = text.split("\n");
            int offsetY = 0;

            for (int index = 0; index < lines.length; ++index) {
                int left = this.viewWidth - (int) this.defaultPaint.measureText(lines[index]) >> 1;
                canvas.drawText(lines[index], (float) (left + x), (float) (y + offsetY), paint);
                paint.getTextBounds(lines[index], 0, lines[index].length(), bounds);
                offsetY += bounds.height() + 20;
            }

        }

        /**
         * Draws every wrapped display line of one sentence, each offset down by textSpacing and
         * stepping by lineSpace, in the highlight paint when current and the default paint
         * otherwise.
         */
        private void drawLyricLine(Sentence sentence, Canvas canvas, int x, int y, boolean current) {
            ArrayList<SentenceUI> lines = sentence.getLegacyUILines();
            Paint paint = current ? this.highlightPaint : this.defaultPaint;
            int lineSpace = this.lineHeight + this.textSpacing;

            for (int index = 0; index < lines.size(); ++index) {
                lines.get(index).drawSentence(canvas, x, y + this.textSpacing, paint, current, false);
                y += lineSpace;
            }

        }

        /**
         * Draws the current sentence with word-by-word progress. Display lines already finished
         * use the highlight paint and lines not yet reached use the secondary paint. Within the
         * active line, it finds the word being sung, measures where it starts and how wide it is,
         * and passes both with the progress fraction to the line's highlight drawing.
         */
        private void drawCurrentLyricLine(Sentence sentence, Canvas canvas, int x, int y) {
            ArrayList<SentenceUI> lines = sentence.getLegacyUILines();
            // Computes the same adjusted playback position as the timer, but at draw time, so
            // progress within a word moves smoothly between ticks.
            long timestamp = System.currentTimeMillis() - this.startTime - ((LyricManager) ManagerLocator.getInstance(17)).getOffset() - this.mainLyric.flags;
            int lineSpace = this.lineHeight + this.textSpacing;

            for (SentenceUI line : lines) {
                if (line.characters == null) {
                    continue;
                }

                // Only the display line whose time range contains the timestamp gets per-word
                // treatment.
                if (line.getStartTime() <= timestamp && line.getEndTime() >= timestamp) {
                    Character word = null;
                    int lastIndex = 0;
                    int wordIndex = 0;
                    float progress = 0.0F;

                    // Find the word being sung; if none, fall back to the last word with no progress
                    while (wordIndex < line.characters.size()) {
                        word = line.characters.get(wordIndex);
                        Character nextWord = null;
                        if (wordIndex < line.characters.size() - 1) {
                            nextWord = line.characters.get(wordIndex + 1);
                        }

                        // A word is current when it has started and the next word has not, even if
                        // its own duration has passed. Progress is the elapsed fraction: 250 ms
                        // into a 1000 ms word gives 0.25.
                        if (word.startTime <= timestamp && nextWord != null && nextWord.startTime > timestamp) {
                            progress = (float) (timestamp - word.startTime) / word.duration;
                            break;
                        }

                        // This branch also skips the last word when it has not started or has
                        // already ended, because nextWord is null there.
                        if (word.startTime > timestamp || word.startTime + word.duration < timestamp) {
                            lastIndex = wordIndex;
                            ++wordIndex;
                            continue;
                        }

                        progress = (float) (timestamp - word.startTime) / word.duration;
                        break;
                    }

                    if (wordIndex >= line.characters.size()) {
                        wordIndex = lastIndex;
                        progress = 0.0F;
                    }

                    if (word != null) {
                        float left = (float) x;
                        if (wordIndex != 0) {
                            try {
                                // Highlighting starts at x plus the width of the text up to the
                                // end of the previous word, with that end clamped to the text
                                // length. If the substring fails, the whole line's width is used.
                                if (line.text.length() >= line.characters.get(wordIndex - 1).end) {
                                    left = this.highlightPaint.measureText(line.text.substring(0, line.characters.get(wordIndex - 1).end)) + left;
                                } else {
                                    left = this.highlightPaint.measureText(line.text.substring(0, line.text.length())) + left;
                                }
                            } catch (Exception e) {
                                left += this.highlightPaint.measureText(line.text);
                            }
                        }

                        float wordWidth;
                        try {
                            // The last word's width runs to the end of the text; others span start
                            // to end, clamped to the text length.
                            if (wordIndex == line.characters.size() - 1) {
                                wordWidth = this.sideTextPaint.measureText(line.text.substring(word.start, line.text.length()));
                            } else if (line.text.length() >= word.end) {
                                wordWidth = this.sideTextPaint.measureText(line.text.substring(word.start, word.end));
                            } else {
                                wordWidth = this.sideTextPaint.measureText(line.text.substring(word.start, line.text.length()));
                            }
                        } catch (Exception e) {
                            wordWidth = this.sideTextPaint.measureText(line.text);
                        }

                        // The same highlight and secondary colours and the same progress value go
                        // into both slots of these arrays.
                        int[] colors = new int[]{this.highlightPaint.getColor(), this.secondaryPaint.getColor()};
                        float[] progresses = new float[]{progress, progress};
                        line.drawHighlight(canvas, x, y + this.textSpacing, this.secondaryPaint, this.highlightPaint, this.sideTextPaint, wordIndex, wordWidth, left, colors, progresses, false);
                        // In single-line mode, once the highlighted word's right edge passes the
                        // wrap width, the horizontal scroll starts once per sentence. It brings
                        // the text from this word onward flush with the right edge, over half the
                        // time left in the sentence. With left 900, wrap 1000 and remaining text
                        // 400 wide, the target is 300; a sentence starting at 10000 lasting 6000
                        // with the word at 13000 gives 1500 ms.
                        if (left + wordWidth > (float) this.wrapWidth && this.singleLine && !this.autoScrollEnabled) {
                            this.autoScrollEnabled = true;

                            float restWidth;
                            try {
                                restWidth = this.sideTextPaint.measureText(line.text.substring(word.start, line.text.length()));
                            } catch (Exception e) {
                                restWidth = this.sideTextPaint.measureText(line.text);
                            }

                            this.scrollHorizontally((int) left - (this.wrapWidth - (int) restWidth), (int) (sentence.duration + sentence.startTime - word.startTime) / 2);
                        }
                    }
                } else if (line.getEndTime() < timestamp) {
                    line.drawSentence(canvas, x, y + this.textSpacing, this.highlightPaint, true, false);
                } else {
                    line.drawSentence(canvas, x, y + this.textSpacing, this.secondaryPaint, true, false);
                }

                y += lineSpace;
            }
        }

        /**
         * Draws the second lyric's lines above the main lyric's lines for one sentence, both in
         * the same paint. Second-lyric lines whose text is exactly "//" are skipped and take no
         * vertical space. Unlike drawLyricLine, no textSpacing offset is added.
         */
        private void drawDualLine(Sentence sentence, Sentence subSentence, Canvas canvas, int x, int y, boolean current) {
            ArrayList<SentenceUI> lines = sentence.getLegacyUILines();
            ArrayList<SentenceUI> subLines = subSentence.getLegacyUILines();
            Paint paint = current ? this.highlightPaint : this.defaultPaint;
            int lineSpace = this.lineHeight + this.textSpacing;

            int index;
            for (index = 0; index < subLines.size(); ++index) {
                if (!subLines.get(index).getText().equals("//")) {
                    subLines.get(index).drawSentence(canvas, x, y, paint, current, false);
                    y += lineSpace;
                }
            }

            for (index = 0; index < lines.size(); ++index) {
                lines.get(index).drawSentence(canvas, x, y, paint, current, false);
                y += lineSpace;
            }

        }

        /**
         * Only wraps the lyric into display lines for the width; nothing is painted despite the
         * name.
         */
        private void drawLyric(Lyric lyric, int width, Paint highlight, Paint normal) {
            lyric.layoutLines(highlight, normal, width, this.singleLine, Gravity.LEFT);
        }

        /**
         * Draws either a tip text or the lyrics according to state. Every tip path first resets
         * the horizontal scroll so the tip is not drawn shifted. The lyric path re-wraps if the
         * width changed, then draws and requests scrolling so the current sentence stays in view.
         */
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = this.getMeasuredHeight();
            View parent = (View) this.getParent();
            int halfParentHeight = parent.getMeasuredHeight() / 2;
            int lineSpace = this.lineHeight + this.textSpacing;
            int tipY;
            if (this.singleLine) {
                // Single-line tips sit near the bottom of the parent. With parent height 200, line
                // height 40 and spacing 20 (lineSpace 60), tipY is 200-30-10 = 160. Multi-line
                // tips sit one line height above the middle of this view.
                tipY = parent.getMeasuredHeight() - lineSpace / 2 - this.lineHeight / 4;
            } else {
                tipY = (height >> 1) - this.lineHeight;
            }

            switch (this.state) {
                case 20:
                case 50:
                    if (!TextUtils.isEmpty(this.searchingText) && this.showTips) {
                        this.scrollTo(0, 0);
                        this.scroller.setFinalX(0);
                        this.drawMultiLineText(canvas, this.defaultPaint, this.searchingText, 0, tipY);
                    }
                    break;
                case 30:
                case 40:
                case 60:
                    if (this.noLyricText != null && this.showTips) {
                        this.scrollTo(0, 0);
                        this.scroller.setFinalX(0);
                        this.drawMultiLineText(canvas, this.defaultPaint, this.noLyricText, 0, tipY);
                    }
                    break;
                case 70:
                    List<Sentence> sentences = this.mainLyric.sentences;
                    int size = sentences.size();
                    // The timer can leave currentLine at -1 before the first sentence, or past the
                    // end after lyrics shrink; clamping keeps the index valid for drawing.
                    this.currentLine = this.currentLine < 0 ? 0 : this.currentLine;
                    this.currentLine = this.currentLine >= size ? size - 1 : this.currentLine;
                    if (sentences.isEmpty() || this.currentLine < 0 || this.currentLine >= size) {
                        return;
                    }

                    int left = 0;
                    if (!this.singleLine) {
                        left += this.getHorizontalPadding();
                    }

                    int width = this.getMeasuredWidth();
                    if (!this.singleLine) {
                        width -= this.getHorizontalPadding() << 1;
                    }

                    // The width can change after updateLyrics ran, for example on resize, so the
                    // layout and the cached heights are rebuilt here together to keep onMeasure
                    // consistent.
                    if (width != this.wrapWidth) {
                        this.drawLyric(this.mainLyric, width, this.highlightPaint, this.defaultPaint);
                        this.wrapWidth = width;
                        int space = this.lineHeight + this.textSpacing;
                        this.singleLineHeight = this.mainLyric.getLineCount() * space;
                        if (this.hasSecondLine()) {
                            this.drawLyric(this.subLyric, width, this.highlightPaint, this.defaultPaint);
                            this.dualLineHeight = (this.subLyric.getLineCount() + this.subLyric.getSentenceCount() * 1 + this.mainLyric.getLineCount()) * space;
                        }
                    }

                    int top;
                    boolean current;
                    Sentence sentence;
                    if (this.singleLine) {
                        // Single-line mode draws only the current sentence, vertically centred in
                        // the parent, and stops looking once it is found.
                        top = halfParentHeight - this.lineHeight / 2;

                        for (int index = 0; index < sentences.size(); ++index) {
                            current = index == this.currentLine;
                            sentence = sentences.get(index);
                            if (current) {
                                // A new sentence text resets the horizontal scroll and re-arms the
                                // latch, so the next long sentence can scroll on its own.
                                if (!this.currentLineText.equals(sentence.text)) {
                                    this.currentLineText = sentence.text;
                                    this.autoScrollEnabled = false;
                                    this.scrollTo(0, 0);
                                    this.scroller.setFinalX(0);
                                }

                                if (this.mainLyric.type == 2) {
                                    this.drawCurrentLyricLine(sentence, canvas, left, top);
                                } else {
                                    this.drawLyricLine(sentence, canvas, left, top, current);
                                    int textWidth = (int) this.highlightPaint.measureText(sentence.text);
                                    // Lyrics without word timing scroll by the whole overflow over
                                    // the sentence's duration: text 1400 px wide in a 1000 px wrap
                                    // scrolls 400 px.
                                    if (textWidth > this.wrapWidth && !this.autoScrollEnabled) {
                                        this.autoScrollEnabled = true;
                                        this.scrollHorizontally(textWidth - this.wrapWidth, (int) sentence.duration);
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // Lyrics begin half a parent height down, matching the extra space
                        // onMeasure adds, so the first sentence can be brought to the middle.
                        top = halfParentHeight + this.getTop();
                        if (LyricScrollView.this.dualLine && this.hasSecondLine()) {
                            List<Sentence> subSentences = this.subLyric.sentences;

                            for (int index = 0; index < sentences.size(); ++index) {
                                current = index == this.currentLine;
                                sentence = sentences.get(index);
                                Sentence subSentence = subSentences.get(index);
                                this.drawDualLine(sentence, subSentence, canvas, left, top, current);
                                if (current) {
                                    // The scroll target places the current sentence two line
                                    // heights above the parent's middle. With half height 400,
                                    // line height 40 and top 1400, the target is 1080 and the
                                    // sentence appears at y = 320. Calling this on every frame is
                                    // cheap, because scrollToLine ignores an unchanged target.
                                    LyricScrollView.this.scrollToLine(top - (halfParentHeight - this.lineHeight * 2));
                                }

                                // Each pair takes its main lines, its sub lines and one blank gap,
                                // the same total that the dual height adds up.
                                top += (sentence.getLineCount() + subSentence.getLineCount() + 1) * lineSpace;
                            }
                        } else if (this.mainLyric.type == 2) {
                            // Only the current sentence gets word-level highlighting; all others
                            // are drawn whole.
                            for (int index = 0; index < sentences.size(); ++index) {
                                current = index == this.currentLine;
                                sentence = sentences.get(index);
                                if (current) {
                                    this.drawCurrentLyricLine(sentence, canvas, left, top);
                                } else {
                                    this.drawLyricLine(sentence, canvas, left, top, current);
                                }

                                if (current) {
                                    LyricScrollView.this.scrollToLine(top - (halfParentHeight - this.lineHeight * 2));
                                }

                                top += sentence.getLineCount() * lineSpace;
                            }
                        } else {
                            for (int index = 0; index < sentences.size(); ++index) {
                                current = index == this.currentLine;
                                sentence = sentences.get(index);
                                this.drawLyricLine(sentence, canvas, left, top, current);
                                if (current) {
                                    LyricScrollView.this.scrollToLine(top - (halfParentHeight - this.lineHeight * 2));
                                }

                                top += sentence.getLineCount() * lineSpace;
                            }
                        }
                    }
                    break;
                // Covers state 0 and any other unlisted value.
                default:
                    if (this.defaultText != null && this.showTips) {
                        this.scrollTo(0, 0);
                        this.scroller.setFinalX(0);
                        this.drawMultiLineText(canvas, this.defaultPaint, this.defaultText, 0, tipY);
                    }
            }

        }

        /**
         * Both timer controls go through the handler, so start and stop run in order on the main
         * thread whatever thread calls them.
         */
        public void stopTimer() {
            this.timerHandler.sendEmptyMessage(34);
        }

        public void startTimer() {
            this.timerHandler.sendEmptyMessage(33);
        }

        /**
         * Stores the state directly but posts the relayout and redraw through the main-thread
         * handler.
         */
        public void setState2(int state) {
            this.state = state;
            this.redrawHandler.sendEmptyMessage(0);
        }

        // Finds the sentence playing at the given time, searching from the current index when it is valid
        private int findLineIndex(int current, List<Sentence> sentences, long timestamp) {
            // Uses the current index as a starting hint: equal start times return it, a later
            // timestamp scans forward, and an earlier one scans backward. Example with starts [0,
            // 2000, 4000, 6000]: from index 1 at 4500, the forward scan stops at 6000 and returns
            // 2; from index 3 at 2500, the backward scan returns 1.
            int result = 0;
            if (sentences != null) {
                if (current >= 0 && current < sentences.size()) {
                    long time = sentences.get(current).startTime;
                    if (timestamp == time) {
                        result = current;
                    } else if (time < timestamp) {
                        // If no later sentence starts after the timestamp, the search settles on
                        // the last sentence.
                        int found = sentences.size() - 1;

                        for (int index = current; index < sentences.size(); ++index) {
                            time = sentences.get(index).startTime;
                            if (time == timestamp) {
                                found = index;
                                break;
                            }

                            if (time > timestamp) {
                                found = index - 1;
                                break;
                            }
                        }

                        result = found;
                    } else {
                        for (int index = current; index >= 0; --index) {
                            if (sentences.get(index).startTime <= timestamp) {
                                result = index;
                                break;
                            }
                        }
                    }
                } else {
                    // Without a valid hint the scan starts from index 0; a timestamp before the
                    // first sentence yields -1, which onDraw clamps.
                    for (int index = 0; index < sentences.size(); ++index) {
                        long time = sentences.get(index).startTime;
                        if (timestamp == time) {
                            return index;
                        }

                        if (timestamp < time) {
                            result = index - 1;
                            break;
                        }
                    }
                }
            }

            return result;
        }

        /**
         * Anchors the clock so later timer ticks and draws can derive the position without further
         * calls. updateTime(5000) makes startTime now minus 5000, and the current sentence is then
         * found with the LyricManager offset and the lyric's flags value subtracted.
         */
        public void updateTime(long time) {
            this.startTime = System.currentTimeMillis() - time;
            time -= ((LyricManager) ManagerLocator.getInstance(17)).getOffset();
            time -= this.mainLyric.flags;
            this.currentLine = this.findLineIndex(this.currentLine, this.mainLyric.sentences, time);
            this.redrawHandler.sendEmptyMessage(0);
        }
    }

    public LyricScrollView(Context context) {
        super(context, (AttributeSet) null);
        this.resumeHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 17:
                        LyricScrollView.this.touchActive = false;
                }

            }
        };
    }

    /**
     * Hides the scrollbar and creates the inner LyricView from the same attributes, so its
     * styleable values come from this view's XML. It is added filling this view and centred
     * horizontally. The wake lock is only created here; acquireWakeLock and releaseWakeLock
     * control it.
     */
    public LyricScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Message 17 is posted three seconds after a touch ends and lets automatic scrolling
        // resume.
        this.resumeHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 17:
                        LyricScrollView.this.touchActive = false;
                }

            }
        };
        this.setVerticalScrollBarEnabled(false);
        this.lyricView = new LyricScrollView.LyricView(context, attrs);
        this.addView(this.lyricView, new LayoutParams(-1, -1, 1));
        this.wakeLock = ((PowerManager) context.getSystemService("power")).newWakeLock(10, TAG);
        this.scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    public void setOnClickListener(OnClickListener listener) {
        this.lyricView.setOnClickListener(listener);
    }

    /**
     * With a wrap_content height, this forces an exact height: one line plus spacing above and
     * below in single-line mode, or lineCount lines plus that spacing. Line height 20, spacing 20
     * and three lines give 100 px. In every other case the parent's mode and size pass through
     * unchanged.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec.EXACTLY, replaced by the incoming mode whenever no fixed height is computed.
        int mode = 1073741824;
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        if (this.getLayoutParams().height == -2) {
            if (this.lyricView.singleLine) {
                size = this.lyricView.lineHeight + this.lyricView.textSpacing * 2;
            } else if (this.lyricView.lineCount != -1) {
                size = this.lyricView.lineHeight * this.lyricView.lineCount + this.lyricView.textSpacing * 2;
            } else {
                mode = specMode;
            }
        } else {
            mode = specMode;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, mode));
    }

    public void startLyricUpdate() {
        this.startLyricTimer();
    }

    public void stopLyricUpdate() {
        this.stopLyricTimer();
    }

    public boolean isDualLineActive() {
        return this.lyricView.hasSecondLine() && this.dualLine;
    }

    /**
     * Overrides the lazily computed side padding with an explicit value.
     */
    public void setAdJust(int padding) {
        this.lyricView.setHorizontalPadding(padding);
    }

    public boolean hasSecondLine() {
        return this.lyricView.hasSecondLine();
    }

    /**
     * The inner view's measured height and drawing both depend on this flag, so both are redone.
     */
    public void setDualLine(boolean dualLine) {
        this.dualLine = dualLine;
        this.lyricView.invalidate();
        this.lyricView.requestLayout();
    }

    public void setScrollEnable(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setHighlightColor(int color, int otherColor) {
        this.lyricView.setHighlightColor(color, otherColor);
    }

    public void setOtherColor(int color) {
        this.lyricView.setNormalColor(color);
    }

    /**
     * Any exception from ScrollView's interception is logged and treated as not intercepted.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;

        try {
            intercepted = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            MLog.e(TAG, "onInterceptTouchEvent error is:" + e.toString());
        }

        return intercepted;
    }

    /**
     * On touch-down with scrolling disabled, this returns false before reaching ScrollView.
     * Otherwise any touch marks the user as active, and release or cancel schedules resumption.
     * Any programmatic scroll animation is then stopped so the user's drag takes over; exceptions
     * from ScrollView are logged and reported as unhandled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case 0:
                if (this.scrollEnabled) {
                    this.touchActive = true;
                    break;
                }
                return handled;
            case 1:
            case 3:
                // Resume automatic scrolling a while after the touch ends
                this.resumeHandler.removeMessages(17);
                // Removing pending messages first means only the latest release starts the
                // three-second countdown.
                this.resumeHandler.sendEmptyMessageDelayed(17, 3000L);
                break;
            case 2:
                this.touchActive = true;
                break;
            default:
                break;
        }

        try {
            this.scroller.forceFinished(true);
            handled = super.onTouchEvent(event);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        return handled;
    }

    /**
     * Both wake lock methods check isHeld first, so repeated calls neither double-acquire nor
     * release an unheld lock.
     */
    public void releaseWakeLock() {
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }

    }

    public void acquireWakeLock() {
        if (!this.wakeLock.isHeld()) {
            this.wakeLock.acquire();
        }

    }

    /**
     * Animates the vertical scroll toward targetY unless the user is touching. The target is
     * compared with the scroller's final Y, so an unchanged target is ignored. If the user has
     * dragged, the start point is resynced from the actual scroll position. Jumps larger than five
     * lineSpaces (300 px when lineSpace is 60) snap at once; shorter ones animate over 1000 ms.
     */
    private void scrollToLine(int targetY) {
        if (!this.touchActive && targetY - this.scroller.getFinalY() != 0) {
            if (this.getScrollY() != this.scroller.getFinalY()) {
                this.scroller.setFinalY(this.getScrollY());
            }

            int deltaY = targetY - this.scroller.getFinalY();
            if (Math.abs(deltaY) > (this.lyricView.lineHeight + this.lyricView.textSpacing) * 5) {
                this.scrollTo(0, targetY);
                this.scroller.setFinalY(targetY);
            } else {
                this.scroller.startScroll(this.scroller.getFinalX(), this.scroller.getFinalY(), 0, deltaY, 1000);
                this.invalidate();
            }
        }
    }

    /**
     * Follows the vertical scroller frame by frame, but skips while the user is touching so the
     * auto-scroll does not fight a drag.
     */
    public void computeScroll() {
        if (this.scroller.computeScrollOffset() && !this.touchActive) {
            this.smoothScrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.postInvalidate();
        }

        super.computeScroll();
    }

    public void startLyricTimer() {
        this.lyricView.startTimer();
    }

    public void stopLyricTimer() {
        this.lyricView.stopTimer();
    }

    /**
     * Passes the playback position in milliseconds; the inner view turns it into a start anchor
     * and a current sentence.
     */
    public void setCurrentTime(long time) {
        this.lyricView.updateTime(time);
    }

    public void setPlayStateTip(String tip) {
        if (this.lyricView != null) {
            this.lyricView.refreshPlayState(tip);
        }

    }

    public void setDefaultTips(String tips) {
        if (this.lyricView != null) {
            this.lyricView.setDefaultText(tips);
        }

    }

    public void setSearchingTips(String tips) {
        if (this.lyricView != null) {
            this.lyricView.setSearchingText(tips);
        }

    }

    /**
     * Mini mode maps to the inner view's recognizer mode, which changes text size, line height and
     * the default padding.
     */
    public void setMiniMode(boolean miniMode) {
        if (this.lyricView != null) {
            this.lyricView.setRecognizerMode(miniMode);
        }

    }

    /**
     * Also re-wraps the current lyrics and resets the horizontal scroll.
     */
    public void setTextStyle(int textSize) {
        if (this.lyricView != null) {
            this.lyricView.setLyricTextSize(textSize);
        }

    }

    public void setState(int state) {
        if (this.lyricView != null) {
            this.lyricView.setState2(state);
        }

    }

    /**
     * Forwards to updateLyrics; a null first lyric clears the display and shows the no-lyric tip.
     */
    public void setLyricLines(Lyric lyric, Lyric secondLyric, int state) {
        if (this.lyricView != null) {
            this.lyricView.updateLyrics(lyric, secondLyric, state);
        }

    }

    /**
     * Changes the mode flag only; existing lyrics keep their old wrapping until onDraw or
     * updateLyrics wraps them again.
     */
    public void setSingleLine(boolean singleLine) {
        this.lyricView.setSingleLine2(singleLine);
    }

    public void setShowDefault(boolean showDefault) {
        this.lyricView.setShowTips(showDefault);
    }

    /**
     * Adds or removes the shadow on every paint and redraws.
     */
    public void sethasShadow(boolean hasShadow) {
        this.lyricView.setShadowEnabled(hasShadow);
    }
}
