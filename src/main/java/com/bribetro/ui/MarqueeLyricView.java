/*
 * Single-line lyric view that shows either a priority text or the lyric line for the current play
 * time. asyncPreOnDraw stores the play time, regenerates line layouts when fitsSize asks for it,
 * and returns -1 when nothing needs redrawing and 0 otherwise. onDraw repeats the line lookup and
 * picks a drawing routine by lyric type, text direction and whether the line counts as a header.
 * The lyric, play time and last-drawn indices are fields shared by both paths. Font size, bold and
 * typeface setters update the render paints, and gravity feeds layout and text placement.
 */
package com.bribetro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.text.TextDirectionHeuristicsCompat;

import com.bribetro.R;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderHandler20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 这是专用于单行滚动展示的歌词控件。
 */
public class MarqueeLyricView extends BaseLyricView {

    /**
     * 歌词头默认过滤
     */
    private static final CopyOnWriteArrayList<String> LYRIC_HEADER_FILTER_DEFAULT = new CopyOnWriteArrayList<>();

    static {
        // Lines containing any of these fragments count as header lines in forbidLineHighlight.
        // Both ASCII and full-width colon forms are listed because the match is a literal
        // substring test.
        LYRIC_HEADER_FILTER_DEFAULT.add("词:");
        LYRIC_HEADER_FILTER_DEFAULT.add("曲:");
        LYRIC_HEADER_FILTER_DEFAULT.add("编曲:");
        LYRIC_HEADER_FILTER_DEFAULT.add("ci:");
        LYRIC_HEADER_FILTER_DEFAULT.add("qu:");
        LYRIC_HEADER_FILTER_DEFAULT.add("Written by:");
        LYRIC_HEADER_FILTER_DEFAULT.add("词：");
        LYRIC_HEADER_FILTER_DEFAULT.add("曲：");
        LYRIC_HEADER_FILTER_DEFAULT.add("编曲：");
        LYRIC_HEADER_FILTER_DEFAULT.add("ci：");
        LYRIC_HEADER_FILTER_DEFAULT.add("qu：");
        LYRIC_HEADER_FILTER_DEFAULT.add("Written by：");
        LYRIC_HEADER_FILTER_DEFAULT.add("OP：");
        LYRIC_HEADER_FILTER_DEFAULT.add("SP：");
        LYRIC_HEADER_FILTER_DEFAULT.add("不得翻唱或使用");
        LYRIC_HEADER_FILTER_DEFAULT.add("总监：");
        LYRIC_HEADER_FILTER_DEFAULT.add("录音：");
        LYRIC_HEADER_FILTER_DEFAULT.add("和声：");
        LYRIC_HEADER_FILTER_DEFAULT.add("曲绘：");
        LYRIC_HEADER_FILTER_DEFAULT.add("美工：");
        LYRIC_HEADER_FILTER_DEFAULT.add("出品人：");
        LYRIC_HEADER_FILTER_DEFAULT.add("母带后期处理录音室：");
        LYRIC_HEADER_FILTER_DEFAULT.add("制作人：");
        LYRIC_HEADER_FILTER_DEFAULT.add("公司：");
        LYRIC_HEADER_FILTER_DEFAULT.add("设计：");
        LYRIC_HEADER_FILTER_DEFAULT.add("录音室：");
        LYRIC_HEADER_FILTER_DEFAULT.add("发行方：");
        LYRIC_HEADER_FILTER_DEFAULT.add("混音：");
        LYRIC_HEADER_FILTER_DEFAULT.add("封面设计：");
        LYRIC_HEADER_FILTER_DEFAULT.add("监制：");
        LYRIC_HEADER_FILTER_DEFAULT.add("宣发：");
        LYRIC_HEADER_FILTER_DEFAULT.add("发行：");
        LYRIC_HEADER_FILTER_DEFAULT.add("courtesy:");
        LYRIC_HEADER_FILTER_DEFAULT.add("by:");
    }

    /**
     * 最后一次绘制的行索引
     */
    private int mLastLineIndex = -1;
    /**
     * 最后一次绘制的LineUI索引
     */
    private int mLastLineUIIndex = -1;
    /**
     * 最后一次绘制的歌词HashCode
     */
    private int mLastLyricHashCode = 0;

