/*
 * Base Android view for lyric display that turns XML styling attributes into five text paints,
 * margins, gravities and line counts, then hands timed redraws to a RenderHandler20. Construction
 * always goes through init, which assigns a sequence id, parses the styled attributes and only
 * then creates the handler, so the handler gets the parsed refresh interval. Playback calls
 * (start, stop, seek, setSpeed, setRefreshInterval) are forwarded to that handler, while the color
 * setters change one paint and request a redraw. findCurrentLine and findSentenceUIIndex map a
 * playback time to a sentence index and to an index inside one sentence's UI pieces. Most methods
 * first test a bit in a shared switch array and, when it is set and the proxy reports support,
 * return the proxy's result instead of running their own body.
 */
package com.bribetro.ui.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bribetro.R;
import com.bribetro.base.Lyric;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricConfig;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.LyricViewInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base view for lyric rendering. Styling comes from XML attributes in init(), and timed redraws go
 * through renderHandler. The one-argument constructor runs init() without attributes, so the
 * attribute defaults apply.
 */
public abstract class BaseLyricView extends View implements RenderRunnable20, LyricViewInterface {

    /**
     * Starts as the runtime subclass's simple name; parseXMLAttributeSet appends the lyric_name
     * attribute and [viewId], e.g. name x and id 5 give SimpleName + "x[5]", and a missing name
     * appends the text null.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Assigned from LyricConfig.nextSequence() in init and also given, as a string, to
     * renderHandler when it is created.
     */
    protected int viewId;

    /**
     * 刷新间隔
     */
    public static final int REFRESH_DURATION_DEFAULT   = 40;
    /**
     * Lower bound applied by setRefreshInterval; the XML value read in parseXMLAttributeSet is not
     * raised to it.
     */
    public static final int REFRESH_DURATION_MIN        = 16;
    protected static final int REFRESH_DURATION_DEFAULT_LF = 20;

    /**
     * Read from lyric_refresh_interval (default REFRESH_DURATION_DEFAULT) and passed to
     * renderHandler when init creates it; later changes reach the handler only through
     * setRefreshInterval.
     */
    protected int refreshInterval;

    /**
     * Vertical gravity
     */
    protected int verticalGravity = Gravity.CENTER;

    /**
     * Horizontal gravity
     */
    protected int horizontalGravity = Gravity.CENTER;

    /**
     * Horizontal padding
     */
    protected int horizontalPadding = 0;

    /**
     * 高亮渐变的颜色及位置
     */
    protected int[] mColors;
    /**
     * Set together with mColors by setHGradientColor, which stores both array references as given,
     * so later edits by the caller are seen through these fields.
     */
    protected float[] mPositions;

    /**
     * isBold applies to the default paint; isBoldH, defaulting to isBold, covers the highlight,
     * per-character and QRC paints; isBoldTR defaults to false regardless of isBold.
     */
    protected boolean isBold = false;
    protected boolean isBoldH = false;
    protected boolean isBoldTR = false;

    /**
     * XML default is true; isQrcDraw returns true only when this is set and the lyric is non-null
     * with type 20.
     */
    protected boolean enableQrc = false;

    /**
     * 行间距
     */
    protected int lineMargin;

    /**
     * 句间距
     */
    protected int sentenceMargin;

    /**
     * 翻译间距
     */
    protected int trMargin;

    /**
     * 默认画笔
     */
    protected RenderPaint20 nRenderPaint20;

    /**
     * 整字高亮画笔
     */
    protected RenderPaint20 hRenderPaint20;

    /**
     * 逐字高亮画笔:用来标识逐字高亮区域
     */
    protected RenderPaint20 cRenderPaint20;

    /**
     * 翻译画笔
     */
    protected RenderPaint20 trRenderPaint20;

    /**
     * qrc歌词的默认画笔
     */
    protected RenderPaint20 nRenderPaint20QRC;

    /**
     * 行数(默认-1，小于0时行高为0)
     */
    protected int lineNum;

    /**
     * 句子个数(默认-1)
     */
    protected int sentenceNum;

    /**
     * Drives timed redraws and is the single target of seek, setSpeed, start, stop and
     * setRefreshInterval.
     */
    protected RenderHandler20 renderHandler;


