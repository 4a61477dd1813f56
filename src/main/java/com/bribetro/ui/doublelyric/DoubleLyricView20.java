/*
 * Renders up to two lyric lines into an offscreen bitmap on the render path and copies that bitmap
 * to the screen in onDraw. The RenderHandler20 built in init calls asyncPreOnDraw with the music
 * time, which finds the current sentence, picks the UI lines for the two slots and repaints them
 * into cacheBitmap through drawLine. One lyric fills both slots with consecutive lines, while two
 * lyrics give one line each. Lyric, size and colour setters run on the view's thread and set
 * isCacheDirty, so the next onDraw rebuilds the bitmap at the last known time.
 */
package com.bribetro.ui.doublelyric;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bribetro.R;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricConfig;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.RenderHandler20;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.RenderRunnable20;
import com.bribetro.ui.base.SentenceUI20;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DoubleLyricView20 extends View implements RenderRunnable20 {
    /**
     * Starts as the simple class name; initTag and parseXMLAttributeSet each append the lyric_name
     * attribute to it, so log lines can tell instances apart.
     */
    protected String TAG = getClass().getSimpleName();

    private int viewId;
    protected RenderHandler20 renderHandler20;
    /**
     * Vertical gap in pixels between the two slots, used by onMeasure for WRAP_CONTENT height and
     * by getFontBaseLine for the second slot's baseline.
     */
    protected int lineMargin;

    /**
     * Normal, highlight and a third paint passed only to QRC rendering; the colour setters change
     * only the first two, so cRenderPaint20 keeps the highlight colour read from XML.
     */
    private RenderPaint20 nRenderPaint20, hRenderPaint20, cRenderPaint20;
    /**
     * The SentenceUI20 last drawn into each slot, compared by reference in the draw methods to
     * decide whether the slot must be cleared first.
     */
    private SentenceUI20[] lastUILines = {null, null};
    /**
     * Slot 0 is always the primary lyric; getLyricCnt treats a null slot 1 as single-lyric mode.
     */
    protected Lyric[] curLyrics = new Lyric[2];
    /**
     * Last sentence index found for each lyric, fed back into findCurrentLine so the search can
     * start near the previous position.
     */
    protected int[] curLineIndex = new int[2];

    protected Bitmap cacheBitmap = null;
    protected Canvas cacheCanvas = null;
    protected Paint cachePaint = null;
    protected Paint clearPaint = null;
    protected Rect cacheRect = null;
    /**
     * Top half and bottom half of cacheBitmap, cleared separately so one slot can change without
     * erasing the other.
     */
    protected Rect[] lineRect = new Rect[2];
    /**
     * Held while the bitmap is painted in asyncPreOnDraw and while onDraw copies it in the normal
     * path.
     */
    protected final Object cacheBitmapLock = new Object();
    /**
     * Serialises the handler-driven redraw with the forced redraw in onDraw, since both write
     * preOnDrawMusic and may recreate the bitmap.
     */
    protected final Object dirtyCacheUpdateLock = new Object();
    // 缓存已过期：需要重新根据curLyrics和preOnDrawMusic绘制cacheBitmap。
    private boolean isCacheDirty = false;
    /**
     * Music time of the last redraw; -1 until the first one, and while it stays negative onDraw
     * leaves a dirty cache untouched and draws nothing.
     */
    private long preOnDrawMusic = -1;


    public DoubleLyricView20(Context context) {
        super(context);
        init(context, null);
    }

    public DoubleLyricView20(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DoubleLyricView20(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Called by every constructor; parseXMLAttributeSet must run before the handler exists because
     * the paints it creates are used by every draw.
     */
    public final void init(Context context, AttributeSet attrs) {
        viewId = LyricConfig.nextSequence();
        initTag(context, attrs);
        parseXMLAttributeSet(context, attrs);
        // The view passes itself both as the view and as the RenderRunnable20 whose asyncPreOnDraw
        // the handler drives.
        renderHandler20 = new RenderHandler20(this, String.valueOf(viewId), this, 100);
    }

    private void initTag(Context context, AttributeSet attrs) {
        TypedArray rawAttributes = context.obtainStyledAttributes(attrs, R.styleable.LyricUI20, 0, 0);
        String lyricName = rawAttributes.getString(R.styleable.LyricUI20_lyric_name);
        TAG += lyricName + "[" + viewId + "]";
        rawAttributes.recycle();
    }

    private void parseXMLAttributeSet(Context context, AttributeSet attrs) {
        try {
            TypedArray rawAttributes = context.obtainStyledAttributes(attrs, R.styleable.LyricUI20, 0, 0);
            String lyricName = rawAttributes.getString(R.styleable.LyricUI20_lyric_name);
            TAG += lyricName + "(" + System.currentTimeMillis() + ")";

            // Defaults when attributes are missing: 16 px text, grey normal colour, and a
            // highlight colour equal to the normal one.
            int fontSize = rawAttributes.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_n, 16);
            int fontColorN = rawAttributes.getColor(R.styleable.LyricUI20_lyric_color_n, 0xFFB2B2B2);
            int fontColorH = rawAttributes.getColor(R.styleable.LyricUI20_lyric_color_h, fontColorN);
            boolean isFakeBold = rawAttributes.getBoolean(R.styleable.LyricUI20_lyric_font_bold_n, false);
            // 多行歌词的情况该属性必须显示指定，否则下行歌词出现在格子外
            lineMargin = rawAttributes.getDimensionPixelSize(R.styleable.LyricUI20_lyric_line_margin, 0);

            // 渲染画笔初始化
            nRenderPaint20 = new RenderPaint20(fontColorN, fontSize);
            hRenderPaint20 = new RenderPaint20(fontColorH, fontSize);
            cRenderPaint20 = new RenderPaint20(fontColorH, fontSize);  // 先设置为高亮色
            nRenderPaint20.setFakeBoldText(isFakeBold);
            hRenderPaint20.setFakeBoldText(isFakeBold);
            cRenderPaint20.setFakeBoldText(isFakeBold);
            // With fake bold on, the paints also stroke their outline as well as filling it.
            if (isFakeBold) {
                nRenderPaint20.setStyle(Paint.Style.FILL_AND_STROKE);
                hRenderPaint20.setStyle(Paint.Style.FILL_AND_STROKE);
                cRenderPaint20.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            rawAttributes.recycle();
        } catch (Exception e) {
            LyricLog.errorWithCause(TAG, e);
        }
    }

    @Override
    public int asyncPreOnDraw(long musicTime) {
        synchronized (dirtyCacheUpdateLock) {
            return asyncPreOnDraw(musicTime, false, "RenderHandler");
        }
    }

    /**
     * isForce recreates the bitmap at the current measured size and regenerates UI lines, which
     * onDraw needs after size, font or lyric changes. Returns -1 when the view is unmeasured or
     * has no usable lyric, and -2 when no lyric is set.
     */
    private int asyncPreOnDraw(long musicTime, boolean isForce, String name) {
        preOnDrawMusic = musicTime;
        if (cacheBitmap == null || isForce) {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();

            LyricLog.debugFormat(TAG, "[%s.asyncPreOnDraw] createBitmap %d*%d %b",
                    name, measuredWidth, measuredHeight, isForce);
            // Before the first layout the size is zero, so no bitmap is made and the caller gets
            // -1; a later call retries.
            if (measuredWidth <= 0 || measuredHeight <= 0) { return -1; }
            cacheBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            cachePaint = new Paint();
            cachePaint.setAntiAlias(true);
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            cacheRect = new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight());
            lineRect[0] = new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight() / 2);
            lineRect[1] = new Rect(0, cacheBitmap.getHeight() / 2, cacheBitmap.getWidth(), cacheBitmap.getHeight());
        }
        // Single-lyric mode: both slots come from the same lyric, showing the current UI line and
        // the one after it.
        if (getLyricCnt() == 1) {
            Lyric curLyric = curLyrics[0];
            if (curLyric != null && curLyric.sentences != null && curLyric.sentences.size() > 0) {
                curLineIndex[0] = findCurrentLine(curLineIndex[0], curLyric, musicTime);
                SentenceUI20[] curLines = null;
                int index = curLineIndex[0];
                // UI lines are rebuilt for the measured width when fitsSize returns true or when
                // forced.
                if (curLyric.fitsSize(getMeasuredWidth(), 17) || isForce) {
                    generateSentenceUIList(curLyric, getMeasuredWidth());
                }
                // Types 10, 20 and 30 are laid out by the LRC, QRC and text helpers; any other
                // type leaves curLines null, and drawLine then returns -2 for both slots without
                // reading it.
                switch (curLyric.type) {
                    case 10:
                        curLines = findDoubleLRCSentenceUI(curLyric, index, musicTime, 2);
                        break;
                    case 20:
                        curLines = findDoubleQRCSentenceUI(curLyric, index, musicTime, 2);
                        break;
                    case 30:
                        curLines = findDoubleTextSentenceUI(curLyric, index, musicTime, 2);
                        break;
                    default:
                        break;
                }
                int res;
                synchronized (cacheBitmapLock) {
                    res = asyncDrawCacheBitmap(curLines, new int[]{curLyric.type, curLyric.type}, musicTime);
                }
                return res;
            }
            return -1;
        } else if (getLyricCnt() == 2) {
            SentenceUI20[] curLines = new SentenceUI20[2];
            Lyric[] lyrics = curLyrics;
            int[] curType = new int[2];
            if (lyrics[0] != null) {
                curLineIndex[0] = findCurrentLine(curLineIndex[0], lyrics[0], musicTime);
                // curType holds the sentence index here and is passed as sentencePos; the lyric
                // types for drawing are read again from lyrics below.
                curType[0] = curLineIndex[0];
                if (lyrics[0].fitsSize(getMeasuredWidth(), 17) || isForce) {
                    generateSentenceUIList(lyrics[0], getMeasuredWidth());
                }
                Lyric lyric = lyrics[0];
                switch (lyric.type) {
                    case 10:
                        curLines[0] = findDoubleLRCSentenceUI(lyric, curType[0], musicTime, 1)[0];
                        break;
                    case 20:
                        curLines[0] = findDoubleQRCSentenceUI(lyric, curType[0], musicTime, 1)[0];
                        break;
                    case 30:
                        curLines[0] = findDoubleTextSentenceUI(lyric, curType[0], musicTime, 1)[0];
                        break;
                    default:
                        break;
                }
                if (lyrics[1] != null) {
                    curLineIndex[1] = findCurrentLine(curLineIndex[1], lyrics[1], musicTime);
                    curType[1] = curLineIndex[1];
                    if (lyrics[1].fitsSize(getMeasuredWidth(), 17) || isForce) {
                        generateSentenceUIList(lyrics[1], getMeasuredWidth());
                    }
                    Lyric lyric2 = lyrics[1];
                    switch (lyric2.type) {
                        case 10:
                            curLines[1] = findDoubleLRCSentenceUI(lyric2, curType[1], musicTime, 1)[0];
                            break;
                        case 20:
                            curLines[1] = findDoubleQRCSentenceUI(lyric2, curType[1], musicTime, 1)[0];
                            break;
                        case 30:
                            curLines[1] = findDoubleTextSentenceUI(lyric2, curType[1], musicTime, 1)[0];
                            break;
                        default:
                            break;
                    }
                    int type1 = lyrics[0].type;
                    int type2 = lyrics[1].type;
                    int res;
                    synchronized (cacheBitmapLock) {
                        // A type-10 second lyric is drawn as type 11, which drawLine sends to
                        // drawLRCLine with isTranslation true, so it never gets the highlight
                        // paint.
                        res = asyncDrawCacheBitmap(curLines, new int[]{type1, type2 == 10 ? 11 : type2}, musicTime);
                    }
                    return res;
                }
            }
            // Reached when the first lyric or the second lyric is null, even though getLyricCnt
            // already reported two.
            return -1;
        }
        return -2;
    }

    /**
     * Maps a slot's type to its draw method: 10 and 11 to LRC (11 as translation), 20 to QRC, 30
     * to text; an unknown type returns -2 and draws nothing.
     */
    public int drawLine(SentenceUI20[] curLines, int[] type, int index, long musicTime) {
        int ret;
        int lineType = type[index];
        switch (lineType) {
            case 10:
                ret = drawLRCLine(curLines, index, musicTime, false);
                break;
            case 11:
                ret = drawLRCLine(curLines, index, musicTime, true);
                break;
            case 20:
                ret = drawQRCLine(curLines, index, musicTime);
                break;
            case 30:
                ret = drawTextLine(curLines, index, musicTime);
                break;
            default:
                ret = -2;
                break;
        }
        return ret;
    }

    /**
     * Combines the two slot results: 0 if either slot returned 0, -2 only if both returned -2,
     * else -1. For example {-2, -1} gives -1 and {0, -2} gives 0.
     */
    private int calResult(int[] res) {
        if (res[0] == 0 || res[1] == 0) {
            return 0;
        }
        if (res[0] == -2 && res[1] == -2) {
            return -2;
        }
        return -1;
    }

    /**
     * Slot 0 is always drawn before slot 1; each call also updates lastUILines for its slot.
     */
    private int asyncDrawCacheBitmap(SentenceUI20[] curLines, int[] type, long musicTime) {
        int[] res = new int[2];
        res[0] = drawLine(curLines, type, 0, musicTime);
        res[1] = drawLine(curLines, type, 1, musicTime);
        return calResult(res);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // After a setter marks the cache dirty, the bitmap is rebuilt here at the last render time
        // before being shown, so changes appear without waiting for the next handler tick.
        if (isCacheDirty) {
            if (preOnDrawMusic >= 0) {
                synchronized (dirtyCacheUpdateLock) {
                    asyncPreOnDraw(preOnDrawMusic, true, "CacheDirty");

                    // 重新绘制了cacheBitmap，应该把这次原本打算画的这次补上
                    if (cacheBitmap != null && !cacheBitmap.isRecycled() && cacheRect != null) {
                        canvas.drawBitmap(cacheBitmap, cacheRect, cacheRect, cachePaint);
                    }
                    // The flag is cleared only after a rebuild, so while preOnDrawMusic is still
                    // -1 the view stays dirty and shows nothing.
                    isCacheDirty = false;
                }
            }
        } else {
            synchronized (cacheBitmapLock) {
                if (cacheBitmap != null && !cacheBitmap.isRecycled() && cacheRect != null) {
                    canvas.drawBitmap(cacheBitmap, cacheRect, cacheRect, cachePaint);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int rawHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only WRAP_CONTENT is replaced: the height becomes two line heights plus lineMargin with
        // EXACTLY mode, e.g. 40 px lines and a 10 px margin give 90. Other heights pass through
        // with their own size and mode.
        if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            rawHeight = 0;
            // Falls back to height 0 if the paints were never created.
            if (nRenderPaint20 != null) {
                // 两行高度加上行间距
                rawHeight = nRenderPaint20.getLineHeight() * 2 + lineMargin;
            }
            mode = MeasureSpec.EXACTLY;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(rawHeight, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void seek(long musicTime) {
        renderHandler20.seek(musicTime);
    }

    public void start() {
        renderHandler20.sendEmptyMessage(33);
    }

    public void stop() {
        renderHandler20.sendEmptyMessage(34);
    }

    public void setSpeed(long musicTime, float speed) {
        renderHandler20.setSpeed(musicTime, speed);
    }

    /*=================Lyric Data=============start*/

    public void setLyric(Lyric... lyrics) {
        boolean created = updateLyric(lyrics);
        if (created && renderHandler20 != null) {
            renderHandler20.sendEmptyMessage(36);
        }
    }

    /**
     * Accepts the lyrics only when the first has sentences; a second without sentences is dropped
     * and the view runs in single-lyric mode. On rejection curLyrics keeps its old value and false
     * is returned.
     */
    public boolean updateLyric(Lyric... lyrics) {
        boolean ret = false;
        Lyric[] newLyrics = new Lyric[2];

        if (lyrics != null && lyrics.length > 0 && lyrics.length > 0
                && Lyric.hasSentences(lyrics[0])) {
            // The view keeps its own Lyric objects built from the arguments, and generateLines is
            // later called on these.
            newLyrics[0] = new Lyric(lyrics[0]);
            if (lyrics.length > 1 && Lyric.hasSentences(lyrics[1])) {
                newLyrics[1] = new Lyric(lyrics[1]);
            }
            curLyrics = newLyrics;
            ret = true;
        }
        if (ret) {
            // Marking dirty and relaying out are posted to the view's thread, where onMeasure and
            // onDraw read the state.
            post(new Runnable() {
                @Override
                public void run() {
                    isCacheDirty = true;
                    requestLayout();
                    postInvalidate();
                }
            });
        }

        LyricLog.info(TAG, " [updateLyric] ret " + ret);
        return ret;
    }

    /**
     * Two only when both slots are set; a second lyric alone still yields 0, since updateLyric
     * never stores one without the first.
     */
    private int getLyricCnt() {
        if (curLyrics[0] != null && curLyrics[1] != null) return 2;
        if (curLyrics[0] != null) return 1;
        return 0;
    }

    /**
     * Size affects line height and so the WRAP_CONTENT height, hence requestLayout as well as the
     * dirty flag.
     */
    public void setFontSize(final float fontSize) {
        post(new Runnable() {
            @Override
            public void run() {
                LyricLog.info(TAG, " [setFontSize] " + fontSize);
                nRenderPaint20.setTextSize(fontSize);
                hRenderPaint20.setTextSize(fontSize);
                cRenderPaint20.setTextSize(fontSize);
                isCacheDirty = true;
                requestLayout();
                postInvalidate();
            }
        });
    }

    public void setFontColor(final int color) {
        post(new Runnable() {
            @Override
            public void run() {
                LyricLog.info(TAG, " [setFontColor] " + color);
                nRenderPaint20.setColor(color);
                isCacheDirty = true;
                requestLayout();
                postInvalidate();
            }
        });
    }

    public void setFontColorH(final int color) {
        post(new Runnable() {
            @Override
            public void run() {
                LyricLog.info(TAG, " [setFontColorH] " + color);
                hRenderPaint20.setColor(color);
                isCacheDirty = true;
                requestLayout();
                postInvalidate();
            }
        });
    }


    /**
     * Repaints only when the slot's line object changed; an unchanged line returns -2 and leaves
     * the bitmap as is. A null line just clears the slot.
     */
    public int drawTextLine(SentenceUI20[] curLines, int i, long musicTime) {
        int ret = 0;
        if (curLines[i] != lastUILines[i]) {
            cacheCanvas.drawRect(lineRect[i], clearPaint);
            if (curLines[i] != null) {
                curLines[i].renderText(cacheCanvas, 0, getFontBaseLine(i), nRenderPaint20);
            }
        } else {
            ret = -2;
        }
        lastUILines[i] = curLines[i];
        return ret;
    }

    /**
     * The slot is cleared only when its line changes, but the current line is rendered on every
     * call so its progress can advance. Returns -1 when renderLRC returns false, or when the slot
     * stays empty on two calls in a row.
     */
    public int drawLRCLine(SentenceUI20[] curLines, int i, long musicTime, boolean isTranslation) {
        int ret = 0;
        if (curLines[i] != lastUILines[i]) {
            cacheCanvas.drawRect(lineRect[i], clearPaint);
        }
        if (curLines[i] != null) {
            // A line that has started is drawn with the highlight paint; translations always use
            // the normal paint.
            RenderPaint20 renderPaint = (curLines[i].mStartTime <= musicTime && !isTranslation) ?
                    hRenderPaint20 : nRenderPaint20;
            if (!curLines[i].renderLRC(cacheCanvas, 0,
                    getFontBaseLine(i), musicTime, renderPaint, isTranslation)) {
                ret = -1;
            }
        } else if (lastUILines[i] == null) {
            ret = -1;
        }
        lastUILines[i] = curLines[i];
        return ret;
    }

    /**
     * Same clearing and return rules as drawLRCLine, with all three paints handed to renderQRC.
     */
    private int drawQRCLine(SentenceUI20[] curLines, int i, long musicTime) {
        int ret = 0;
        if (curLines[i] != lastUILines[i]) {
            cacheCanvas.drawRect(lineRect[i], clearPaint);
        }
        if (curLines[i] != null) {
            if (!curLines[i].renderQRC(cacheCanvas, 0,
                    getFontBaseLine(i), musicTime, nRenderPaint20, hRenderPaint20, cRenderPaint20)) {
                ret = -1;
            }
        } else if (lastUILines[i] == null) {
            ret = -1;
        }
        lastUILines[i] = curLines[i];
        return ret;
    }

    /**
     * Wrapping is enabled only for type 30, so text lyrics may break into several UI lines within
     * width.
     */
    public boolean generateSentenceUIList(Lyric curLyric, int width) {
        if (curLyric == null) {
            LyricLog.error(TAG, " [generateSentenceUIList] lyric == null");
            return false;
        }
        LyricGenerateUIParams renderParams = new LyricGenerateUIParams(
                hRenderPaint20, nRenderPaint20, width);

        renderParams.setWrapEnabled(curLyric.type == 30);

        return curLyric.generateLines(renderParams);
    }

    /**
     * Returns the index of the last sentence starting at or before musicTime, searching forward or
     * backward from oldIndex depending on where its start time lies. Type 30 always maps to
     * sentence 0, and the result is clamped to zero or above.
     */
    private static int findCurrentLine(int oldIndex, Lyric curLyric, long musicTime) {
        if (curLyric == null) return 0;
        if (curLyric.type == 30) {
            return 0;
        }
        CopyOnWriteArrayList<Sentence> sentences = curLyric.sentences;
        if (sentences == null) return 0;
        int newIndex = oldIndex;
        if (oldIndex >= 0 && oldIndex < sentences.size()) {
            if (sentences.get(oldIndex) == null) {
                newIndex = 0;
            } else if (sentences.get(oldIndex).startTime == musicTime) {
                newIndex = oldIndex;
            } else if (sentences.get(oldIndex).startTime < musicTime) {
                newIndex = oldIndex;
                for (int i = oldIndex; i < sentences.size(); i++) {
                    if (sentences.get(i) == null)
                        continue;
                    if (sentences.get(i).startTime == musicTime) {
                        newIndex = i;
                        break;
                    } else if (sentences.get(i).startTime > musicTime) {
                        newIndex = i - 1;
                        break;
                    }
                    newIndex = sentences.size() - 1;
                }
            } else {
                for (int i = oldIndex; i >= 0; i--) {
                    if (sentences.get(i) == null)
                        continue;
                    if (sentences.get(i).startTime <= musicTime) {
                        newIndex = i;
                        break;
                    }
                    newIndex = 0;
                }
            }
        } else {
            newIndex = 0;
            for (int i = 0; i < sentences.size(); i++) {
                if (sentences.get(i) == null)
                    continue;
                if (musicTime == sentences.get(i).startTime) {
                    newIndex = i;
                    break;
                } else if (musicTime < sentences.get(i).startTime) {
                    newIndex = i - 1;
                    break;
                }
                newIndex = i;
            }
        }
        if (newIndex >= curLyric.sentences.size() && newIndex > 0) {
            newIndex = curLyric.sentences.size() - 1;
        }
        if (newIndex < 0) {
            newIndex = 0;
        }
        return newIndex;
    }

    /**
     * 在行索引的基础上推算出当前需要的结果
     */
    private static SentenceUI20[] findDoubleLRCSentenceUI(Lyric lyric, int sentencePos, long mPosition, int showLineCount) {
        SentenceUI20[] ret = new SentenceUI20[2];
        if (lyric == null || lyric.sentences == null || sentencePos > lyric.sentences.size() - 1) {
            return ret;
        }
        List<SentenceUI20> uiList = lyric.sentences.get(sentencePos).getUILines();
        int i = 0;
        for (int j = 0; j < uiList.size(); j++) {
            if (uiList.get(j).mStartTime > mPosition && j > 0) {
                i = j - 1;
                break;
            }
            i = j;
        }

        ret[0] = uiList.get(i);

        if (showLineCount <= 1) {
            return ret;
        }

        if (i < uiList.size() - 1) {
            ret[1] = uiList.get(i + 1);
        } else {
            if (sentencePos < lyric.sentences.size() - 1 && lyric.sentences.get(sentencePos + 1).uiSentences != null
                    && lyric.sentences.get(sentencePos + 1).uiSentences.size() > 0) {
                ret[1] = lyric.sentences.get(sentencePos + 1).uiSentences.get(0);
            } else {
                ret[1] = null;
            }
        }
        // A first line with an odd mUILineIndex is swapped into slot 1, so even-indexed lines stay
        // in the top slot and odd ones in the bottom slot as playback moves.
        if (ret[0].mUILineIndex % 2 != 0) {
            SentenceUI20 t = ret[0];
            ret[0] = ret[1];
            ret[1] = t;
        }
        return ret;
    }

    /**
     * 默认一行
     */
    private static SentenceUI20[] findDoubleTextSentenceUI(Lyric lyric, int sentencePos, long mPosition, int showLineCount) {
        SentenceUI20[] ret = new SentenceUI20[2];
        ret[0] = lyric.sentences.get(0).getUILines().get(0);
        return ret;
    }

    private static SentenceUI20[] findDoubleQRCSentenceUI(Lyric lyric, int sentencePos, long mPosition, int showLineCount) {
        SentenceUI20[] ret = new SentenceUI20[2];
        if (lyric == null || lyric.sentences == null || sentencePos > lyric.sentences.size() - 1) {
            return ret;
        }
        List<SentenceUI20> uiList = lyric.sentences.get(sentencePos).getUILines();
        SentenceUI20 cur;
        SentenceUI20 next;
        int i = 0;
        int last = 0;
        for (i = 0; i < uiList.size(); i++) {
            cur = uiList.get(i);
            if (i < uiList.size() - 1) {
                next = uiList.get(i + 1);
            } else {
                next = null;
            }
            if ((cur.getStartTime() <= mPosition && cur.getEndTime() >= mPosition) || (next != null && next.getStartTime() > mPosition)) {
                break;
            }
            last = i;
        }
        // 没有匹配到时取最后一行
        if (i >= uiList.size()) {
            i = last;
        }

        ret[0] = uiList.get(i);

        if (showLineCount <= 1) {
            return ret;
        }

        if (i < uiList.size() - 1) {
            ret[1] = uiList.get(i + 1);
        } else {
            if (sentencePos < lyric.sentences.size() - 1 && lyric.sentences.get(sentencePos + 1).uiSentences != null
                    && lyric.sentences.get(sentencePos + 1).uiSentences.size() > 0) {
                ret[1] = lyric.sentences.get(sentencePos + 1).uiSentences.get(0);
            } else {
                ret[1] = null;
            }
        }
        if (ret[0].mUILineIndex % 2 != 0) {
            SentenceUI20 t = ret[0];
            ret[0] = ret[1];
            ret[1] = t;
        }
        return ret;
    }

    /**
     * 获取每一行歌词对应的基准线，以便于计算歌词绘制位置。
     *
     * @param i 第i行
     */
    private int getFontBaseLine(int i) {
        if (i == 0) {
            return 0 - (int) nRenderPaint20.getFontMetrics().top;
        }
        return lineMargin + (int) (nRenderPaint20.getLineHeight() - nRenderPaint20.getFontMetrics().top);
    }
}
