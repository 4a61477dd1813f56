/*
 * An abstract lyric View that reads its styling from XML attributes into four text paints plus
 * spacing, count, bold and centering settings, and creates a RenderHandler20 for rendering. start,
 * stop and seek only forward to that handler. Attributes must be applied before the handler is
 * built, because the handler receives refreshInterval. Subclasses use findIndexByTime to locate
 * the sentence playing at a given time and getLineHeight to size their lines.
 */
package com.bribetro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bribetro.UiAttrResources;
import com.bribetro.base.Sentence;
import com.bribetro.common.IdGenerator;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.RenderHandler20;
import com.bribetro.ui.base.RenderRunnable20;

import java.util.concurrent.CopyOnWriteArrayList;

abstract public class BaseLyricView extends View implements LyricViewInterface, RenderRunnable20 {

    /**
     * Created at the end of initAttributes, so it stays null when the single-argument constructor
     * is used; start, stop and seek all call it.
     */
    protected RenderHandler20 renderHandler;

    /**
     * Starts as the runtime subclass's simple name; applyAttributes appends the lyric_name
     * attribute and the view id, and the result is passed to LyricLog.
     */
    protected String tag = getClass().getSimpleName();

    /** 普通文字画笔 */
    protected RenderPaint20 normalPaint;
    /** 高亮文字画笔 */
    protected RenderPaint20 highlightPaint;
    /** 高亮文字叠加画笔 */
    protected RenderPaint20 highlightOverlayPaint;
    /** 翻译画笔 */
    protected RenderPaint20 translationPaint;

    /** 刷新间隔 */
    protected int refreshInterval;
    /** 每行歌词的间隔 */
    protected int lineMargin;
    /** 每句歌词的间隔 */
    protected int sentenceMargin;
    /** 翻译间隔 */
    protected int translationMargin;

    /** 歌词行数, 默认为-1 */
    protected int lineCount;
    /** 每行歌词句数, 默认为-1 */
    protected int sentenceCount;
    /** 是否为粗体 */
    protected boolean boldNormal, boldHighlight, boldTranslation;
    /** 逐字渐变效果, 默认开 */
    protected boolean qrcEnabled;
    /** 垂直居中 */
    protected boolean verticalCenter;
    /** 水平居中 */
    protected boolean horizontalCenter;

    public BaseLyricView(Context context) {
        super(context);
    }

    public BaseLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BaseLyricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /** 记录歌词视图的唯一id */
    private int viewId;

    /**
     * Final, so subclasses cannot change the order: id first, then attributes, then handler.
     */
    final protected void initAttributes(Context context, AttributeSet attrs) {
        try {
            // The id is taken before applyAttributes runs because applyAttributes writes it into
            // tag.
            viewId = IdGenerator.nextId();
            TypedArray ta = context.obtainStyledAttributes(attrs, UiAttrResources.Styleable.LyricUI20, 0, 0);
            applyAttributes(ta);
            // Any exception thrown before this point skips recycle and goes straight to the log
            // call below.
            ta.recycle();
        } catch (Exception e) {
            LyricLog.errorWithCause(tag, e);
        }

        // 设置渲染器
        renderHandler = new RenderHandler20(this, String.valueOf(viewId), this, refreshInterval);
    }