    /**
     * This constructor runs init() without attributes, so the paints and renderHandler use defaults.
     */
    public BaseLyricView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 找到当前时间对应的句子下标
     *
     * @param listStartIdx 查找的起始下标
     * @param mSentences   句子列表
     * @param time         时间
     * @return 对应的句子下标
     */
    public int findCurrentLine(int listStartIdx, CopyOnWriteArrayList<Sentence> mSentences, long time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[906] >> 1 & 1) > 0) {
            SwordProxyResult sr = SwordProxy.proxyMoreArgs(new Object[]{listStartIdx, mSentences, time}, this, 74450);
            if (sr.isSupported) {
                return (int) sr.result;
            }
        }

        // A null or empty list yields 0, the same value as a match on the first sentence, so
        // callers cannot tell these cases apart by the result.
        if (mSentences == null || mSentences.size() == 0) {
            return 0;
        }
        // The corrected index can be -1 when time is before the first start, so it is clamped to
        // [0, size-1]; e.g. starts 0, 1000, 2000 with time -5 give -1, returned as 0.
        listStartIdx = findCorrectStartIdx(listStartIdx, mSentences, time);
        return Math.min(Math.max(0, listStartIdx), mSentences.size() - 1);

    }

    /**
     * Returns the index of the last sentence whose startTime is not after time, using listStartIdx
     * as a hint: an out-of-range hint scans the whole list from the front, a hint at or before
     * time scans forward, and a hint after time scans backward; null entries are skipped while
     * scanning.
     */
    private int findCorrectStartIdx(int listStartIdx, CopyOnWriteArrayList<Sentence> mSentences, long time) {
        Sentence sentence;
        // 传进来的下标不一定指向time对应的句子，这里要做纠正
        if (listStartIdx < 0 || listStartIdx >= mSentences.size()) {
            // Default when no sentence starts after time is the last index. Example: starts 0,
            // 1000, 2000, 3000 and time 2500 break at i=3 and give 2; time 3500 never breaks and
            // keeps 3.
            listStartIdx = mSentences.size() - 1;
            for (int i = 0; i < mSentences.size(); ++i) {
                sentence = mSentences.get(i);
                if (sentence == null) {
                    continue;
                }
                if (time == sentence.startTime) {
                    listStartIdx = i;
                    break;
                }
                if (time < sentence.startTime) {
                    listStartIdx = i - 1;
                    break;
                }
            }
        } else {
            sentence = mSentences.get(listStartIdx);
            // A null sentence at the hint returns 0 at once, without any scan.
            if (sentence == null) {
                return 0;
            }
            if (sentence.startTime == time) {
                return listStartIdx;
            }

            if (sentence.startTime < time) {
                // Forward scan from the hint; e.g. hint 0, starts 0, 1000, 2000, 3000 and time
                // 2500: the first start above 2500 is at i=3, giving 2.
                int start = listStartIdx;
                listStartIdx = mSentences.size() - 1;
                for (int i = start; i < mSentences.size(); i++) {
                    sentence = mSentences.get(i);
                    if (sentence == null) {
                        continue;
                    }
                    if (sentence.startTime == time) {
                        listStartIdx = i;
                        break;
                    }
                    if (sentence.startTime > time) {
                        listStartIdx = i - 1;
                        break;
                    }
                }
            } else {
                int start = listStartIdx;
                // Backward scan; e.g. hint 3 with time 1500 passes 3000 and 2000 and stops at
                // 1000, giving 1; if every start is later than time, 0 is kept.
                listStartIdx = 0;
                for (int i = start; i >= 0; --i) {
                    sentence = mSentences.get(i);
                    if (sentence == null) {
                        continue;
                    }
                    if (sentence.startTime <= time) {
                        listStartIdx = i;
                        break;
                    }
                }
            }
        }
        return listStartIdx;
    }

    /**
     * 从句子UI数组的第一个值往后遍历，返回第一个结束时间不早于time的UI对象的下标，
     * 全部遍历完仍未找到时返回0
     *
     * @param sentence 句子
     * @param time     时间
     * @return index 句子UI数组下标
     */
    public int findSentenceUIIndex(Sentence sentence, long time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[906] & 1) > 0) {
            SwordProxyResult sr = SwordProxy.proxyMoreArgs(new Object[]{sentence, time}, this, 74449);
            if (sr.isSupported) {
                return (int) sr.result;
            }
        }

        // No sentence, or no UI pieces in it, gives 0.
        if (sentence == null || sentence.uiSentences == null || sentence.uiSentences.size() <= 0) {
            return 0;
        }

        int i;
        SentenceUI20 SentenceUI20;
        // nextIndex() is read before next() advances, so i is the index of the piece just fetched.
        ListIterator<SentenceUI20> iterator = sentence.uiSentences.listIterator();

        while (iterator.hasNext()) {
            i = iterator.nextIndex();
            SentenceUI20 = iterator.next();
            if (SentenceUI20 == null) {
                // A null piece ends the search with -1, the only negative value this method
                // returns.
                return -1;
            }

            //如果当前时间比UI歌词的结束时间还长，说明还要往后才有我们要找的歌词
            if (time > SentenceUI20.mStartTime + SentenceUI20.mDuration) {
                if (SentenceUI20.mStartTime <= time) {
                    continue;
                }
                //如果当前时间比UI歌词的开始时间还短，说明这一句应该是前一句
                i = Math.max(0, i - 1);
            }

            return Math.max(0, i);
        }

        // Reached when every piece ends before time, so a time after the whole sentence maps back
        // to index 0.
        return 0;
    }

    public int getLineHeight() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[906] >> 6 & 1) > 0) {
            SwordProxyResult sr = SwordProxy.proxyOneArg(null, this, 74455);
            if (sr.isSupported) {
                return (int) sr.result;
            }
        }

        // lineNum defaults to -1 from XML, so a view without lyric_line_num reports a height of 0.
        if (lineNum < 0) {
            return 0;
        }
        // lineNum lines of the default paint's height plus one margin between each pair; e.g. 3
        // lines of 40 px with lineMargin 10 give 3*40 + 2*10 = 140.
        return lineNum * nRenderPaint20.getLineHeight() + (lineNum - 1) * lineMargin;
    }

    /**
     * 初始化，只在实例化时用一次
     *
     * @param context 上下文
     * @param attrs   XML设置的属性集合
     */
    public final void init(Context context, AttributeSet attrs) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[905] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, attrs}, this, 74445).isSupported) {
            return;
        }

        try {
            // viewId is taken before parsing because parseXMLAttributeSet writes it into TAG.
            viewId = LyricConfig.nextSequence();
            // With attrs null (one-argument constructor) no values are set, so every getter in
            // parseXMLAttributeSet returns its default.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LyricUI20, 0, 0);
            parseXMLAttributeSet(ta);
            // recycle returns the TypedArray to the framework, so it must not be read after this
            // line.
            ta.recycle();
        } catch (Exception e) {
            // A parse failure is only logged; fields not yet assigned keep their Java defaults,
            // e.g. refreshInterval 0 and null paints, since the paints are created near the end of
            // parsing.
            LyricLog.e(TAG, e);
        }
        // Created after parsing so it receives the XML refresh interval, with viewId as a string.
        renderHandler = new RenderHandler20(this, String.valueOf(viewId), this, refreshInterval);
    }

    public boolean isQrcDraw(Lyric lyric) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[905] >> 6 & 1) > 0) {
            SwordProxyResult sr = SwordProxy.proxyOneArg(lyric, this, 74447);
            if (sr.isSupported) {
                return (boolean) sr.result;
            }
        }

        return enableQrc && lyric != null && lyric.type == 20;
    }

    public void parseXMLAttributeSet(TypedArray ta) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[905] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(ta, this, 74446).isSupported) {
            return;
        }

        //tag名
        String name = ta.getString(R.styleable.LyricUI20_lyric_name);
        TAG += name + "[" + viewId + "]";

        // 刷新间隔
        refreshInterval = ta.getInteger(R.styleable.LyricUI20_lyric_refresh_interval,
                REFRESH_DURATION_DEFAULT);

        //默认字体大小，高亮字体大小，翻译字体大小
        int textSizeNormal = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_n,
                16);
        // Highlight and translation sizes fall back to the normal size, which itself defaults to
        // 16 px when the attribute is absent.
        int textSizeHighlight = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_h,
                textSizeNormal);
        int textSizeTranslate =
                ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_font_size_tr, textSizeNormal);

        //默认字体颜色，高亮字体颜色，翻译字体颜色
        int colorNormal = ta.getColor(R.styleable.LyricUI20_lyric_color_n, 0xffb2b2b2);
        // Highlight and translation colors likewise fall back to the normal color.
        int colorHighlight = ta.getColor(R.styleable.LyricUI20_lyric_color_h, colorNormal);
        int colorTranslate = ta.getColor(R.styleable.LyricUI20_lyric_color_tr, colorNormal);

        //默认字体是否加粗，高亮字体是否加粗，翻译字体是否加粗
        isBold = ta.getBoolean(R.styleable.LyricUI20_lyric_font_bold_n, false);
        isBoldH = ta.getBoolean(R.styleable.LyricUI20_lyric_font_bold_h, isBold);
        isBoldTR = ta.getBoolean(R.styleable.LyricUI20_lyric_font_bold_tr, false);

        //是否启用逐字歌词
        enableQrc = ta.getBoolean(R.styleable.LyricUI20_lyric_enable_qrc, true);

        // 设置水平位置
        String gravity = ta.getString(R.styleable.LyricUI20_lyric_horizontal_gravity);
        // Any value other than left or right, including a missing attribute, yields CENTER; the
        // vertical setting below follows the same rule with top and bottom.
        if ("left".equals(gravity)) {
            horizontalGravity = Gravity.LEFT;
        } else if ("right".equals(gravity)) {
            horizontalGravity = Gravity.RIGHT;
        } else {
            horizontalGravity = Gravity.CENTER;
        }

        // 设置垂直位置
        gravity = ta.getString(R.styleable.LyricUI20_lyric_vertical_gravity);
        if ("top".equals(gravity)) {
            verticalGravity = Gravity.TOP;
        } else if ("bottom".equals(gravity)) {
            verticalGravity = Gravity.BOTTOM;
        } else {
            verticalGravity = Gravity.CENTER;
        }

        // horizontalPadding
        horizontalPadding = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_horizontal_padding, 0);

        // 行间距
        lineMargin = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_line_margin, 0);

        // 句间距
        sentenceMargin = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_sentence_margin, lineMargin);

        // 翻译间距
        trMargin = ta.getDimensionPixelSize(R.styleable.LyricUI20_lyric_tr_margin, 0);

        //行数，句子个数
        lineNum = ta.getInteger(R.styleable.LyricUI20_lyric_line_num, -1);
        // sentenceNum also defaults to -1, and sentenceMargin, read above, falls back to
        // lineMargin when unset.
        sentenceNum = ta.getInteger(R.styleable.LyricUI20_lyric_sentence_num, -1);

        // The paints are created only here, so every setter that touches a paint depends on
        // parsing having reached this point.
        nRenderPaint20 = new RenderPaint20(colorNormal, textSizeNormal);
        hRenderPaint20 = new RenderPaint20(colorHighlight, textSizeHighlight);
        // The per-character paint copies the highlight color and size, while nRenderPaint20QRC
        // below mixes the normal color with the highlight size.
        cRenderPaint20 = new RenderPaint20(colorHighlight, textSizeHighlight);
        trRenderPaint20 = new RenderPaint20(colorTranslate, textSizeTranslate);
        nRenderPaint20QRC = new RenderPaint20(colorNormal, textSizeHighlight);


        boolean isShadow = ta.getBoolean(R.styleable.LyricUI20_lyric_shadow, false);
        // Shadow and stroke are applied to the default, highlight and translation paints only;
        // cRenderPaint20 and nRenderPaint20QRC are left without them.
        if (isShadow) {
            //阴影的：半径，偏移X,偏移Y,颜色
            float shadowR = ta.getFloat(R.styleable.LyricUI20_lyric_shadow_radius, 1);
            // Radius, dx and dy each default to 1 when the shadow is on but not specified.
            float shadowDX = ta.getFloat(R.styleable.LyricUI20_lyric_shadow_dx, 1);
            float shadowDY = ta.getFloat(R.styleable.LyricUI20_lyric_shadow_dy, 1);
            int shadowColor = ta.getColor(R.styleable.LyricUI20_lyric_shadow_color, 0x5f000000);
            nRenderPaint20.setShadowLayer(shadowR, shadowDX, shadowDY, shadowColor);
            hRenderPaint20.setShadowLayer(shadowR, shadowDX, shadowDY, shadowColor);
            trRenderPaint20.setShadowLayer(shadowR, shadowDX, shadowDY, shadowColor);
        }

        boolean isStroke = ta.getBoolean(R.styleable.LyricUI20_lyric_stroke, false);
        if (isStroke) {
            nRenderPaint20.setEnableStroke(true);
            hRenderPaint20.setEnableStroke(true);
            trRenderPaint20.setEnableStroke(true);
        }
        // Bold is set on all five paints, whether or not shadow or stroke was enabled.
        trRenderPaint20.setFakeBoldText(isBoldTR);
        nRenderPaint20.setFakeBoldText(isBold);
        hRenderPaint20.setFakeBoldText(isBoldH);
        cRenderPaint20.setFakeBoldText(isBoldH);
        nRenderPaint20QRC.setFakeBoldText(isBoldH);
    }

    @Override
    public void seek(long time) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[906] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(time, this, 74453).isSupported) {
            return;
        }

        // Timing state lives in renderHandler; this view only forwards the seek.
        renderHandler.seek(time);
    }

    @Override
    public void setColor(int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[906] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 74456).isSupported) {
            return;
        }

        // Only the default paint changes; postInvalidate schedules a redraw and may be called off
        // the UI thread, as may the other color setters.
        nRenderPaint20.setColor(color);
        postInvalidate();
    }

    @Override
    public void setHColor(int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[907] & 1) > 0 && SwordProxy.proxyOneArg(color, this, 74457).isSupported) {
            return;
        }

        hRenderPaint20.setColor(color);
        postInvalidate();
    }

    /**
     * 设置高亮渐变颜色
     *
     * @param colors    颜色值数组
     * @param positions 位置数组
     */
    public void setHGradientColor(@ColorInt @Nullable int[] colors, @Nullable float[] positions) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[907] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{colors, positions}, this, 74458).isSupported) {
            return;
        }

        mColors = colors;
        mPositions = positions;
        postInvalidate();
    }

    public void setRefreshInterval(int refreshInterval) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[905] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(refreshInterval, this, 74448).isSupported) {
            return;
        }

        // Values below 16 are raised to REFRESH_DURATION_MIN, e.g. 10 becomes 16, and both the
        // field and the handler receive the raised value.
        if (refreshInterval < REFRESH_DURATION_MIN) {
            refreshInterval = REFRESH_DURATION_MIN;
        }
        this.refreshInterval = refreshInterval;
        // renderHandler is still null if init returned early through its switch branch, so it is
        // tested before use.
        if (null != renderHandler) {
            renderHandler.setRefreshInterval(refreshInterval);
        }
    }

    @Override
    public void setSpeed(long time, float speed) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[906] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{time, speed}, this, 74454).isSupported) {
            return;
        }

        // The time and speed factor are forwarded unchanged; the view keeps no copy of either.
        renderHandler.setSpeed(time, speed);
    }

    @Override
    public void setTRColor(int color) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[907] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 74459).isSupported) {
            return;
        }

        trRenderPaint20.setColor(color);
        postInvalidate();
    }

    /**
     * start and stop only post an empty message to renderHandler; the render loop itself runs
     * there.
     */
    @Override
    public void start() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[906] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74451).isSupported) {
            return;
        }

        // 开始渲染的消息
        renderHandler.sendEmptyMessage(33);
    }

    @Override
    public void stop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[906] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 74452).isSupported) {
            return;
        }

        // 停止渲染的消息
        renderHandler.sendEmptyMessage(34);
    }

    /**
     * Subclasses must implement this and setLyric; this class gives no default behavior for
     * either.
     */
    @Override
    public abstract int asyncPreOnDraw(long time);

    @Override
    public abstract void setLyric(Lyric... lyrics);
}
