/*
 * Draws the scrolling lyrics for a desktop lyric window. Depending on displayState it shows a
 * placeholder, a "searching" caption for the current song, or the current lyric entry with up to
 * two earlier and two later entries. A LyricHandler receives state codes, either through notify or
 * from the self-reposting refreshTask. In state 3 it moves currentLine and scrollOffset to follow
 * playback, or builds LyricLine entries from the LyricSupplier when there are none. onDraw only
 * reads these fields, and buildLines and the handler write them.
 */
package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.SizeFormatter;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.DownloadConfig;
import com.tencent.qqmusicpad.business.lyric.DeskLyricWindow;
import playercontrol.PlayerControl;
import com.tencent.qqmusicpad.business.lyric.LyricListenerNew;
import com.tencent.qqmusicpad.business.lyric.LyricSupplier;
import com.tencent.qqmusicpad.business.lyric.data.LineLyric;
import com.tencent.qqmusicplayerprocess.service.PlayerServiceHelper;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusicsdk.protocol.PlayDefine;
import com.tencent.qqmusicsdk.protocol.PlayStateHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DeskScrollLyricView extends View implements View.OnTouchListener, LyricListenerNew, PlayDefine.LyricState {
    public static boolean isLyricVisible = false;
    /**
     * When true, the handler uses only the supplier offset as the position instead of player time,
     * and getAdJust uses the 9 dp margin instead of 43 dp.
     */
    private static boolean skipPlaybackSync = false;
    /**
     * Horizontal margin in pixels, with -1 meaning not yet computed. getAdJust fills it on the
     * first buildLines, and onDraw also reads the raw field for the placeholder's Y.
     */
    private static int adjust = -1;
    private Context context;
    private Paint upcomingPaint; //未来歌词画笔
    private Paint upcomingStrokePaint; //未来歌词描边画笔
    private Paint currentPaint; // 正在唱的歌词画笔
    private Paint currentStrokePaint; // 正在唱的歌词描边画笔
    private Paint pastPaint; // 唱完一句后的画笔
    private Paint pastStrokePaint; // 唱完一句后的描边画笔
    private int centerY; //歌词中心Y值
    private int viewWidth;
    private int lineSpacing; //两行的行间距
    private int lineHeight; //每行歌词的高度
    /**
     * Index into lyricLines of the highlighted entry. buildLines resets it to 0, and only the
     * handler moves it.
     */
    private int currentLine = 0; //当前播放到第几行
    /**
     * Extra pixels added to the current entry's Y. When a new entry starts it is set to whole rows
     * of (lineHeight + lineSpacing), then the handler lowers it by 12 px per tick until 0, so the
     * text slides up.
     */
    private int scrollOffset = 0; //当前行要滚动的top属性
    private LyricSupplier lyricSupplier;
    /**
     * Only the handler sets this. In onDraw, 1 and 4 draw the placeholder, 2 the searching caption
     * and 3 the lyrics.
     */
    private int displayState = 1; // 歌词显示的状态
    /**
     * While true, every lyric-state draw asks PlayerControl to refresh the desk lyric.
     * setTextStyle is the only place that clears it.
     */
    private boolean firstDraw = true;
    private LyricHandler handler = null;
    private int textPadding = 20;
    /**
     * Reposts itself on handler. In state 3 it ticks every 50 ms and sends message 3 each time,
     * which drives both line advance and the 12 px scroll steps. In the other states it only polls
     * every 500 ms.
     */
    private Runnable refreshTask = new Runnable() {
        private int refreshDelay = 500;

        @Override
        public void run() {
            // Waits on pauseLock while paused is set. setPauseWork(false) wakes it with notifyAll,
            // and the wait loop rechecks the flag after each wake-up.
            synchronized (pauseLock) {
                while (paused) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
            if (displayState == 3) {
                refreshDelay = 50;
                handler.sendEmptyMessage(3);
            } else {
                refreshDelay = 500;
            }
            handler.postDelayed(refreshTask, refreshDelay);
        }
    };

    public DeskScrollLyricView(Context context) {
        this(context, null);
    }

    /**
     * For each lyric group there is a fill paint and a black 3 px stroke paint. The stroke paint
     * is drawn first as an outline. Upcoming and past fills use the attribute colour at alpha 220.
     * The current fill gets its colour from a gradient shader in onDraw.
     */
    public DeskScrollLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        lyricLines = new ArrayList<LyricLine>();
        // Each value is read by attribute index, and the second argument is the fallback when the
        // attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, DownloadConfig.LyricView, 0, 0);
        int textSize = a.getDimensionPixelSize(25, 16);
        int lineHeight = a.getDimensionPixelSize(16, 19);
        textPadding = a.getDimensionPixelSize(12, 20);
        int textColor = a.getInt(24, 0);
        a.getInt(27, 0xff);
        a.getInt(11, 0xff);
        displayMetrics = this.context.getResources().getDisplayMetrics();
        //未来歌词画笔
        upcomingPaint = new Paint();
        upcomingPaint.setAntiAlias(true);
        upcomingPaint.setTextSize(textSize);
        upcomingPaint.setColor(textColor);
        upcomingPaint.setStyle(Paint.Style.STROKE);
        upcomingPaint.setAlpha(220);
        //未来歌词描边画笔
        upcomingStrokePaint = new Paint();
        upcomingStrokePaint.setAntiAlias(true);
        upcomingStrokePaint.setARGB(0xff, 0, 0, 0);
        upcomingStrokePaint.setTextSize(textSize);
        upcomingStrokePaint.setStyle(Paint.Style.STROKE);
        upcomingStrokePaint.setStrokeWidth(3);
        //正在唱的歌词画笔
        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setTextSize(textSize);
        currentPaint.setStyle(Paint.Style.STROKE);
        currentPaint.setStrokeWidth(0);
        //正在唱歌词描边画笔
        currentStrokePaint = new Paint();
        currentStrokePaint.setAntiAlias(true);
        currentStrokePaint.setARGB(0xff, 0, 0, 0);
        currentStrokePaint.setTextSize(textSize);
        currentStrokePaint.setStyle(Paint.Style.STROKE);
        currentStrokePaint.setStrokeWidth(3);
        //唱完后的画笔
        pastPaint = new Paint();
        pastPaint.setAntiAlias(true);
        pastPaint.setTextSize(textSize);
        pastPaint.setColor(textColor);
        pastPaint.setStyle(Paint.Style.STROKE);
        pastPaint.setStrokeWidth(0);
        pastPaint.setAlpha(220);
        //唱完后的描边画笔
        pastStrokePaint = new Paint();
        pastStrokePaint.setAntiAlias(true);
        pastStrokePaint.setARGB(0xff, 0, 0, 0);
        pastStrokePaint.setTextSize(textSize);
        pastStrokePaint.setStyle(Paint.Style.STROKE);
        pastStrokePaint.setStrokeWidth(3);
        lineSpacing = a.getDimensionPixelSize(18, 20);
        // The local lineHeight shadows the field until this assignment. The row pitch used
        // everywhere is lineHeight + lineSpacing, for example 19 + 20 = 39 px with the defaults.
        this.lineHeight = lineHeight;
        //声明完毕后，释放资源
        a.recycle();
        displayState = 1;
        scrollOffset = 0;
        currentLine = 0;
        // Drawn in states 1 and 4.
        placeholderText = context.getString(R.string.player_lyric_default);
    }

    /**
     * Computed once and then cached, so the skipPlaybackSync value at the first call fixes it. For
     * example, density 2.0 gives 43 × 2 = 86 px, or 18 px with the flag set.
     */
    private static int getAdJust() {
        if (adjust == -1) {
            adjust = (int) (((skipPlaybackSync) ? 9 : 43) * ScreenMetrics.getDensity());
        }
        return adjust;
    }

    /**
     * 设置歌词样式
     *
     * @param textSize 设置字体大小
     */
    public void setTextStyle(int textSize) {
        // Sets every paint to the new size and a stroke width of 0, so the outline paints no
        // longer widen glyphs. It ties spacing and height to the size, so the pitch becomes 2 ×
        // textSize, for example 48 px for 24. Entries already built keep their old wrapping until
        // the next buildLines.
        upcomingPaint.setTextSize(textSize);
        upcomingStrokePaint.setTextSize(textSize);
        currentPaint.setTextSize(textSize);
        currentStrokePaint.setTextSize(textSize);
        pastPaint.setTextSize(textSize);
        pastStrokePaint.setTextSize(textSize);
        //设置画笔属性
        upcomingPaint.setStrokeWidth(0);
        upcomingStrokePaint.setStrokeWidth(0);
        currentPaint.setStrokeWidth(0);
        currentStrokePaint.setStrokeWidth(0);
        pastPaint.setStrokeWidth(0);
        pastStrokePaint.setStrokeWidth(0);
        //设置行间距和行高
        lineSpacing = textSize;
        lineHeight = textSize;
        firstDraw = false;
    }

    private synchronized void setLyric(ArrayList<LineLyric> lineArray) {
        buildLines(lineArray, this);
    }

    /**
     * 根据歌词生成条歌词显示
     *
     * @param lineArray 行数组
     * @param arg       传入的View
     */
    private static synchronized void buildLines(ArrayList<LineLyric> lineArray, DeskScrollLyricView arg) {
        // Static synchronized, so calls for any view run one at a time. Each non-null LineLyric is
        // wrapped to viewWidth minus twice the margin, for example 1280 − 2 × 86 = 1108 px.
        // Position and scroll are reset so drawing starts at entry 0.
        if (arg == null)
            return;
        arg.scrollOffset = 0;
        arg.currentLine = 0;
        if (arg.lyricLines != null && arg.lyricLines.size() > 0) {
            arg.lyricLines.clear();
        }

        // Before the first onSizeChanged the width is 0, so the screen width is used for wrapping
        // instead.
        if (arg.viewWidth == 0) {
            arg.viewWidth = ScreenMetrics.getScreenWidth();
        }

        try {
            if (lineArray != null && arg.lyricLines != null) {
                int size = lineArray.size();
                int offset = 0;
                for (int i = 0; i < size; i++) {
                    final LineLyric lineLyric = lineArray.get(i);
                    if (lineLyric != null) {
                        LyricLine line = arg.new LyricLine(lineLyric.getStartTime(), lineLyric.getText(),
                                arg.viewWidth - (getAdJust() << 1), offset);
                        arg.lyricLines.add(line);
                        // offset is the running pixel top of the next entry, the sum of earlier
                        // total heights, and is stored in LyricLine.index.
                        offset += line.getTotalHeight();
                    }
                }
            }
        } catch (Exception e) {
            MLog.e("DeskScrollLyricView1", e);
            // On any failure the list is emptied, so a partly built list is never drawn.
            if (arg.lyricLines != null) {
                arg.lyricLines.clear();
            }
        }

        if (arg != null) {
            // postInvalidate can be called from a non-UI thread, unlike invalidate.
            arg.postInvalidate();
        }
    }

    /**
     * 设置歌词供给
     *
     * @param ls 歌词供给
     */
    public void setLyricSupplier(LyricSupplier ls) {
        // onDraw draws nothing while this is null, and the handler only updates state 3 when it is
        // set.
        lyricSupplier = ls;
    }

    /**
     * 清空歌词
     */
    public void clearLyric() {
        // currentLine is left as is, so onDraw returns early in state 3 until buildLines resets
        // it.
        scrollOffset = 0;
        if (lyricLines != null) {
            lyricLines.clear();
        }
    }

    public void setPlayStateTip(String tip) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the width is kept. Wrapping is not recomputed here, but drawLines centres each row
        // against the current viewWidth.
        viewWidth = w;
    }

    // 居中画字
    Rect measuredBounds = new Rect();

    /**
     * Splits the text on newlines and centres each row horizontally. It measures width with
     * upcomingPaint, which is also the paint its one caller passes. Each following row is placed
     * lower by that row's measured glyph height plus lineSpacing.
     */
    void drawCenteredText(Canvas canvas, Paint paint, String text, int offSetX, int offSetY) {
        int tempOffsetY = 0;
        final String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            int space = (viewWidth - (int) upcomingPaint.measureText(lines[i])) >> 1;
            canvas.drawText(lines[i], offSetX + space, offSetY + tempOffsetY, paint);
            paint.getTextBounds(lines[i], 0, lines[i].length(), measuredBounds);
            tempOffsetY += measuredBounds.height() + lineSpacing;
        }
    }

    private DisplayMetrics displayMetrics;
    private Rect lineBounds = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn, not even the placeholder, until a supplier is set.
        if (lyricSupplier == null) {
            return;
        }
        super.onDraw(canvas);
        int top = getTop();
        int left = getLeft();
        int height = getBottom() - top;
        centerY = (height >> 1) - lineHeight;
        ArrayList<LyricLine> ll = lyricLines;
        switch (displayState) {
            case 1: // 初始状态
            case 4: {
                if (placeholderText != null) {
                    // For example, with viewWidth 1280 and a 400 px text the left gap is 440. Y =
                    // (height + adjust) / 3 + lineSpacing, so height 300, adjust 86 and spacing 20
                    // give 128 + 20 = 148.
                    int space = (viewWidth - (int) currentPaint.measureText(placeholderText)) >> 1;
                    // highlightColors must be set through setHighLightColor before states 1, 3 or
                    // 4 are drawn.
                    currentPaint.setColor(highlightColors.startColor); //默认歌词显示颜色
                    canvas.drawText(placeholderText, left + space, (height + adjust) / 3 + lineSpacing, currentPaint);
                }
            }
            break;

            case 2: { //搜索状态
                int offsetY = 0;
                String tempStr = null;
                SongInfo currentSong = null;
                // The song is only read while the player service is connected. If there is no
                // song, or the call fails, nothing is drawn in this state.
                if (PlayerServiceHelper.isServiceConnected()) {
                    try {
                        currentSong = MusicPlayerHelper.getInstance().getCurrentSong();
                    } catch (Exception e) {
                        MLog.e("DeskScrollLyricView1", e);
                    }
                }
                if (currentSong != null) {
                    String title = currentSong.getSongName();
                    String artist = currentSong.getSingerName();
                    String formatStr = context.getString(R.string.player_lyric_searching);
                    tempStr = String.format(formatStr, title, artist);
                    int lineCount = tempStr.split("\n").length;
                    // Centres the block vertically, for example (300 − 2 × 19) / 2 = 131 for two
                    // rows.
                    offsetY = (height - lineCount * lineHeight) / 2;
                    drawCenteredText(canvas, upcomingPaint, tempStr, left, offsetY);
                }
            }
            break;
            case 3: {// 歌词显示
                // Returns when there are no entries or currentLine is out of range, for example
                // after clearLyric before new lines are built.
                if (ll == null || ll.size() <= 0 || currentLine < 0 || ll.size() <= currentLine) {
                    return;
                }

                if (firstDraw) {
                    ((PlayerControl) AppContainer.getInstance(52))
                            .refreshDeskLyric();
                }
                try {
                    // Measures the first character only. Its bounds top is negative, so
                    // subtracting half of (top − bottom) moves the baseline down by half the glyph
                    // height. For example, height 300, top −14, bottom 0 and no scroll give 150 +
                    // 7 = 157.
                    currentPaint.getTextBounds("AA", 0, 1, lineBounds);
                    int offsetY = height / 2 - (lineBounds.top - lineBounds.bottom) / 2 + scrollOffset;
                    final LyricLine currentLyricLine = ll.get(currentLine);
                    // A wrapped current entry is raised by one row pitch so its rows sit around
                    // the middle.
                    if (currentLyricLine.lineCount > 1) {
                        offsetY -= lineHeight + lineSpacing;
                    }

                    // Builds a vertical gradient from endColor at one pitch below offsetY to
                    // startColor at offsetY + 5, repeated. A new shader is built on every frame
                    // because offsetY changes while scrolling.
                    Shader lGradient = new LinearGradient(0, lineHeight + lineSpacing + offsetY, 0, 5 + offsetY,
                            new int[]{highlightColors.endColor, highlightColors.startColor},
                            null, Shader.TileMode.REPEAT);
                    currentPaint.setShader(lGradient);
                    // 画亮行
                    currentLyricLine.drawLines(canvas, left, offsetY, currentStrokePaint);
                    currentLyricLine.drawLines(canvas, left, offsetY, currentPaint);
                    // 往上画暗行
                    int marginTop = offsetY;
                    int idx = currentLine - 1;
                    int start = currentLine - 2;
                    while (idx >= start && marginTop >= lineHeight) {
                        if (idx >= 0) {
                            final LyricLine line = ll.get(idx);
                            marginTop -= line.getTotalHeight();
                            line.drawLines(canvas, left, marginTop, pastStrokePaint);
                            line.drawLines(canvas, left, marginTop, pastPaint);
                        }
                        idx--;
                    }
                    // 往下画暗行
                    marginTop = offsetY + lyricLines.get(currentLine).getTotalHeight();
                    for (idx = currentLine + 1, start = currentLine + 2; idx <= start; idx++) {
                        if (idx < ll.size()) {
                            final LyricLine line = ll.get(idx);
                            line.drawLines(canvas, left, marginTop, upcomingStrokePaint);
                            line.drawLines(canvas, left, marginTop, upcomingPaint);
                            marginTop += line.getTotalHeight();
                        }
                    }
                } catch (Exception e) {
                    // A failing frame is logged, and whatever was already drawn stays on the
                    // canvas.
                    MLog.e("DeskScrollLyricView1", "onDraw error:" + e.toString());
                }
            }// case
            break;
            default:
                break;
        }
    }

    /**
     * 处理歌词滚动以及歌词显示
     */
    public static final class LyricHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the view alive. Messages are dropped
         * while the reference is unset or cleared.
         */
        private WeakReference<DeskScrollLyricView> lyricViewRef;

        @Override
        public void handleMessage(Message msg) {
            try {
                if (lyricViewRef == null) {
                    return;
                }
                DeskScrollLyricView lyricView = lyricViewRef.get();
                if (lyricView == null) {
                    return;
                }
                // Removes queued messages with the same code, so a backlog of ticks collapses into
                // this one.
                removeMessages(msg.what);
                switch (msg.what) {
                    case 1: // 初始状态
                        // Only scroll and lines are reset here. currentLine is reset by the next
                        // buildLines.
                        lyricView.displayState = 1;
                        lyricView.scrollOffset = 0;
                        if (lyricView.lyricLines != null) {
                            lyricView.lyricLines.clear();
                        }
                        if (lyricView != null) {
                            lyricView.postInvalidate();
                        }

                        break;
                    case 2: //搜索状态
                        lyricView.displayState = 2;
                        lyricView.clearLyric();
                        lyricView.scrollOffset = 0;
                        if (lyricView != null) {
                            lyricView.postInvalidate();
                        }
                        break;
                    case 3:// 歌词显示
                        // Position in milliseconds: player time when the service is connected,
                        // otherwise 0, plus the supplier's offset in both cases.
                        long realCurPos = 0;
                        lyricView.displayState = 3;
                        try {
                            if (lyricView.lyricSupplier != null) {
                                if (lyricView.lyricLines != null && lyricView.lyricLines.size() > 0) {
                                    if (skipPlaybackSync) {
                                        realCurPos = 0;
                                    } else {
                                        if (PlayerServiceHelper.isServiceConnected()) {
                                            realCurPos = MusicPlayerHelper.getInstance().getCurrentPlayTime2();
                                        }
                                        if (!PlayStateHelper.isPlayingForUI()) {
                                            // When playback is not playing, the scroll animation
                                            // is cancelled so the entry stays still.
                                            lyricView.scrollOffset = 0;
                                        }
                                    }
                                    realCurPos += lyricView.lyricSupplier.getOffset();

                                    // Handles a backward seek: steps back one entry at a time
                                    // until the current entry has started, or entry 0 is reached.
                                    if (lyricView.currentLine > 0 && lyricView.currentLine < lyricView.lyricLines.size() && realCurPos < lyricView.lyricLines.get(lyricView.currentLine)
                                            .startTime) {
                                        while (lyricView.currentLine > 0 && realCurPos < lyricView.lyricLines.get(lyricView.currentLine).startTime) {
                                            lyricView.currentLine--;
                                        }
                                        lyricView.scrollOffset = 0;
                                    } else if (lyricView.currentLine < lyricView.lyricLines.size() - 4 && realCurPos >= lyricView.lyricLines.get(lyricView.currentLine + 4).startTime) {
                                        while (lyricView.currentLine < lyricView.lyricLines.size() - 4 && realCurPos >= lyricView.lyricLines.get(lyricView.currentLine + 4)
                                                .startTime) {
                                            lyricView.currentLine += 4;
                                        }
                                        lyricView.scrollOffset = 0;
                                    } else if (lyricView.scrollOffset > 0) {
                                        lyricView.scrollOffset = lyricView.scrollOffset - 12;
                                        if (lyricView.scrollOffset < 0) {
                                            lyricView.scrollOffset = 0;
                                        }
                                    } else if (lyricView.currentLine < lyricView.lyricLines.size() - 1 && realCurPos >= lyricView.lyricLines.get(lyricView.currentLine + 1)
                                            .startTime) {
                                        // Scroll distance in rows is 1, plus 3 if the old entry
                                        // has 3 or more rows or 2 otherwise, minus 1 if the new
                                        // entry has 2 or more rows or 2 otherwise. For example,
                                        // two single-row entries give 1 + 2 − 2 = 1 row, which is
                                        // 39 px at the default pitch.
                                        int scrollLine = 1;
                                        if (lyricView.lyricLines.get(lyricView.currentLine).lineCount >= 3) {
                                            scrollLine += 3;
                                        } else {
                                            scrollLine += 2;
                                        }
                                        lyricView.currentLine += 1;

                                        if (lyricView.lyricLines.get(lyricView.currentLine).lineCount >= 2) {
                                            scrollLine -= 1;
                                        } else {
                                            scrollLine -= 2;
                                        }

                                        lyricView.scrollOffset = scrollLine * (lyricView.lineHeight + lyricView.lineSpacing);
                                    }
                                } else {
                                    // With no entries yet, any supplier state other than 3 is
                                    // re-sent as its own message, and the handler returns without
                                    // redrawing. In state 3 the lines are built from the supplier.
                                    int state = lyricView.lyricSupplier.getState();
                                    if (state != 3) {
                                        sendEmptyMessage(state);
                                        return;
                                    }

                                    MLog.e("DeskScrollLyricView1", "lyric set");
                                    buildLines(lyricView.lyricSupplier.getLyric(), lyricView);
                                }
                            }
                        } catch (Exception e) {
                            MLog.e("DeskScrollLyricView1", "lyricDrawerHandler:" + e.toString());
                        }
                        if (lyricView != null) {
                            lyricView.postInvalidate();
                        }

                        break;
                    case 4:
                        // State 4 draws the same placeholder as state 1 but keeps the lyric list.
                        lyricView.displayState = 4;
                        lyricView.scrollOffset = 0;
                        if (lyricView != null) {
                            lyricView.postInvalidate();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                MLog.e("DeskScrollLyricView1", e);
            }
        }

    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // indicates if the refresh work should pause
    protected boolean paused = false;
    /**
     * Guards paused and is the monitor refreshTask waits on.
     */
    private final Object pauseLock = new Object();

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        // Touches are forwarded to this view's own onTouchEvent.
        return super.onTouchEvent(me);
    }

    @Override
    public void notify(int msgType) {
        // Forwards the supplier's state code to the handler, so handler must already be assigned.
        handler.sendEmptyMessage(msgType);
    }

    /**
     * 改变滚词状态
     */
    public void setPauseWork(boolean pauseWork) {
        // Unpausing wakes a waiting refreshTask. Pausing drops any pending refreshTask post and
        // posts it once, and when that run starts it blocks in its wait loop.
        synchronized (pauseLock) {
            paused = pauseWork;
            if (!paused) {
                pauseLock.notifyAll();
            } else {
                handler.removeCallbacks(refreshTask);
                handler.post(refreshTask);
            }
        }
    }

    public void setOtherColor(int otherLyricColor) {
        // Paint.setColor also sets alpha from the colour int, so this replaces the alpha of 220
        // set in the constructor.
        pastPaint.setColor(otherLyricColor);  //覆盖的时候唱完的歌词显示颜色
        upcomingPaint.setColor(otherLyricColor); //覆盖的时候未唱的歌词显示颜色
    }

    public void setHighLightColor(int highLightColor0, int highLightColor1) {
        // Created on first use. onDraw reads startColor for the placeholder and both colours for
        // the current-entry gradient.
        if (highlightColors == null) {
            highlightColors = new DeskLyricWindow.ColorScheme();
        }
        highlightColors.startColor = highLightColor0;
        highlightColors.endColor = highLightColor1;
    }

    private DeskLyricWindow.ColorScheme highlightColors;

    /////////////////////////////////////////////////////////////////////
    public ArrayList<LyricLine> lyricLines;
    private String placeholderText;

    /**
     * An inner class, so wrapping uses the view's currentPaint size when built, while drawing uses
     * lineHeight, lineSpacing and viewWidth at draw time.
     */
    class LyricLine {
        private String[] wrappedLines;
        public final long startTime;
        public final int lineCount;
        /**
         * Holds the pixel offset passed by buildLines, which is the summed height of earlier
         * entries, not a list position.
         */
        public final int index;

        LyricLine(long startTime, String text, int width, int index) {
            this.startTime = startTime;
            this.index = index;
            // Text that fits in width stays as one row. Wider text is split by
            // SizeFormatter.wrapText, and lineCount becomes the number of pieces returned.
            if (((int) currentPaint.measureText(text)) > width) {
                wrappedLines = SizeFormatter.wrapText(text, currentPaint, width, width, 3);
                lineCount = wrappedLines.length;
            } else {
                lineCount = 1;
                wrappedLines = new String[lineCount];
                wrappedLines[0] = text;
            }
        }

        /**
         * Each row is centred on viewWidth plus positionX, and rows are placed one pitch apart
         * below positionY.
         */
        public void drawLines(Canvas canvas, int positionX, int positionY, Paint paint) {
            for (int i = 0; i < lineCount; i++) {
                int space = (viewWidth - (int) paint.measureText(wrappedLines[i])) >> 1;
                canvas.drawText(wrappedLines[i],
                        positionX + space, positionY + (lineHeight + lineSpacing) * i, paint);
            }

        }

        public int getTotalHeight() {
            // For example, 2 rows × (19 + 20) = 78 px, which is used to stack entries above and
            // below.
            return lineCount * (lineHeight + lineSpacing);
        }
    }

}