    /**
     * Unset highlight and translation attributes fall back to the normal ones, so one size and one
     * color can style every paint.
     */
    protected void applyAttributes(TypedArray ta) {
        // 设置名称
        String name = ta.getString(UiAttrResources.Styleable.LyricUI20_lyric_name);
        // TypedArray.getString returns null when lyric_name is absent, and string concatenation
        // then appends the text "null".
        tag += name + "[" + viewId + "]";

        // 基础属性
        refreshInterval = ta.getInteger(UiAttrResources.Styleable.LyricUI20_lyric_refresh_interval, 100);
        // The fallback of 16 is in raw pixels, not dp. Highlight and translation sizes use the
        // normal size when unset, e.g. only font_size_n = 20px gives 20px for all three.
        int textSizes = ta.getDimensionPixelSize(UiAttrResources.Styleable.LyricUI20_lyric_font_size_n, 16);
        int textSizeh = ta.getDimensionPixelSize(UiAttrResources.Styleable.LyricUI20_lyric_font_size_h, textSizes);
        int textSizet = ta.getDimensionPixelSize(UiAttrResources.Styleable.LyricUI20_lyric_font_size_tr, textSizes);
        // Highlight and translation colors default to the normal color, which itself defaults to
        // 0xFFB2B2B2.
        int textColors = ta.getColor(UiAttrResources.Styleable.LyricUI20_lyric_color_n, 0xFFB2B2B2);
        int textColorh = ta.getColor(UiAttrResources.Styleable.LyricUI20_lyric_color_h, textColors);
        int textColort = ta.getColor(UiAttrResources.Styleable.LyricUI20_lyric_color_tr, textColors);

        boldNormal = ta.getBoolean(UiAttrResources.Styleable.LyricUI20_lyric_font_bold_n, false);
        // Highlight bold follows normal bold when unset, but translation bold defaults to false on
        // its own.
        boldHighlight = ta.getBoolean(UiAttrResources.Styleable.LyricUI20_lyric_font_bold_h, boldNormal);
        boldTranslation = ta.getBoolean(UiAttrResources.Styleable.LyricUI20_lyric_font_bold_tr, false);

        qrcEnabled = ta.getBoolean(UiAttrResources.Styleable.LyricUI20_lyric_enable_qrc, true);
        verticalCenter = ta.getBoolean(UiAttrResources.Styleable.LyricUI20_lyric_center_vertical, true);
        horizontalCenter = ta.getBoolean(UiAttrResources.Styleable.LyricUI20_lyric_center_horizontal, true);

        // 默认值, 行间隔 = 0, 句间隔 = 行间隔
        lineMargin = ta.getDimensionPixelSize(UiAttrResources.Styleable.LyricUI20_lyric_line_margin, 0);
        // sentenceMargin defaults to lineMargin, so a single line_margin value spaces both.
        sentenceMargin = ta.getDimensionPixelSize(UiAttrResources.Styleable.LyricUI20_lyric_sentence_margin, lineMargin);
        translationMargin = ta.getDimensionPixelSize(UiAttrResources.Styleable.LyricUI20_lyric_tr_margin, 0);
        // -1 means no count was given; getLineHeight returns 0 in that case.
        lineCount = ta.getInteger(UiAttrResources.Styleable.LyricUI20_lyric_line_num, -1);
        sentenceCount = ta.getInteger(UiAttrResources.Styleable.LyricUI20_lyric_sentence_num, -1);

        normalPaint = new RenderPaint20(textColors, textSizes);
        highlightPaint = new RenderPaint20(textColorh, textSizeh);
        // The overlay paint gets the same color and size as highlightPaint, but the shadow and
        // stroke blocks below do not touch it.
        highlightOverlayPaint = new RenderPaint20(textColorh, textSizeh);
        translationPaint = new RenderPaint20(textColort, textSizet);

        // 其他属性
        // Shadow
        final boolean useShadow = ta.getBoolean(UiAttrResources.Styleable.LyricUI20_lyric_shadow, false);
        if (useShadow) {
            // These are read as plain floats, not dimensions, so the shadow values are not scaled
            // for screen density.
            float attr_shadow_radius = ta.getFloat(UiAttrResources.Styleable.LyricUI20_lyric_shadow_radius, 1f);
            float attr_shadow_dx = ta.getFloat(UiAttrResources.Styleable.LyricUI20_lyric_shadow_dx, 1f);
            float attr_shadow_dy = ta.getFloat(UiAttrResources.Styleable.LyricUI20_lyric_shadow_dy, 1f);
            int attr_shadow_color = ta.getColor(UiAttrResources.Styleable.LyricUI20_lyric_shadow_color, 0x5F000000);

            normalPaint.setShadowLayer(attr_shadow_radius, attr_shadow_dx, attr_shadow_dy, attr_shadow_color);
            highlightPaint.setShadowLayer(attr_shadow_radius, attr_shadow_dx, attr_shadow_dy, attr_shadow_color);
            translationPaint.setShadowLayer(attr_shadow_radius, attr_shadow_dx, attr_shadow_dy, attr_shadow_color);
        }

        // Stroke
        final boolean useStroke = ta.getBoolean(UiAttrResources.Styleable.LyricUI20_lyric_stroke, false);
        if (useStroke) {
            normalPaint.setEnableStroke(true);
            highlightPaint.setEnableStroke(true);
            translationPaint.setEnableStroke(true);
        }

        // 粗体设置
        translationPaint.setFakeBoldText(boldTranslation);
        // Bold sets fake bold and also switches to FILL_AND_STROKE.
        if (boldTranslation) {
            translationPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        normalPaint.setFakeBoldText(boldNormal);
        if (boldNormal) {
            normalPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        highlightPaint.setFakeBoldText(boldHighlight);
        highlightOverlayPaint.setFakeBoldText(boldHighlight);
        if (boldHighlight) {
            highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            highlightOverlayPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    /**
     * 根据时间查找当前所在歌词句的索引, 从currentSentenceIndex开始向前或向后查找
     */
    protected int findIndexByTime(int currentSentenceIndex, CopyOnWriteArrayList<Sentence> lyricSentences, long time) {
        // A null list gives 0. Otherwise the search starts from currentSentenceIndex and moves
        // forward or backward depending on how time compares with that sentence's start. Null
        // entries are skipped.
        if (lyricSentences == null) {
            return 0;
        }
        int vSentenceIndex = currentSentenceIndex;
        // With no usable current index, the whole list is scanned from the start. Example: starts
        // 0, 1000, 2000 with time 1500 stop at index 2, where 1500 < 2000, and give 1.
        if (vSentenceIndex < 0 || vSentenceIndex >= lyricSentences.size()) {
            // This stays the answer when time is at or past every start, e.g. time 2500 with the
            // starts above gives 2.
            vSentenceIndex = Math.max(0, lyricSentences.size() - 1);
            for (int i = 0; i < lyricSentences.size(); i++) {
                if (lyricSentences.get(i) == null) {
                    continue;
                }
                long currentStart = lyricSentences.get(i).startTime;
                if (time == currentStart) {
                    vSentenceIndex = i;
                    break;
                } else if (time < currentStart) {
                    vSentenceIndex = i - 1;
                    break;
                }
            }
        } else {
            // A null sentence at the current index gives 0 instead of searching.
            if (lyricSentences.get(vSentenceIndex) == null) {
                return 0;
            }

            long currentStart = lyricSentences.get(vSentenceIndex).startTime;
            if (currentStart == time) {
                return vSentenceIndex;
            } else if (currentStart < time) {
                // Forward scan from the current index. Example: current 0 and time 1500 pass 0 and
                // 1000, then stop at 2000 and give 1. If no later start exceeds time, the last
                // index stays.
                vSentenceIndex = lyricSentences.size() - 1;
                for (int j = currentSentenceIndex; j < lyricSentences.size(); j++) {
                    if (lyricSentences.get(j) == null) {
                        continue;
                    }

                    final long tmpStartTime = lyricSentences.get(j).startTime;
                    if (tmpStartTime == time) {
                        vSentenceIndex = j;
                        break;
                    } else if (tmpStartTime > time) {
                        vSentenceIndex = j - 1;
                        break;
                    }
                }
            } else {
                // Backward scan for the nearest start at or before time. Example: current 2 and
                // time 500 pass 2000 and 1000, then stop at 0. If every start is later, 0 stays.
                vSentenceIndex = 0;
                for (int j = currentSentenceIndex; j >= 0; j--) {
                    if (lyricSentences.get(j) == null) {
                        continue;
                    }

                    final long tmpStartTime = lyricSentences.get(j).startTime;
                    if (tmpStartTime <= time) {
                        vSentenceIndex = j;
                        break;
                    }
                }
            }
        }
        return vSentenceIndex;
    }

    @Override
    public void start() {
        // start and stop only post fixed message codes to renderHandler; what each code does is
        // decided by the handler.
        renderHandler.sendEmptyMessage(33);
    }

    @Override
    public void stop() {
        renderHandler.sendEmptyMessage(34);
    }

    @Override
    public void seek(long time) {
        renderHandler.seek(time);
    }

    /**
     * @return 行数小于0时，返回0
     */
    public int getLineHeight() {
        if (lineCount < 0) {
            return 0;
        }
        // Lines stacked with margins only between them, e.g. 3 lines, a paint line height of 40
        // and lineMargin 10 give 3*40 + 2*10 = 140.
        int height = lineCount * normalPaint.getLineHeight() + (lineCount - 1) * lineMargin;
        return height;
    }

}
