/*
 * Holds one lyric line's text with its timed characters and draws it on a Canvas, either whole or
 * as a karaoke highlight. getStartTime and getEndTime take the line's time span from the first and
 * last character. drawSentence paints the full text, while drawHighlight splits it around one
 * character into a prefix, a gradient-filled current segment and a plain tail. Both draw methods
 * can put a black outline under the text, using one stroke Paint that obtainStrokePaint builds
 * lazily and keeps for the instance.
 */
package com.bribetro.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class SentenceUI {
    public final String text;
    /**
     * Read by position: the first and last entries give the line's times, and in drawHighlight the
     * entries around charIndex give the substring bounds into text.
     */
    public final ArrayList<Character> characters;
    private boolean prefixHidden = false;//为true时前缀不附带当前高亮字
    private Paint strokePaint;
    /**
     * Added to paddingLeft to give the x of the text: drawSentence uses leftOffset for unselected
     * lines and rightOffset for selected ones, and drawHighlight always uses rightOffset.
     */
    private final int leftOffset;
    private final int rightOffset;

    public SentenceUI(String text, int leftOffset, int rightOffset, ArrayList<Character> characters) {
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.text = text;
        this.characters = characters;
    }


    /**
     * Builds the outline Paint on the first call only, copying text size, typeface, flags and
     * alpha from that call's paint so the outline matches the glyphs; later calls return the same
     * Paint whatever paint they pass.
     */
    private Paint obtainStrokePaint(Paint paint) {
        byte[] switches7 = SwordSwitches.switches7;
        // When this switch bit is set and SwordProxy reports the call as supported, the proxy's
        // result replaces the body; the same guard recurs in the methods below.
        if (switches7 != null && (switches7[639] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(paint, this, 72315);
            if (proxyResult.isSupported) {
                return (Paint) proxyResult.result;
            }
        }
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setTextSize(paint.getTextSize());
            strokePaint.setTypeface(paint.getTypeface());
            strokePaint.setFlags(paint.getFlags());
            strokePaint.setAlpha(paint.getAlpha());
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStrokeWidth(1);
        }
        return strokePaint;
    }

    public long getEndTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[641] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 72330);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // End time is the last character's startTime plus its duration, so a last character at
        // 1200 lasting 300 gives 1500; null or empty characters give 0, as in getStartTime.
        if (characters != null && characters.size() > 0) {
            Character character = characters.get(characters.size() - 1);
            return character.startTime + character.duration;
        }
        return 0L;
    }

    public String getText() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[640] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 72326);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return text;
    }

    public long getStartTime() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[640] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 72327);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        if (characters != null && characters.size() > 0) {
            return characters.get(0).startTime;
        }
        return 0L;
    }

    public void drawSentence(Canvas canvas, int paddingLeft, int baseline, Paint paint, boolean isSelect, boolean enableStroke) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[632] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, paddingLeft, baseline, paint, isSelect, enableStroke}, this, 72261);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // With paddingLeft 20, leftOffset 0 and rightOffset 8, a selected line starts at x 28 and
        // an unselected one at x 20; the outline is drawn before the fill so the fill stays on
        // top.
        int offset = paddingLeft + (isSelect ? rightOffset : leftOffset);
        if (enableStroke) {
            canvas.drawText(text, offset, baseline, obtainStrokePaint(paint));
        }
        canvas.drawText(text, offset, baseline, paint);
    }

    /**
     * 渲染卡拉OK高亮字符索引为charIndex的可见部分
     *
     * @param canvas         画布
     * @param paddingLeft    左边距
     * @param baseline       基线
     * @param paint          普通状态文本画笔
     * @param lightPrefixer  卡拉OK高亮部分准备画笔，用来绘制前缀
     * @param lightDrawer    卡拉OK高亮部分渲染的画笔
     * @param charIndex      开始高亮的字符索引
     * @param shaderWidth    高亮渐变的宽度
     * @param shaderStartX   高亮渐变的起始坐标
     * @param shaderColors   高亮渐变颜色
     * @param shaderOffsets  高亮渐变偏移量，取值范围[0,1]
     * @param enableStroke   是否需要描边
     */
    public void drawHighlight(Canvas canvas, int paddingLeft, int baseline, Paint paint, Paint lightPrefixer, Paint lightDrawer, int charIndex,
                              float shaderWidth, float shaderStartX, int[] shaderColors, float[] shaderOffsets, boolean enableStroke) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[633] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{canvas, paddingLeft, baseline, paint, lightPrefixer, lightDrawer, charIndex, shaderWidth, shaderStartX, shaderColors, shaderOffsets, enableStroke}, this, 72266);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // shaderStartX gets rightOffset added but not paddingLeft, and the current segment below
        // is drawn at this shifted x.
        int offset = paddingLeft + rightOffset;
        shaderStartX += rightOffset;
        // CLAMP repeats the end colors outside the band, so glyphs left of shaderStartX take the
        // first color and those past shaderStartX + shaderWidth take the last; each call replaces
        // lightDrawer's previous shader.
        lightDrawer.setShader(new LinearGradient(shaderStartX, baseline,
                shaderStartX + shaderWidth, baseline, shaderColors, shaderOffsets,
                Shader.TileMode.CLAMP));

        if (enableStroke)
            canvas.drawText(text, offset, baseline, obtainStrokePaint(paint));

        String str;
        // The current segment runs from ch.start to ch.end, or to the end of text for the last
        // character so that any trailing text is included; bounds that do not fit text fall back
        // to the whole text.
        Character ch = characters.get(charIndex);
        try {
            if (charIndex == characters.size() - 1) {
                str = text.substring(ch.start, text.length());
            } else {
                str = text.substring(ch.start, ch.end);
            }
        } catch (StringIndexOutOfBoundsException ex) {
            str = text.substring(0, text.length());
        }
        // The prefix ends at the previous character's end. With prefixHidden false the current
        // segment is appended, so lightPrefixer paints both from offset and the gradient pass
        // below draws over that segment again.
        if (charIndex > 0) {
            Character preCh = characters.get(charIndex - 1);
            String prefix;
            try {
                prefix = text.substring(0, preCh.end);
            } catch (StringIndexOutOfBoundsException ex) {
                prefix = text.substring(0, text.length());
            }
            if (prefixHidden) {
                canvas.drawText(prefix, offset, baseline, lightPrefixer);
            } else {
                canvas.drawText(prefix + str, offset, baseline, lightPrefixer);
            }
        } else {
            // Index 0 has no prefix, so lightPrefixer paints only the current segment, at the
            // gradient's x.
            canvas.drawText(str, shaderStartX, baseline, lightPrefixer);
        }
        canvas.drawText(str, shaderStartX, baseline, lightDrawer);

        // The tail, starting at the next character's start, is drawn with the plain paint just
        // right of the gradient band; the last character has no tail.
        if (charIndex < characters.size() - 1) {
            Character nextCh = characters.get(charIndex + 1);
            String post;
            try {
                post = text.substring(nextCh.start, text.length());
            } catch (StringIndexOutOfBoundsException ex) {
                post = text.substring(0, text.length());
            }
            canvas.drawText(post, shaderStartX + shaderWidth, baseline,
                    paint);
        }

    }


    /**
     * 卡拉OK模式下前缀是否只绘制到上一个字，不附带当前高亮字，用来消除重叠部分
     *
     * @param value true时前缀不附带当前高亮字
     */
    public void setPrefixHidden(boolean value) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[632] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(value, this, 72260).isSupported) {
            return;
        }
        // Read only by drawHighlight, and only when charIndex is above 0.
        prefixHidden = value;
    }

}
