/*
 * Draws one lyric line on an Android Canvas in two ways: as plain text (the LRC paths) or with
 * per-character karaoke highlighting driven by playback time (the QRC paths), each with gradient,
 * suffix-placeholder and horizontally scrolling variants. A line holds its text, a list of
 * CharacterUI20 timing entries and two x offsets, one for normal drawing and one for highlighted
 * drawing. The QRC paths first call getHighlightIndex, which lazily fills each character's xOffset
 * and text and picks the current character. They then paint the finished prefix with the fill
 * paint, the current character with a hard-edged two-colour shader at its progress, and the rest
 * with the normal paint. Each method starts with a switch-array check that can hand the call to a
 * proxy and return its result instead of running the body. State kept between frames is the last
 * LRC render key, the marquee scroll length and the force-alpha flag.
 */
package com.bribetro.ui.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.common.LyricLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SentenceUI20 {

    public static final String TAG = "SentenceUI20";
    public final String mText;
    /**
     * Per-character timing and layout entries, in line order; getHighlightIndex writes xOffset and
     * mText into them, and the QRC paths read those values to place each part of the line.
     */
    public final ArrayList<CharacterUI20> mCharacterUIs;
    /**
     * Copied from the constructor argument, so later changes to the caller's list do not reach
     * this line.
     */
    public final ArrayList<ImageUI20> mImageUIs;
    /**
     * Start and length of the line in the same time unit as the character entries; the list-based
     * constructor derives both from the characters.
     */
    public long mStartTime = 0;
    public long mDuration = 0;
    public int mUILineIndex = 0;
    /**
     * Horizontal shift added to the content-area start by renderLRC, renderText, renderQRC and the
     * marquee paths; mHighLightOffsetX is used instead by drawQRC20/30 and the gradient QRC paths,
     * and drawLRC20/30 pick one by their highlight flag.
     */
    private final int mNormalOffsetX;
    private final int mHighLightOffsetX;
    /**
     * When true, the QRC paths leave the current character out of the fill-paint pass, so only the
     * progress shader paints it.
     */
    private boolean forceAlpha = false;
    /**
     * Horizontal scroll in pixels that drawMarqueeQRC20 keeps between frames and subtracts from
     * the x of its fill, current-character and remainder draws; it is reset to 0 when the text
     * fits.
     */
    private float mScrollLen = 0;

    /**
     * Key of the last state renderLRC drew; null until the first draw.
     */
    private String lastRenderStates = null;

    /**
     * Gets interpolate color.
     *
     * @param color1     One color.
     * @param color2     The other color.
     * @param progress   0 to 1.
     * @return Int of the interpolated color value.
     */
    public static int interpolateColor(int color1, int color2, float progress) {
        byte[] switches7 = SwordSwitches.switches7;
        // When the switch array is present and this method's bit is set, the proxy is asked first;
        // if it reports the call supported, its result is returned and the body is skipped. The
        // other methods start with the same guard, each with its own bit and id.
        if (switches7 != null && (switches7[915] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{color1, color2, progress}, null, 74521);
            if(proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Channels are blended separately. The compound += narrows the float back to int by
        // truncation: alpha 255 blended towards 0 at progress 0.5 gives 255 + (-127.5) = 127.5,
        // stored as 127.
        int a1 = Color.alpha(color1);
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int a2 = Color.alpha(color2);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);

        a1 += (a2 - a1) * progress;
        r1 += (r2 - r1) * progress;
        g1 += (g2 - g1) * progress;
        b1 += (b2 - b1) * progress;

        return Color.argb(a1, r1, g1, b1);
    }

    /**
     * Builds a line with no character timings, so its timing comes from startTime and duration,
     * and getHighlightIndex returns -1 for it. The images list is copied and must not be null.
     */
    public SentenceUI20(String text, int normalOffsetX, int highLightOffsetX, int uiLineIndex, long startTime, long duration, List<ImageUI20> images) {
        mNormalOffsetX = normalOffsetX;
        mHighLightOffsetX = highLightOffsetX;
        mText = text;
        mStartTime = startTime;
        mDuration = duration;
        mCharacterUIs = new ArrayList<>();
        mImageUIs = new ArrayList<>(images);
        mUILineIndex = uiLineIndex;
    }

    /**
     * Keeps the given character list itself, turning a null list into an empty one, and derives
     * the timing from it. The line starts at the first character and ends where the last one ends:
     * first start 1000 and last start 2500 with duration 500 give mStartTime 1000 and mDuration
     * 2000. With no characters both stay 0.
     */
    public SentenceUI20(String text, int normalOffsetX, int highLightOffsetX, int uiLineIndex, ArrayList<CharacterUI20> characterUI20s, List<ImageUI20> images) {
        mNormalOffsetX = normalOffsetX;
        mHighLightOffsetX = highLightOffsetX;
        mText = text;
        if (characterUI20s == null) {
            mCharacterUIs = new ArrayList<>();
        } else {
            mCharacterUIs = characterUI20s;
        }
        mImageUIs = new ArrayList<>(images);
        mUILineIndex = uiLineIndex;
        int size = mCharacterUIs.size();
        if (size > 0) {
            mStartTime = mCharacterUIs.get(0).mStartTime;
            mDuration = mCharacterUIs.get(size-1).mStartTime + mCharacterUIs.get(size-1).mDuration - mStartTime;
        }
    }

    private String calRenderStateLRC(long time, boolean isHightLight) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[913] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{time, isHightLight}, this, 74507);
            if(proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Builds the key renderLRC compares between frames. A highlighted line's key is the text
        // alone. Otherwise the key is the text plus a marker for whether time has passed the line
        // start, so a non-highlighted line yields a new key only when it crosses its start time or
        // its text differs.
        StringBuilder sb = new StringBuilder();
        sb.append(mText);
        if (!isHightLight) {
            if (mStartTime < time) {
                sb.append("high");
            } else {
                sb.append("normal");
            }
        }
        return sb.toString();
    }

    // 按总长求比例并限制在 [min, max] 内，总长不大于0时返回0
    private float clamp(float value, float total, float min, float max) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[916] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{value, total, min, max}, this, 74532);
            if(proxyResult.isSupported) {
                return (float) proxyResult.result;
            }
        }
        // A value of 300 with total 1200 gives 0.25, and 1500 gives 1.25, capped at 1; a character
        // with zero or negative duration therefore reads as progress 0.
        if (total <= 0) {
            return 0;
        }
        return Math.min(Math.max(value / total, min), max);
    }

    private boolean isRenderStateChange(String curRenderStates) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[913] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(curRenderStates, this, 74508);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Keys are compared by content, so an equal key rebuilt on a later frame counts as
        // unchanged, while a null key always counts as a change.
        if (curRenderStates == null || !curRenderStates.equals(lastRenderStates)) {
            return true;
        }
        return false;
    }

    public static boolean isTextInvalid(String text) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[913] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(text, null, 74509);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A line whose text is null, empty or exactly "//" counts as having nothing to draw; the
        // draw paths that call this return true for it without touching the canvas.
        if(TextUtils.isEmpty(text) || text.equals("//")){
            return true;
        }else{
            return false;
        }
    }

    public List<ImageUI20> getImageUI20List() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[912] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 74503);
            if(proxyResult.isSupported) {
                return (List<ImageUI20>) proxyResult.result;
            }
        }
        // Returns the internal list, not a copy, so changes made by the caller affect this line.
        return mImageUIs;
    }

    public int getImageUIListSize() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[912] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 74504);
            if(proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mImageUIs.size();
    }

    public long getStartTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[913] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 74505);
            if(proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        // The first character's start takes precedence, so the result can differ from mStartTime
        // if the public character list was changed after construction.
        if (mCharacterUIs != null && mCharacterUIs.size() > 0) {
            return mCharacterUIs.get(0).mStartTime;
        } else {
            return mStartTime;
        }
    }

    public long getEndTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[913] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 74506);
            if(proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        // The end of the last character takes precedence; without characters the end is mStartTime
        // + mDuration.
        if (mCharacterUIs != null && mCharacterUIs.size() > 0) {
            CharacterUI20 character = mCharacterUIs.get(mCharacterUIs.size() - 1);
            return character.mStartTime + character.mDuration;
        } else {
            return mStartTime + mDuration;
        }
    }

    public boolean drawLRC20(Canvas canvas, int contentAreaStartX, int baseLineY, RenderPaint20 renderPaint) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[913] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, renderPaint}, this, 74510);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Non-highlight form, so the text is shifted by mNormalOffsetX.
        return drawLRC20(canvas, contentAreaStartX, baseLineY, renderPaint, false);
    }

    public boolean drawLRC20(Canvas canvas, int contentAreaStartX, int baseLineY, RenderPaint20 renderPaint, boolean isHighLight) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[913] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, renderPaint, isHighLight}, this, 74511);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        // The highlight flag only picks which stored offset shifts the text; the paint passed in
        // decides the colours.
        int renderFrameOffsetX = 0;
        if (isHighLight) {
            renderFrameOffsetX = mHighLightOffsetX;
        } else {
            renderFrameOffsetX = mNormalOffsetX;
        }

        // 描边
        if (renderPaint.isEnableStroke()) {
            // The stroke goes down first so the fill drawn next is painted over it.
            canvas.drawText(mText, contentAreaStartX + renderFrameOffsetX, baseLineY, renderPaint.getStrokePaint());
        }
        // 填充色
        canvas.drawText(mText, contentAreaStartX + renderFrameOffsetX, baseLineY, renderPaint);
        return true;
    }

    public boolean drawGradientLRC20(Canvas canvas, int contentAreaStartX, int baseLineY, RenderPaint20 renderPaint, boolean isHighLight, @ColorInt @Nullable int[] gradientColors, @Nullable float[] gradientPositions) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[913] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, renderPaint, isHighLight, gradientColors, gradientPositions}, this, 74512);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        int renderFrameOffsetX = 0;
        if (isHighLight) {
            renderFrameOffsetX = mHighLightOffsetX;
        } else {
            renderFrameOffsetX = mNormalOffsetX;
        }
        if (renderPaint.isEnableStroke()) {
            canvas.drawText(mText,  contentAreaStartX + renderFrameOffsetX, baseLineY, renderPaint.getStrokePaint());
        }
        // With colours given, a horizontal gradient spans exactly the measured text width from the
        // drawn x, and CLAMP keeps the end colours beyond it. A null gradientPositions lets
        // LinearGradient space the colours evenly. The shader is removed afterwards so the paint
        // does not carry it into later draws.
        if (gradientColors != null) {
            float textWidth =  renderPaint.measureText(mText);
            renderPaint.setShader(new LinearGradient(contentAreaStartX + renderFrameOffsetX, baseLineY, contentAreaStartX + textWidth + renderFrameOffsetX, baseLineY, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            canvas.drawText(mText, contentAreaStartX + renderFrameOffsetX, baseLineY, renderPaint);
            renderPaint.setShader(null);
        } else {
            canvas.drawText(mText, contentAreaStartX + renderFrameOffsetX, baseLineY, renderPaint);
        }
        return true;
    }

    public boolean drawLRC30(Canvas canvas, LyricGenerateUIParams param, int contentAreaStartX, int baseLineY, RenderPaint20 mainPaint, RenderPaint20 auxiliaryPaint, boolean isHighLight) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[914] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, param, contentAreaStartX, baseLineY, mainPaint, auxiliaryPaint, isHighLight}, this, 74514);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        int renderFrameOffsetX = 0;
        if (isHighLight) {
            renderFrameOffsetX = mHighLightOffsetX;
        } else {
            renderFrameOffsetX = mNormalOffsetX;
        }
        // A line containing param.normalSuffix is drawn in pieces by drawTextWithoutPlaceholder,
        // using auxiliaryPaint and leaving a gap for each suffix; any other line is drawn whole
        // with mainPaint.
        String text = mText;
        if (text.contains(param.normalSuffix)) {
            drawTextWithoutPlaceholder(canvas, param, text, contentAreaStartX + renderFrameOffsetX, baseLineY, auxiliaryPaint, isHighLight);
        } else {
            // 描边
            if (mainPaint.isEnableStroke()) {
                canvas.drawText(mText, contentAreaStartX + renderFrameOffsetX, baseLineY, mainPaint.getStrokePaint());
            }
            canvas.drawText(mText, contentAreaStartX + renderFrameOffsetX, baseLineY, mainPaint);
        }
        return true;
    }

    public boolean drawGradientLRC30(Canvas canvas, LyricGenerateUIParams param, int contentAreaStartX, int baseLineY, RenderPaint20 mainPaint, RenderPaint20 auxiliaryPaint, boolean isHighLight, @ColorInt @Nullable int[] gradientColors, @Nullable float[] gradientPositions) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[914] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, param, contentAreaStartX, baseLineY, mainPaint, auxiliaryPaint, isHighLight, gradientColors, gradientPositions}, this, 74515);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        int renderFrameOffsetX = 0;
        if (isHighLight) {
            renderFrameOffsetX = mHighLightOffsetX;
        } else {
            renderFrameOffsetX = mNormalOffsetX;
        }
        String text = mText;
        // Suffix lines take the piece-by-piece path and get no gradient; only lines without the
        // suffix use the shader.
        if (text.contains(param.normalSuffix)) {
            drawTextWithoutPlaceholder(canvas, param, text, contentAreaStartX + renderFrameOffsetX, baseLineY, auxiliaryPaint, isHighLight);
        } else {
            if (mainPaint.isEnableStroke()) {
                canvas.drawText(mText, contentAreaStartX + renderFrameOffsetX, baseLineY, mainPaint.getStrokePaint());
            }
            if (gradientColors != null) {
                float textWidth =  mainPaint.measureText(mText);
                mainPaint.setShader(new LinearGradient(contentAreaStartX + renderFrameOffsetX, baseLineY, contentAreaStartX + textWidth + renderFrameOffsetX, baseLineY, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
                canvas.drawText(mText, contentAreaStartX + renderFrameOffsetX, baseLineY, mainPaint);
                mainPaint.setShader(null);
            } else {
                canvas.drawText(mText, contentAreaStartX + renderFrameOffsetX, baseLineY, mainPaint);
            }
        }
        return true;
    }

    public boolean renderLRC(Canvas canvas, int contentAreaStartX, int baseLineY, long startTime, RenderPaint20 paint, boolean isHighLight) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[914] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, startTime, paint, isHighLight}, this, 74516);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        // Returns false without drawing when the key matches the last one drawn, so the caller can
        // tell nothing new was painted. The key is stored only after that check, so a skipped
        // frame leaves it as it was.
        String renderStates = calRenderStateLRC(startTime, isHighLight);
        if (!isRenderStateChange(renderStates)) {
            return false;
        }
        lastRenderStates = renderStates;

        // Draws both stroke and fill at mNormalOffsetX whatever isHighLight is, with no check of
        // isEnableStroke; the flag only affects the key.
        StringBuilder sb = new StringBuilder();
        sb.append(mText);
        // 描边
        canvas.drawText(sb.toString(), contentAreaStartX + mNormalOffsetX, baseLineY, paint.getStrokePaint());
        // 填充色
        canvas.drawText(sb.toString(), contentAreaStartX + mNormalOffsetX, baseLineY, paint);
        return true;
    }

    public boolean renderQRC(Canvas canvas, int contentAreaStartX, int baseLineY, long time, RenderPaint20 paint, RenderPaint20 highlightFillPaint, RenderPaint20 highlightPaint) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[916] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, time, paint, highlightFillPaint, highlightPaint}, this, 74531);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        // left already includes the normal offset, and drawQRCTextInner treats it as the origin
        // for every character's xOffset.
        int left = contentAreaStartX + mNormalOffsetX;
        if (mCharacterUIs != null) {
            int findIndex = getHighlightIndex(time, highlightFillPaint, mText, -1);
            // A negative index arises, for example, when there are no characters or time is past
            // the end of the last one. The whole line is then drawn in one paint: the fill paint
            // if the line has started and has a positive length, else the normal paint.
            if (findIndex < 0) {
                if (getStartTime() <= time && mDuration > 0) {
                    canvas.drawText(mText, left, baseLineY, highlightFillPaint);
                } else {
                    canvas.drawText(mText, left, baseLineY, paint);
                }
                return true;
            }
            // 描边
            canvas.drawText(mText, left, baseLineY, paint.getStrokePaint());
            drawQRCTextInner(canvas, left, baseLineY, time, paint, highlightFillPaint, highlightPaint, findIndex, mText);
        }
        return true;
    }

    public void renderText(Canvas canvas, int contentAreaStartX, int baseLineY, RenderPaint20 paint) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[914] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, paint}, this, 74517);
            if(proxyResult.isSupported) {
                return;
            }
        }
        // Draws the full text with stroke and fill at the normal offset; unlike the other paths it
        // skips only empty text, so "//" is still drawn.
        if (!TextUtils.isEmpty(mText)) {
            StringBuilder sb = new StringBuilder();
            sb.append(mText);
            // 描边
            canvas.drawText(sb.toString(), contentAreaStartX + mNormalOffsetX, baseLineY, paint.getStrokePaint());
            // 填充色
            canvas.drawText(sb.toString(), contentAreaStartX + mNormalOffsetX, baseLineY, paint);
        }
    }

    public boolean drawMarqueeLRC(Canvas canvas, int contentAreaStartX, int baseLineY, long startTime, RenderPaint20 paint, int paramWidth, float speed) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[914] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, startTime, paint, paramWidth, speed}, this, 74513);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        // left is only the normal offset here. The scrolling x is measured from 0 and does not add
        // contentAreaStartX, while the fitting case does add it.
        int left = mNormalOffsetX;
        float textWidth = paint.measureText(mText);
        if (textWidth > paramWidth) {
            // The scroll period is (textWidth + paramWidth) / speed, and (paramWidth - left) /
            // speed shifts the phase so the text sits at x = left when startTime equals
            // mStartTime. With paramWidth 400, left 0, speed 0.1 and width 600, the period is
            // 10000 and at elapsed 0 the offset is 4000, so x = 400 - 400 = 0. At elapsed 5999, x
            // is about -600, fully off to the left. At 6000 the offset wraps to 0 and the text
            // re-enters at x = 400.
            long offSetTime = (startTime - mStartTime + (long) ((paramWidth - left) / speed)) % (long) ((textWidth + paramWidth) / speed);
            // 填充色 从右到左流动
            canvas.drawText(mText, paramWidth - offSetTime * speed, baseLineY, paint);
        } else {
            // 填充色
            canvas.drawText(mText, contentAreaStartX + left, baseLineY, paint);
        }
        return true;
    }

    public void setForceAlpha(boolean forceAlpha) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[914] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(forceAlpha, this, 74518);
            if(proxyResult.isSupported) {
                return ;
            }
        }
        this.forceAlpha = forceAlpha;
    }
    private void drawQRCTextInner(Canvas canvas, int contentAreaStartX, int baseLineY, long time, RenderPaint20 paint, RenderPaint20 highlightFillPaint, RenderPaint20 highlightPaint, int index, String text) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[915] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, time, paint, highlightFillPaint, highlightPaint, index, text}, this, 74525);
            if(proxyResult.isSupported) {
                return ;
            }
        }
        // contentAreaStartX is already the line's left edge including its offset. Each part is
        // placed by the character's cached xOffset from getHighlightIndex, so that call must run
        // first with the same text.
        CharacterUI20 character = mCharacterUIs.get(index);
        String characterText = character.mText;
        // If the previous character's end lies outside the text, wordOfAll stays the whole text
        // and the whole line gets drawn in the fill paint.
        String wordOfAll = text;
        if (index > 0) {
            CharacterUI20 preCharacter = mCharacterUIs.get(index - 1);
            if (text.length() >= preCharacter.mEnd && preCharacter.mEnd >= 0) {
                wordOfAll = text.substring(0, preCharacter.mEnd);
            }
            if (!TextUtils.isEmpty(wordOfAll)) {
                // With forceAlpha only the finished prefix is drawn; otherwise the current
                // character is appended, so it sits in the fill colour under the shader pass
                // below.
                if (forceAlpha) {
                    canvas.drawText(wordOfAll, contentAreaStartX, baseLineY, highlightFillPaint);
                } else {
                    canvas.drawText(wordOfAll + characterText, contentAreaStartX, baseLineY, highlightFillPaint);
                }
            }
        } else {
            // The first character has no finished prefix, so only the character itself may get the
            // fill pass.
            if (!TextUtils.isEmpty(characterText) && !forceAlpha) {
                canvas.drawText(characterText, contentAreaStartX, baseLineY, highlightFillPaint);
            }
        }

        // Progress is the elapsed share of the character's duration, clamped to [0, 1]. Both stops
        // sit at that share, giving a hard edge: progress 0.25 paints the left quarter of the
        // glyphs in the fill colour and the rest in the normal colour. The shader spans exactly
        // this character's measured width at its offset.
        final float wordWidth = highlightPaint.measureText(characterText);
        if (wordWidth > 0) {// 字符宽度为0时不绘制
            float progress = clamp((float) (time - character.mStartTime), character.mDuration, 0.0f, 1.0f);
            int[] colors = new int[]{
                    highlightFillPaint.getColor(), paint.getColor()
            };
            float[] positions = new float[]{
                    progress, progress
            };
            highlightPaint.setShader(new LinearGradient(contentAreaStartX + character.xOffset, baseLineY, contentAreaStartX + character.xOffset + wordWidth, baseLineY, colors, positions, Shader.TileMode.CLAMP));
            canvas.drawText(characterText, contentAreaStartX + character.xOffset, baseLineY, highlightPaint);
            highlightPaint.setShader(null);
        }

        // Everything from the next character's start onward is drawn in one call with the normal
        // paint at that character's offset, instead of one call per character.
        if (index < mCharacterUIs.size() - 1) {
            CharacterUI20 post = mCharacterUIs.get(index + 1);
            if (mText.length() > post.mStart && post.mStart >= 0) {
                canvas.drawText(mText.substring(post.mStart), contentAreaStartX + post.xOffset, baseLineY, paint);
            }
        }
    }

    private void drawGradientQRCTextInner(Canvas canvas, int contentAreaStartX, int baseLineY, long time, RenderPaint20 paint, RenderPaint20 highlightFillPaint, RenderPaint20 highlightPaint, int index, String text, @ColorInt @NonNull int[] gradientColors, @Nullable float[] gradientPositions) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[915] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, time, paint, highlightFillPaint, highlightPaint, index, text, gradientColors, gradientPositions}, this, 74527);
            if(proxyResult.isSupported) {
                return ;
            }
        }
        // Unlike drawQRCTextInner, this helper draws the stroke of the whole text itself rather
        // than leaving it to the caller.
        if (paint.isEnableStroke()) {
            canvas.drawText(text, contentAreaStartX, baseLineY, paint.getStrokePaint());
        }

        // Positions along the line are worked out as shares of the full text width measured with
        // the fill paint.
        float totalWidth = highlightFillPaint.measureText(text);
        CharacterUI20 character = mCharacterUIs.get(index);
        String characterText = character.mText;
        float progressEndX = 0;
        float progressStartX = 0;
        String wordOfAll = text;
        if (index > 0) {
            CharacterUI20 preCharacter = mCharacterUIs.get(index - 1);
            if (text.length() >= preCharacter.mEnd && preCharacter.mEnd >= 0) {
                wordOfAll = text.substring(0, preCharacter.mEnd);
            }
        } else {
            // The first character has no finished prefix, so only its own text is drawn in the
            // gradient pass.
            wordOfAll = "";

        }
        if (!TextUtils.isEmpty(wordOfAll)) {
            progressEndX = highlightFillPaint.measureText(wordOfAll);
            progressStartX = progressEndX;
        }
        // progressEndX ends at the highlight boundary (prefix width plus the sung part of the
        // current character), and progressStartX ends at the current character's right edge.
        // wordOfAll gains the character text only when that text has width.
        final float wordWidth = highlightPaint.measureText(characterText);
        if (wordWidth > 0) {
            float progress = clamp((float) (time - character.mStartTime), character.mDuration, 0.0f, 1.0f);
            progressEndX += wordWidth * progress;
            progressStartX += wordWidth;
            wordOfAll += characterText;
        }
        if (!TextUtils.isEmpty(wordOfAll)) {
            // normalizeStartX is the boundary as a share of the full line, and normalizeEndX is
            // the share covered by the span drawn here. A prefix of 100, a character of 50,
            // progress 0.4 and a total of 500 give 120/500 = 0.24 and 150/500 = 0.3.
            float normalizeStartX = progressEndX / totalWidth;
            float normalizeEndX = progressStartX/ totalWidth;
            int[] styleColors;
            float[] stylePositions;
            // Given positions are padded with stops at 0 and 1 that repeat the end colours, so the
            // lookup below has a stop at 0: colours [A, B] at [0.2, 0.8] become [A, A, B, B] at
            // [0, 0.2, 0.8, 1]. Colours and positions are read index by index, so both arrays need
            // the same length.
            if (gradientPositions != null && gradientPositions.length > 0) {
                boolean add0 = false;
                boolean add1 = false;
                int addCount = 0;
                if (gradientPositions[0] != 0) {
                    add0 = true;
                    addCount++;
                }
                if (gradientPositions[gradientPositions.length - 1] != 1) {
                    add1 = true;
                    addCount++;
                }
                int newSize = gradientPositions.length + addCount;
                styleColors = new int[newSize];
                stylePositions = new float[gradientPositions.length + addCount];
                for (int i = 0; i < newSize; i++) {
                    if (i == 0 && add0) {
                        styleColors[i] = gradientColors[0];
                        stylePositions[i] = 0;
                    } else if ((i == newSize - 1) && add1) {
                        styleColors[i] = gradientColors[gradientColors.length - 1];
                        stylePositions[i] = 1;
                    } else {
                        if (add0) {
                            styleColors[i] = gradientColors[i - 1];
                            stylePositions[i] = gradientPositions[i - 1];
                        } else {
                            styleColors[i] = gradientColors[i];
                            stylePositions[i] = gradientPositions[i];
                        }
                    }
                }
            } else {
                // Without positions the colours are spaced evenly, so three colours sit at 0, 0.5
                // and 1.
                stylePositions = new float[gradientColors.length];
                for (int i = 0; i < gradientColors.length; i++) {
                    stylePositions[i] = 1.0f / (gradientColors.length - 1) * i;
                }
                styleColors = gradientColors;
            }

            // 找到这次播放到 这个字的时间 在 二分位置中的第几个
            int findIndex = -1;
            // findIndex becomes the last stop whose position does not exceed the boundary share,
            // with positions taken as ascending; with stops [0, 0.5, 1] and share 0.3 it is 0.
            for (int i = 0; i < stylePositions.length; i++) {
                if (normalizeStartX < stylePositions[i]) {
                    break;
                } else {
                    findIndex = i;
                }
            }

            int[] adjustColors;
            float[] adjustPositions;
            // When the boundary lies between two stops, the stops before it are kept, the style
            // colour blended at the boundary is added, and the normal paint colour follows at the
            // same position for a hard edge. Positions are divided by normalizeEndX because the
            // shader spans only the prefix and current character, not the whole line. With stops
            // [0, 0.5, 1], share 0.3 and normalizeEndX 0.4, r = 0.6 and the stops become style[0]
            // at 0, the blend at 0.75 and the normal colour at 0.75.
            if (findIndex >= 0 && findIndex < stylePositions.length - 1) {
                // 重合处的颜色要做插值
                int startColor = styleColors[findIndex];
                int endColor = styleColors[findIndex + 1];
                float r = (normalizeStartX - stylePositions[findIndex]) / (stylePositions[findIndex + 1] - stylePositions[findIndex]);
                int overlapColor = interpolateColor(startColor, endColor, r);
                adjustColors = new int[3 + findIndex];
                adjustPositions = new float[3 + findIndex];
                for (int i = 0; i < findIndex + 1; i++) {
                    adjustColors[i] = styleColors[i];
                    adjustPositions[i] = stylePositions[i] / normalizeEndX; // 位置计算
                }
                adjustColors[2 + findIndex] = paint.getColor();
                adjustPositions[2 + findIndex] = normalizeStartX / normalizeEndX;// 位置计算
                adjustColors[1 + findIndex] = overlapColor;
                adjustPositions[1 + findIndex] = normalizeStartX / normalizeEndX;// 位置计算
            } else if (findIndex == stylePositions.length - 1) {
                adjustColors = styleColors;
                adjustPositions = stylePositions;
            } else {
                // The remaining case is a three-stop ramp from the first colour to a blend at the
                // boundary, then the normal colour, with positions left unscaled; the stop counts
                // are logged.
                int overlapColor = interpolateColor(gradientColors[0], gradientColors[gradientColors.length - 1], normalizeStartX);
                adjustColors = new int[3];
                adjustPositions = new float[3];
                adjustColors[0] = gradientColors[0];
                adjustPositions[0] = 0;
                adjustColors[2] = paint.getColor();
                adjustPositions[2] = normalizeStartX;
                adjustColors[1] = overlapColor;
                adjustPositions[1] = normalizeStartX;
                LyricLog.info(TAG, "[drawGradientQRC20] findIndex=" + findIndex + ", adjustColors.length=" + styleColors.length + ", adjustPositions.length=" + stylePositions.length);
            }
            // The shader runs from the line start to the current character's right edge, which is
            // the span the rescaled positions refer to.
            highlightFillPaint.setShader(new LinearGradient(contentAreaStartX, baseLineY, contentAreaStartX + progressStartX, baseLineY, adjustColors, adjustPositions, Shader.TileMode.CLAMP));
            canvas.drawText(wordOfAll, contentAreaStartX, baseLineY, highlightFillPaint);
            highlightFillPaint.setShader(null);
        }

        // The unsung remainder is drawn with the normal paint at the next character's offset, as
        // in drawQRCTextInner.
        if (index < mCharacterUIs.size() - 1) {
            CharacterUI20 post = mCharacterUIs.get(index + 1);
            if (mText.length() > post.mStart && post.mStart >= 0) {
                canvas.drawText(mText.substring(post.mStart), contentAreaStartX + post.xOffset, baseLineY, paint);
            }
        }
    }

    public boolean drawQRC20(Canvas canvas, int contentAreaStartX, int baseLineY, long time, RenderPaint20 paint, RenderPaint20 highlightFillPaint, RenderPaint20 highlightPaint) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[914] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, time, paint, highlightFillPaint, highlightPaint}, this, 74519);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        // Follows the same steps as drawQRCTextInner written inline, except that the stroke is
        // drawn only when enabled and every x is taken from left, which uses the highlight offset.
        int left = contentAreaStartX + mHighLightOffsetX;
        String text = mText;
        if (mCharacterUIs != null) {
            int findIndex = getHighlightIndex(time, highlightFillPaint, text, -1);
            if (findIndex < 0) {
                // The fallback goes through drawLRC20 with the highlight flag set, so the
                // whole-line text lands at the same offset as the per-character path.
                if (getStartTime() <= time && mDuration > 0) {
                    drawLRC20(canvas, contentAreaStartX, baseLineY, highlightFillPaint, true);
                } else {
                    drawLRC20(canvas, contentAreaStartX, baseLineY, paint, true);
                }
                return true;
            }
            if (paint.isEnableStroke()) {
                canvas.drawText(mText, left, baseLineY, paint.getStrokePaint());
            }
            CharacterUI20 character = mCharacterUIs.get(findIndex);
            String characterText = character.mText;
            String wordOfAll = text;
            if (findIndex > 0) {
                CharacterUI20 preCharacter = mCharacterUIs.get(findIndex - 1);
                if (text.length() >= preCharacter.mEnd && preCharacter.mEnd >= 0) {
                    wordOfAll = text.substring(0, preCharacter.mEnd);
                }
                if (!TextUtils.isEmpty(wordOfAll)) {
                    if (forceAlpha) {
                        canvas.drawText(wordOfAll, left, baseLineY, highlightFillPaint);
                    } else {
                        canvas.drawText(wordOfAll + characterText, left, baseLineY, highlightFillPaint);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(characterText) && !forceAlpha) {
                    canvas.drawText(characterText, left, baseLineY, highlightFillPaint);
                }
            }

            final float wordWidth = highlightPaint.measureText(characterText);
            if (wordWidth > 0) {
                float progress = clamp((float) (time - character.mStartTime), character.mDuration, 0.0f, 1.0f);
                int[] colors = new int[]{
                        highlightFillPaint.getColor(), paint.getColor()
                };
                float[] positions = new float[]{
                        progress, progress
                };
                highlightPaint.setShader(new LinearGradient(left + character.xOffset, baseLineY, left + character.xOffset + wordWidth, baseLineY, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawText(characterText, left + character.xOffset, baseLineY, highlightPaint);
                highlightPaint.setShader(null);
            }

            if (findIndex < mCharacterUIs.size() - 1) {
                CharacterUI20 post = mCharacterUIs.get(findIndex + 1);
                if (mText.length() > post.mStart && post.mStart >= 0) {
                    canvas.drawText(mText.substring(post.mStart), left + post.xOffset, baseLineY, paint);
                }
            }
        }
        return true;
    }

    public boolean drawQRC30(Canvas canvas, LyricGenerateUIParams param, int contentAreaStartX, int baseLineY, long time, RenderPaint20 paint, RenderPaint20 highlightFillPaint, RenderPaint20 highlightPaint) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[915] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, param, contentAreaStartX, baseLineY, time, paint, highlightFillPaint, highlightPaint}, this, 74524);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        int left = contentAreaStartX + mHighLightOffsetX;
        String text = mText;
        // The normal suffix is swapped for the highlight suffix first, so character offsets are
        // measured on the substituted text, while character slices still come from mText.
        if (text.contains(param.normalSuffix)) {
            text = mText.replace(param.normalSuffix, param.highlightSuffix);
        }
        if (mCharacterUIs != null) {
            int findIndex = getHighlightIndex(time, highlightFillPaint, text, -1);
            if (findIndex < 0) {
                if (getStartTime() <= time && mDuration > 0) {
                    // The fallback passes the same paint in both the main and auxiliary slots, so
                    // suffix lines and plain lines get the same colours.
                    drawLRC30(canvas, param, contentAreaStartX, baseLineY, highlightFillPaint, highlightFillPaint, true);
                } else {
                    drawLRC30(canvas, param, contentAreaStartX, baseLineY, paint, paint, true);
                }
                return true;
            }
            if (paint.isEnableStroke()) {
                canvas.drawText(text, left, baseLineY, paint.getStrokePaint());
            }
            drawQRCTextInner(canvas, left, baseLineY, time, paint, highlightFillPaint, highlightPaint, findIndex, text);
        }
        return true;
    }

    public boolean drawGradientQRC20(Canvas canvas, int contentAreaStartX, int baseLineY, long time, RenderPaint20 paint, RenderPaint20 highlightFillPaint, RenderPaint20 highlightPaint, @ColorInt @NonNull int[] gradientColors, @Nullable float[] gradientPositions) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[914] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, time, paint, highlightFillPaint, highlightPaint, gradientColors, gradientPositions}, this, 74520);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        int left = contentAreaStartX + mHighLightOffsetX;
        String text = mText;
        if (mCharacterUIs != null) {
            int findIndex = getHighlightIndex(time, highlightFillPaint, text, -1);
            if (findIndex < 0) {
                // The fallback draws the whole line with the gradient, using the fill paint once
                // the line has started and has a positive length.
                if (getStartTime() <= time && mDuration > 0) {
                    drawGradientLRC20(canvas, contentAreaStartX, baseLineY, highlightFillPaint, true, gradientColors, gradientPositions);
                } else {
                    drawGradientLRC20(canvas, contentAreaStartX, baseLineY, paint, true, gradientColors, gradientPositions);
                }
                return true;
            }
            // left includes the highlight offset; the helper draws the stroke itself.
            drawGradientQRCTextInner(canvas, left, baseLineY, time, paint, highlightFillPaint, highlightPaint, findIndex, text, gradientColors, gradientPositions);
        }
        return true;
    }

    public boolean drawGradientQRC30(Canvas canvas, LyricGenerateUIParams param, int contentAreaStartX, int baseLineY, long time, RenderPaint20 paint, RenderPaint20 highlightFillPaint, RenderPaint20 highlightPaint, @ColorInt @NonNull int[] gradientColors, @Nullable float[] gradientPositions) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[915] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, param, contentAreaStartX, baseLineY, time, paint, highlightFillPaint, highlightPaint, gradientColors, gradientPositions}, this, 74526);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        int left = contentAreaStartX + mHighLightOffsetX;
        String text = mText;
        // The suffix is replaced as in drawQRC30, so the offsets match the text the helper draws.
        if (text.contains(param.normalSuffix)) {
            text = mText.replace(param.normalSuffix, param.highlightSuffix);
        }
        if (mCharacterUIs != null) {
            int findIndex = getHighlightIndex(time, highlightFillPaint, text, -1);
            if (findIndex < 0) {
                if (getStartTime() <= time && mDuration > 0) {
                    drawGradientLRC30(canvas, param, contentAreaStartX, baseLineY, highlightFillPaint, highlightFillPaint, true, gradientColors, gradientPositions);
                } else {
                    drawGradientLRC30(canvas, param, contentAreaStartX, baseLineY, paint, paint, true, gradientColors, gradientPositions);
                }
                return true;
            }
            drawGradientQRCTextInner(canvas, left, baseLineY, time, paint, highlightFillPaint, highlightPaint, findIndex, text, gradientColors, gradientPositions);
        }
        return true;
    }

    public boolean drawMarqueeQRC20(Canvas canvas, int contentAreaStartX, int baseLineY, long time, RenderPaint20 paint, RenderPaint20 highlightFillPaint, RenderPaint20 highlightPaint, int paramWidth) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[915] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, time, paint, highlightFillPaint, highlightPaint, paramWidth}, this, 74522);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        int left = contentAreaStartX + mNormalOffsetX;
        String text = mText;

        // The text overflows when it is wider than paramWidth. isMeasureText is set only when it
        // overflows and the stored scroll already brings its end into view (mScrollLen +
        // paramWidth greater than the width); in that case the scroll stays frozen for this frame.
        float allTextWidth = highlightFillPaint.measureText(text);
        // 文字宽度超出显示宽度
        boolean isTextOverflow = false;
        boolean isMeasureText = false;
        if (paramWidth < allTextWidth) {
            isTextOverflow = true;
            isMeasureText = true;
            if (mScrollLen + paramWidth <= allTextWidth) {
                isMeasureText = false;
            }
        }
        if (mCharacterUIs != null) {
            int findIndex = getHighlightIndex(time, highlightFillPaint, text, -1);
            if (findIndex < 0) {
                if (getStartTime() <= time && mDuration > 0) {
                    drawLRC20(canvas, contentAreaStartX, baseLineY, highlightFillPaint, true);
                } else {
                    drawLRC20(canvas, contentAreaStartX, baseLineY, paint, true);
                }
                return true;
            }
            if (paint.isEnableStroke()) {
                canvas.drawText(mText, left, baseLineY, paint.getStrokePaint());
            }
            CharacterUI20 character = mCharacterUIs.get(findIndex);
            // The current character's shader is built here but drawn after the scroll update; it
            // is shifted by mScrollLen only when the scroll is frozen.
            float wordWidth = highlightPaint.measureText(character.mText);
            float progressWidth = 0;
            int[] colors = null;
            float[] positions = null;
            if (wordWidth > 0) {
                float progress = clamp((float) (time - character.mStartTime), character.mDuration, 0.0f, 1.0f);
                colors = new int[]{
                        highlightFillPaint.getColor(), paint.getColor()
                };
                positions = new float[]{
                        progress, progress
                };
                progressWidth = wordWidth * progress;
                float scrollLen = isMeasureText ? mScrollLen : 0;
                highlightPaint.setShader(new LinearGradient(left + character.xOffset - scrollLen, baseLineY, left + character.xOffset + wordWidth - scrollLen, baseLineY, colors, positions, Shader.TileMode.CLAMP));
            }
            String wordOfAll = text;
            if (findIndex > 0) {
                CharacterUI20 preCharacter = mCharacterUIs.get(findIndex - 1);
                if (text.length() >= preCharacter.mEnd && preCharacter.mEnd >= 0) {
                    wordOfAll = text.substring(0, preCharacter.mEnd);
                }

                // While not frozen, the scroll is recomputed from scratch as the width of mText
                // from index 2 to the previous character's end, measured with the fill paint.
                if (text.length() >= preCharacter.mEnd && preCharacter.mEnd > 2) {
                    if (!isMeasureText) {
                        mScrollLen = highlightFillPaint.measureText(mText.substring(2, preCharacter.mEnd));
                    }
                }

                // progressWidth then advances the scroll by the sung part of the current
                // character, and text that fits resets it to 0. The first character leaves
                // mScrollLen as it was.
                if (isTextOverflow) {
                    if (mScrollLen > 0 && !isMeasureText) {
                        mScrollLen += progressWidth;
                    }
                } else {
                    mScrollLen = 0;
                }
                // The prefix, current-character and remainder draws subtract the updated
                // mScrollLen, so the text moves left as singing advances.
                if (!TextUtils.isEmpty(wordOfAll)) {
                    if (forceAlpha) {
                        canvas.drawText(wordOfAll, left - mScrollLen, baseLineY, highlightFillPaint);
                    } else {
                        canvas.drawText(wordOfAll + character.mText, left - mScrollLen, baseLineY, highlightFillPaint);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(character.mText) && !forceAlpha) {
                    canvas.drawText(character.mText, left - mScrollLen, baseLineY, highlightFillPaint);
                }
            }

            if (wordWidth > 0) {
                canvas.drawText(character.mText, left + character.xOffset - mScrollLen, baseLineY, highlightPaint);
                highlightPaint.setShader(null);
            }

            if (findIndex < mCharacterUIs.size() - 1) {
                CharacterUI20 post = mCharacterUIs.get(findIndex + 1);
                if (mText.length() > post.mStart && post.mStart >= 0) {
                    canvas.drawText(mText.substring(post.mStart), left + post.xOffset - mScrollLen, baseLineY, paint);
                }
            }
        }
        return true;
    }

    public boolean drawMarqueeQRCHeader(Canvas canvas, int contentAreaStartX, int baseLineY, long time, RenderPaint20 paint, int paramWidth) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[915] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, contentAreaStartX, baseLineY, time, paint, paramWidth}, this, 74523);
            if(proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (isTextInvalid(mText)) {
            return true;
        }
        int left = contentAreaStartX + mNormalOffsetX;

        String text = mText;
        boolean isMeasureText = false;
        // Scrolling applies only when the text, measured with this paint, is wider than
        // paramWidth.
        if (paramWidth < paint.measureText(text)) {
            isMeasureText = true;
        }

        if (mCharacterUIs != null) {

            float wordWidth = 0;
            int findIndex = -1;
            // Uses the same selection rule as getHighlightIndex: index 0 before the first
            // character starts, otherwise the first character whose span contains time or whose
            // next character has not yet started. It reads character.mText without filling it, so
            // an empty text leaves wordWidth at 0.
            for (int charIndex = 0; charIndex < mCharacterUIs.size(); charIndex++) {
                CharacterUI20 character = mCharacterUIs.get(charIndex);
                if (findIndex < 0) {
                    CharacterUI20 post = null;
                    if (charIndex < mCharacterUIs.size() - 1) {
                        post = mCharacterUIs.get(charIndex + 1);
                    }
                    if (charIndex == 0 && character.mStartTime > time) {
                        findIndex = 0;
                    } else if ((character.mStartTime <= time && (character.mStartTime + character.mDuration >= time)) || (post != null && post.mStartTime > time)) {
                        findIndex = charIndex;
                    }

                    if (findIndex == charIndex) {
                        // wordWidth becomes the sung part of the chosen character's width; 40 px
                        // at progress 0.5 gives 20.
                        float progress = clamp((float) (time - character.mStartTime), character.mDuration, 0.0f, 1.0f);
                        if (!TextUtils.isEmpty(character.mText)) {
                            wordWidth = paint.measureText(character.mText);
                            wordWidth *= progress;
                        }
                    }
                }
            }

            if (paint.isEnableStroke()) {
                canvas.drawText(mText, left, baseLineY, paint.getStrokePaint());
            }

            float wordOfAll = 0;
            // The prefix width is measured from index 2 to the previous character's end, or to the
            // end of the text when that end lies beyond it.
            if (findIndex > 0) {
                try {
                    if (text.length() >= mCharacterUIs.get(findIndex - 1).mEnd) {
                        if (mCharacterUIs.get(findIndex - 1).mEnd > 2) {
                            wordOfAll = paint.measureText(mText.substring(2, mCharacterUIs.get(findIndex - 1).mEnd));
                        }
                    } else if (mText.length() > 2) {
                        wordOfAll = paint.measureText(mText.substring(2));
                    }

                } catch (Exception e) {
                    // 测量失败时不偏移
                }
            }

            float moveLen = 0;
            // The line moves left by the prefix plus the sung part, so a prefix of 120 and a sung
            // part of 20 draw at left - 140. With no prefix, the current character's progress is
            // ignored and the line stays in place.
            if (isMeasureText) {
                if (wordOfAll > 0) {
                    moveLen = wordOfAll + wordWidth;
                } else {
                    moveLen = wordOfAll;
                }
            }
            canvas.drawText(mText, left - moveLen, baseLineY, paint);
        }
        return true;
    }

    private void drawText(Canvas canvas, String text, float x, float y, RenderPaint20 paint) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[916] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, text, x, y, paint}, this, 74530);
            if(proxyResult.isSupported) {
                return ;
            }
        }
        // 描边
        if (paint.isEnableStroke()) {
            canvas.drawText(text, x, y, paint.getStrokePaint());
        }
        // 填充色
        canvas.drawText(text, x, y, paint);
    }

    private void drawTextWithoutPlaceholder(Canvas canvas, LyricGenerateUIParams param, String text, float contentAreaStartX, float baseLineY, RenderPaint20 auxiliaryPaint, boolean isHighLight) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[916] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, param, text, contentAreaStartX, baseLineY, auxiliaryPaint, isHighLight}, this, 74529);
            if(proxyResult.isSupported) {
                return ;
            }
        }
        // 按占位符拆分，逐段绘制并在占位处留出间距
        String tempOrg = text.replace(param.normalSuffix, "\uFFFC");
        // Each suffix becomes U+FFFC and the text is split on it, as is any U+FFFC already in the
        // text. String.split drops trailing empty pieces, so a suffix at the end adds no gap,
        // while a leading or doubled suffix yields empty pieces that each add a gap. With suffix
        // P, "xPy" draws x, advances by its width plus one gap, then draws y, and "Pxy" adds a gap
        // before xy.
        String [] tempSubText = tempOrg.split("\uFFFC");
        // x is accumulated from the start, advancing by each drawn piece's measured width.
        float textWidthDraw = contentAreaStartX;
        for (int i = 0; i < tempSubText.length; i++) {
            if (!tempSubText[i].isEmpty()) {
                String word = tempSubText[i];
                // 描边
                if (auxiliaryPaint.isEnableStroke()) {
                    canvas.drawText(word, textWidthDraw, baseLineY, auxiliaryPaint.getStrokePaint());
                }
                // 填充色
                canvas.drawText(word, textWidthDraw, baseLineY, auxiliaryPaint);
                textWidthDraw += auxiliaryPaint.measureText(word);
                // No gap follows the last piece, so the line ends flush with its final text.
                if (i != tempSubText.length - 1) {
                    if (isHighLight) {
                        textWidthDraw += param.highlightWidth;
                    } else {
                        textWidthDraw += param.normalWidth;
                    }
                }
            } else {
                    // An empty piece stands for a suffix with no text before it, so it only adds a
                    // gap.
                    if (isHighLight) {
                        textWidthDraw+= param.highlightWidth;
                    } else {
                        textWidthDraw += param.normalWidth;
                    }
            }
        }
    }
    // 找出当前高亮的字的下标，并补全各字的x偏移和文字
    private int getHighlightIndex(long time, RenderPaint20 highlightFillPaint, String text, int findIndex) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[915] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{time, highlightFillPaint, text, findIndex}, this, 74528);
            if(proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // Callers pass -1 for findIndex; a non-negative value skips the search and is returned as
        // given after the offsets are filled.
        if (mCharacterUIs == null) return -1;
        for (int charIndex = 0; charIndex < mCharacterUIs.size(); charIndex++) {
            CharacterUI20 character = mCharacterUIs.get(charIndex);

            // A negative xOffset marks a character not yet laid out. Its offset becomes the width
            // of text up to the previous character's end, measured with highlightFillPaint, or the
            // full text width when that end lies beyond text. Once set, the offset is reused on
            // later frames, so it reflects the text and paint of the first call.
            if (character.xOffset < 0) {
                if (charIndex != 0 && text.length() >= mCharacterUIs.get(charIndex - 1).mEnd) {
                    character.xOffset = highlightFillPaint.measureText(text.substring(0, mCharacterUIs.get(charIndex - 1).mEnd));
                } else if (charIndex == 0) {
                    character.xOffset = 0;
                } else {
                    character.xOffset = highlightFillPaint.measureText(text);
                }
                // The character's text is sliced from mText, not from text, and clipped when mEnd
                // or mStart run past the end; when isValid reports false the character gets the
                // whole line.
                if (character.isValid()) {
                    if (mText.length() >= character.mEnd) {
                        character.mText = mText.substring(character.mStart, character.mEnd);
                    } else if (mText.length() > character.mStart) {
                        character.mText = mText.substring(character.mStart);
                    } else {
                        character.mText = "";
                    }
                } else {
                    character.mText = mText;
                }
            }

            // The loop keeps going after a match so every character still gets its offset, and
            // only the first match is kept. With A at 0–500 and B at 600–900, time 550 picks A
            // because B has not started, time 700 picks B, and time 1000 gives -1 because no span
            // contains it and no later character is still waiting.
            if (findIndex < 0) {
                CharacterUI20 post = null;
                if (charIndex < mCharacterUIs.size() - 1) {
                    post = mCharacterUIs.get(charIndex + 1);
                }
                // Before the first character starts, that character is current; its progress then
                // clamps to 0, so nothing is highlighted yet.
                if (charIndex == 0 && character.mStartTime > time) {
                    findIndex = 0;
                } else if ((character.mStartTime <= time && (character.mStartTime + character.mDuration >= time)) || (post != null && post.mStartTime > time)) {
                    findIndex = charIndex;
                }
            }
        }
        return findIndex;
    }

}