    /**
     * Set only by setLyric, which leaves it null when the given lyric has no sentences;
     * asyncPreOnDraw and onDraw take a local snapshot before using it.
     */
    private Lyric mLyric;
    /**
     * 播放时间
     */
    private long mMusicPlayTime = 0;
    /**
     * 滚动速度
     */
    private float mMarqueeSpeed = getResources().getDimension(R.dimen.marquee_lyric_view_speed);

    /**
     * 绘制优先级问题，如果不为空的话，就直接绘制它，而不是歌词
     */
    private String mPriorityText;

    /**
     * 额外高亮，为真时优先文本使用高亮颜色绘制
     */
    private boolean extraHighlight = false;

    /**
     * 歌词头
     */
    private final CopyOnWriteArrayList<String> mLyricHeaderFilter = new CopyOnWriteArrayList<>(LYRIC_HEADER_FILTER_DEFAULT);

    /**
     * refreshInterval is assigned before the handler is built because RenderHandler20 receives the
     * value as a constructor argument.
     */
    public MarqueeLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshInterval = 40;
        renderHandler = new RenderHandler20(this, String.valueOf(viewId), this, refreshInterval);
    }

    /**
     * Same setup as the two-argument constructor.
     */
    public MarqueeLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshInterval = 40;
        renderHandler = new RenderHandler20(this, String.valueOf(viewId), this, refreshInterval);
    }

    /**
     * 预处理算法.<br>
     * 计算当前时间对应的行与列索引，无需重绘时返回-1
     */
    @Override
    public int asyncPreOnDraw(long time) {
        // When the switch bit is set and SwordProxy supports the call, its result is returned
        // instead of running the local logic; the other methods here use the same gate.
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null) {
            int i;
            if (((bArr[869] >> 1) & 1) > 0) {
                i = 1;
            } else {
                i = 0;
            }
            if (i != 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(time), this, 74154);
                if (proxyOneArg.isSupported) {
                    return (int) proxyOneArg.result;
                }
            }
        }
        // Stored even when no redraw follows, so onDraw and performAnimationIfNeed read the latest
        // time.
        mMusicPlayTime = time;
        final Lyric lyric = mLyric;
        int lineIndex = -1;
        int sentenceIndex = -1;
        int hashCode = 0;
        if (Lyric.hasSentences(lyric)) {
            int width = getMeasuredWidth();
            // An unmeasured view has width 0; lines cannot be laid out against it, so no redraw is
            // requested.
            if (width <= 0) {
                return -1;
            }
            // When fitsSize returns true for this width and gravity, lines are rebuilt with
            // wrapping on, using the highlight and normal paints.
            if (lyric.fitsSize(width, horizontalGravity)) {
                //做字符拼接
                final LyricGenerateUIParams params = new LyricGenerateUIParams(hRenderPaint20, nRenderPaint20, getMeasuredWidth());
                params.setGravity(horizontalGravity);
                params.setWrapEnabled(true);
                lyric.generateLines(params);
                //重新搜寻索引
                mLastLineIndex = 0;
                mLastLineUIIndex = -1;
                mLastLyricHashCode = 0;
            }
            // The found line selects the sentence in which the UI sub-line index for the same time
            // is looked up.
            lineIndex = findCurrentLine(mLastLineIndex, lyric.sentences, mMusicPlayTime);
            sentenceIndex = findSentenceUIIndex(lyric.sentences.get(lineIndex), mMusicPlayTime);
            hashCode = lyric.hashCode();
        }
        // 既非逐字也非逐行绘制，且行列索引和歌词对象都未变化时，无需重绘
        if (!(isQrcDraw(lyric) || isLrcDraw(lyric)) && lineIndex == mLastLineIndex && sentenceIndex == mLastLineUIIndex && hashCode == mLastLyricHashCode) {
            return -1;
        }
        // 有优先文本时不绘制歌词
        if (!TextUtils.isEmpty(mPriorityText)) {
            return -1;
        }
        // Recorded only when 0 is returned, so the next call compares against what was last
        // reported for drawing.
        mLastLineIndex = lineIndex;
        mLastLineUIIndex = sentenceIndex;
        mLastLyricHashCode = hashCode;
        return 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[869] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)}, this, 74159).isSupported) {
            // With wrap_content height the view is one normal-paint line tall plus vertical
            // padding; line height 48 with padding 6 and 6 gives 60.
            if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (nRenderPaint20.getLineHeight() + getPaddingTop()) + getPaddingBottom());
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    private void performAnimationIfNeed() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[869] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 74157).isSupported) {
            // Only lyrics with sentences that isQrcDraw accepts go further.
            if (!Lyric.hasSentences(mLyric) || !isQrcDraw(mLyric)) {
                return;
            }
            int findCurrentLine = findCurrentLine(mLastLineIndex, mLyric.sentences, mMusicPlayTime);
            int findSentenceUIIndex = findSentenceUIIndex(mLyric.sentences.get(findCurrentLine), mMusicPlayTime);
            if (forbidLineHighlight(findCurrentLine) && findCurrentLine < mLyric.sentences.size()) {
                Sentence sentence = mLyric.sentences.get(findCurrentLine);
                if (findSentenceUIIndex < sentence.uiSentences.size()) {
                    SentenceUI20 sentenceUI20 = sentence.uiSentences.get(findSentenceUIIndex);
                    nRenderPaint20.measureText(sentenceUI20.mText);
                    getMeasuredWidth();
                }
            }
        }
    }

    /**
     * Requires mLyric non-null and index inside its sentences, since the list is indexed directly.
     */
    private boolean forbidLineHighlight(int index) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[873] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(index), this, 74186);
            if (proxyOneArg.isSupported) {
                return (boolean) proxyOneArg.result;
            }
        }
        // Highlight is forbidden when the text contains a header fragment, the duration is under
        // 300, isTextLyric holds, or the sentence order is 2; a line with duration 250 is
        // forbidden even with plain text.
        return isLyricHeaderFilter(mLyric.sentences.get(index).text) || mLyric.sentences.get(index).duration < 300 || isTextLyric() || mLyric.sentences.get(index).order == 2;
    }

    /**
     * 获取基线，文本在去除内边距后的区域内垂直居中
     *
     * @return 绘制歌词文本所基于的线
     */
    private int getBaseLine() {
        int measuredHeight;
        byte[] bArr = SwordSwitches.switches7;
        int i;
        if (bArr != null) {
            if (((bArr[871] >> 2) & 1) > 0) {
                i = 1;
            } else {
                i = 0;
            }
            if (i != 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 74171);
                if (proxyOneArg.isSupported) {
                    return (int) proxyOneArg.result;
                }
            }
        }
        // Usable height is the content height when the view is taller than one line plus padding;
        // otherwise it stays at one line height and the centring offset below is zero.
        if (getMeasuredHeight() > (measuredHeight = (nRenderPaint20.getLineHeight())) + getPaddingTop() + getPaddingBottom()) {
            measuredHeight = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        }
        // Height 100, padding 10 and 10, line height 40, paint baseline 30: usable 80, offset
        // (80-40)/2 = 20, result 30+20+10 = 60.
        return ((nRenderPaint20.getBaseLine()) + (Math.max(measuredHeight - (nRenderPaint20.getLineHeight()), 0) / 2)) + getPaddingTop();
    }

    /**
     * 过滤部分数据
     *
     * @param text 入参
     * @return 结果
     */
    private boolean isLyricHeaderFilter(String text) {
        byte[] bArr = SwordSwitches.switches7;
        boolean z = true;
        if (bArr != null && ((bArr[872] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(text, this, 74184);
            if (proxyOneArg.isSupported) {
                return (boolean) proxyOneArg.result;
            }
        }
        // Null text is never a header.
        if (text == null) {
            return false;
        }
        try {
            // Scans this view's CopyOnWriteArrayList copy of the defaults, so iteration works on a
            // snapshot; null entries are skipped and the first fragment found anywhere returns
            // true, so "Written by: X" matches "Written by:".
            for (String lyricFilter : mLyricHeaderFilter) {
                if (lyricFilter != null && text.contains(lyricFilter)) {
                    return true;
                }
            }
            z = false;
            return z;
        } catch (Exception e) {
            LyricLog.errorWithCause(TAG, e);
            return false;
        }
    }

    private boolean isTextLyric() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[873] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 74190);
            if (proxyOneArg.isSupported) {
                return (boolean) proxyOneArg.result;
            }
        }
        // A null lyric leaves type at 0, which is neither 30 nor 40.
        final Lyric lyric = mLyric;
        int type = 0;
        if (lyric != null) {
            type = lyric.type;
        }
        return type == 30 || type == 40;
    }

    /**
     * 是否有歌词
     *
     * @return boolean
     */
    public boolean hasLyric() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[872] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 74181);
            if (proxyOneArg.isSupported) {
                return (boolean) proxyOneArg.result;
            }
        }
        // setLyric stores only lyrics that have sentences, so this is false after setLyric
        // received null, an empty array or a lyric without sentences.
        return Lyric.hasSentences(mLyric);
    }

    /**
     * 设置是否额外高亮
     *
     * @param extraHighlight 是否额外高亮
     */
    public void setExtraHighlight(boolean extraHighlight) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[871] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(extraHighlight), this, 74174).isSupported) {
            // No invalidate is issued; the flag applies on the next priority-text draw.
            this.extraHighlight = extraHighlight;
        }
    }

    /**
     * 逐行歌词绘制
     *
     * @param lyric 对象
     * @return true/false
     */
    public boolean isLrcDraw(Lyric lyric) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && (bArr[872] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(lyric, this, 74177);
            if (proxyOneArg.isSupported) {
                return (boolean) proxyOneArg.result;
            }
        }
        // Only type 10 qualifies; a null lyric gives false.
        return lyric != null && lyric.type == 10;
    }

    /**
     * 绘制优先文本，已绘制时返回true
     */
    private boolean drawPriorityText(Canvas canvas) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[870] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(canvas, this, 74168);
            if (proxyOneArg.isSupported) {
                return (boolean) proxyOneArg.result;
            }
        }
        String tmpPriorityText = mPriorityText;
        // The drawing paint comes from nRenderPaint20.copy(); with extraHighlight its colour is
        // set from the highlight paint.
        final Paint qrcDrawTextPaint = nRenderPaint20.copy();
        if (extraHighlight) {
            qrcDrawTextPaint.setColor(hRenderPaint20.getColor());
        }
        if (!TextUtils.isEmpty(tmpPriorityText)) {
            float textWidth = nRenderPaint20.measureText(tmpPriorityText);
            float textStartX = 0;
            // Centred text starts at half the spare width, clamped at 0: width 400 and text 300
            // give 50. Right gravity starts at width minus text width, negative for text wider
            // than the view; any other gravity starts at 0.
            if (horizontalGravity == Gravity.CENTER) {
                textStartX = Math.max((getMeasuredWidth() - textWidth) / 2.0f, 0);
            } else if (horizontalGravity == Gravity.RIGHT) {
                textStartX = getMeasuredWidth() - textWidth;
            }
            canvas.drawText(tmpPriorityText, textStartX, getBaseLine(), qrcDrawTextPaint);
            return true;
        }
        return false;
    }

    /**
     * 绘制
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[870] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(canvas, this, 74161).isSupported) {
            try {
                // When priority text is drawn, no lyric is drawn in this pass.
                if (drawPriorityText(canvas)) {
                    return;
                }
                final Lyric lyric = mLyric;
                if (!Lyric.hasSentences(lyric)) {
                    return;
                }
                final int width = getMeasuredWidth();
                final long currentTime = mMusicPlayTime;
                if (width <= 0) {
                    return;
                }
                // Rebuilds lines for the current width when fitsSize says so, but unlike
                // asyncPreOnDraw does not reset the stored indices.
                if (lyric.fitsSize(width, horizontalGravity)) {
                    //做字符拼接
                    LyricGenerateUIParams params = new LyricGenerateUIParams(hRenderPaint20, nRenderPaint20, getMeasuredWidth());
                    params.setGravity(horizontalGravity);
                    params.setWrapEnabled(true);
                    lyric.generateLines(params);
                }
                // Looked up again from the stored play time and last line index rather than taken
                // from asyncPreOnDraw's return value.
                final int currentLine = findCurrentLine(mLastLineIndex, lyric.sentences, currentTime);
                final int currentUILine = findSentenceUIIndex(lyric.sentences.get(currentLine), currentTime);
                final boolean isForbidLineHighlight = forbidLineHighlight(currentLine);
                //当前行索引有效时才绘制
                if (currentLine < lyric.sentences.size()) {
                    final Sentence line = lyric.sentences.get(currentLine);
                    boolean isRtl;
                    // Empty text is treated as left-to-right; otherwise the first strong character
                    // decides, falling back to left-to-right when there is none.
                    if (TextUtils.isEmpty(line.text)) {
                        isRtl = false;
                    } else {
                        isRtl = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR.isRtl(line.text, 0, line.text.length());
                    }
                    //当前列索引有效时才绘制
                    if (currentUILine < line.uiSentences.size()) {
                        final SentenceUI20 currentUI = line.uiSentences.get(currentUILine);
                        //按歌词类型选择绘制方式
                        if (isQrcDraw(lyric) && !isRtl) {
                            if (!isForbidLineHighlight) {
                                currentUI.setForceAlpha(true);
                                currentUI.drawMarqueeQRC20(canvas, 0, getBaseLine(), mMusicPlayTime, nRenderPaint20, hRenderPaint20, cRenderPaint20, getMeasuredWidth());
                            } else {
                                currentUI.drawMarqueeQRCHeader(canvas, 0, getBaseLine(), mMusicPlayTime, nRenderPaint20, getMeasuredWidth());
                            }
                        } else if (isLrcDraw(lyric) || (isQrcDraw(lyric) && isRtl)) {
                            currentUI.drawMarqueeLRC(canvas, 0, getBaseLine(), mMusicPlayTime, hRenderPaint20, getMeasuredWidth(), mMarqueeSpeed);
                        } else {
                            currentUI.drawLRC20(canvas, 0, getBaseLine(), nRenderPaint20, !isForbidLineHighlight);
                        }
                    }
                }
            } catch (Exception e) {
                LyricLog.errorWithCause(TAG, e);
            }
        }
    }

    /**
     * 设置字符大小
     *
     * @param textSize 字体大小
     */
    public void setFontSize(int textSize) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[872] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(textSize), this, 74178).isSupported) {
            // Only the main thread changes the paints; other threads get an error log and no
            // change.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LyricLog.error(TAG, "setFontSize called in wrong thread.");
                return;
            }
            nRenderPaint20.setTextSize(textSize);
            hRenderPaint20.setTextSize(textSize);
            cRenderPaint20.setTextSize(textSize);
            trRenderPaint20.setTextSize(textSize);
            // requestLayout lets onMeasure recompute the wrap_content height from nRenderPaint20's
            // line height.
            requestLayout();
            postInvalidate();
        }
    }

    /**
     * 设置粗体
     */
    public void setFakeBoldText(boolean fakeBoldText) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[868] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(fakeBoldText), this, 74152).isSupported) {
            // The four render paints are updated, but neither layout nor redraw is requested; the
            // change shows on the next draw.
            nRenderPaint20.setFakeBoldText(fakeBoldText);
            hRenderPaint20.setFakeBoldText(fakeBoldText);
            cRenderPaint20.setFakeBoldText(fakeBoldText);
            trRenderPaint20.setFakeBoldText(fakeBoldText);
        }
    }

    /**
     * 设置水平对齐方式
     */
    public void setHorizontalGravity(int gravity) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[871] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(gravity), this, 74176).isSupported) {
            // Calls from other threads are dropped without logging.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            // Read by asyncPreOnDraw, onDraw and drawPriorityText; no redraw is requested here.
            horizontalGravity = gravity;
        }
    }

    /**
     * 设置字体
     */
    public void setTypeFace(Typeface typeFace) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[872] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(typeFace, this, 74182).isSupported) {
            hRenderPaint20.setTypeface(typeFace);
            nRenderPaint20.setTypeface(typeFace);
            cRenderPaint20.setTypeface(typeFace);
            trRenderPaint20.setTypeface(typeFace);
            // Also updates nRenderPaint20QRC, which the other setters leave alone.
            nRenderPaint20QRC.setTypeface(typeFace);
            requestLayout();
            invalidate();
        }
    }

    /**
     * 只取第一个对象作为歌词信息，并复制一份使用
     *
     * @param lyric 歌词对象
     */
    @Override
    public void setLyric(final Lyric... lyric) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[871] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(lyric, this, 74173).isSupported) {
            if (lyric != null && lyric.length > 0) {
                // Only the first element is wrapped in new Lyric(...); an empty array, null or a
                // lyric without sentences leaves mLyric null.
                final Lyric useLyric = new Lyric(lyric[0]);
                if (Lyric.hasSentences(useLyric)) {
                    mLyric = useLyric;
                    return;
                }
            }
            mLyric = null;
        }
    }

    /**
     * 设置绘制的优先级，该优先级表示为直接使用指定文本，不再展现歌词内容
     *
     * @param text 优先显示的文本
     */
    public void setPriorityText(String text) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[871] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(text, this, 74175).isSupported) {
            // Ignored off the main thread; null or empty text sends later passes back to lyric
            // drawing.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            mPriorityText = text;
            postInvalidate();
        }
    }
}
