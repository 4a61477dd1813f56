package com.bribetro.ui;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;
import com.bribetro.base.ExtendPreSection;
import com.bribetro.base.FooterSection;
import com.bribetro.base.LFAnimationLyricHighLightDrawCallback;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderPaint20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface {

    private static final String TAG = "LineFeedAnimationLyricView";
    
    private LFAnimationLyricExtendsDrawCallback lfAnimationLyricExtendsDrawCallback = null;
    private LFAnimationLyricHighLightDrawCallback lfAnimationLyricHighLightDrawCallback = null; 

    protected class InnerLyricView extends BaseLyricView {


        private int measuredHeight = 0;
        private int measuredWidth = 0; // view测量宽
        // 歌词生成的时候宽 = measuredWidth - horizontalPadding * 2
        private int contentWidth = 0; // 绘制歌词的内容宽度
        private int currentLine = -1; // 当前高亮行

        private int mLineFeedAnimationMode = 1;
        private boolean animationModeEnabled = true; // 是否开启动画效果
        private boolean mWrapBySmallTextSize = true; // 是否按较小字号换行
        private boolean mFontSizeChanged = false; // 字体是否改变
        private boolean mLyricUIParamsChanged = false; // 行UI参数是否改变

        private Interpolator mAnimationInterpolator = PathInterpolatorCompat.create(0.3f, 0.98f, 1f, 1f);
        private boolean mIsAnimationRunning = false;
        private int mLastPlayLine = -1;
        
        private boolean mIsShowGraphic = false;//是否展示图片
        
        private boolean mIsShowClickState = false; // 是否显示点击状态
        private long mClickStateTime = -1;
        private float mClickBgAlphaFactor = 0.1f; // 点击背景透明度因子
        private int mClickBgRoundRadiusFactor = 8; // 点击背景圆角因子

        private int mFirstDrawLineOffset = 5; // 第一句歌词的绘制偏移
        private int mLastDrawLineOffset = 5; // 最后一句歌词的绘制偏移
        private int mBottomMargin = 0; // 底部边距
        private int extendPreGlobalOffset = 0; // 歌词预加载的section偏移
        private Lyric lyric;
        private Lyric trLyric;
        // 预加载section，按对齐后的起始时间索引
        private final HashMap<Long, ExtendPreSection> mExtendPreSectionMap = new HashMap<>();
        // 尾部自定义section
        private FooterSection mFooterSection = null;
        // 正常歌词offset缓存
        private final ArrayList<Integer> mNormalSentencesOffset = new ArrayList<>(100);

        private final AtomicLong mMusicPlayTime = new AtomicLong(0);
        private boolean mScrollImmediatelyOnce = false; // onLayout后立刻更新位置
        // 生成歌词行时复用的参数
        private final LyricGenerateUIParams mLyricGenerateUIParams
                = new LyricGenerateUIParams(getContext(), hRenderPaint20, nRenderPaint20, measuredWidth);
        private final LyricGenerateUIParams mTransLyricGenerateUIParams;


        @Override
        public void seek(long timeMs) {
            byte[] switches7 = SwordSwitches.switches7;
            // When the proxy reports this call as supported, it has handled the call and the
            // method returns without running the rest. The same guard opens every method below.
            if (switches7 != null && (switches7[841] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(timeMs, this, 73930).isSupported) {
                return;
            }
            if (lyric != null) {
                // The lyric's flags value is subtracted from the seek time first. Everything
                // below, including the section check and mMusicPlayTime, works with the shifted
                // time.
                timeMs -= lyric.flags;
            }
            super.seek(timeMs);

            if (!mExtendPreSectionMap.isEmpty()) {
                // 结果取决于遍历到的最后一个起始时间是否早于当前时间
                boolean forward = false;
                // Only the final assignment survives the loop, so just one key decides whether the
                // preloaded sections are dropped.
                for (long section : mExtendPreSectionMap.keySet()) {
                    forward = section < timeMs;
                }
                if (forward) {
                    mExtendPreSectionMap.clear();
                    extendPreGlobalOffset = 0;
                    if(lfAnimationLyricExtendsDrawCallback != null){
                        // Passing nulls to the callback lets it clear whatever it drew for the
                        // dropped sections.
                        lfAnimationLyricExtendsDrawCallback.onDrawExtendPreSection(null, null, null, mMusicPlayTime.get(), isPlaying(), null);
                    }
                }
            }

            mMusicPlayTime.set(timeMs);
            // Any running line-feed animation is stopped so the jump to the new position is not
            // animated.
            stopLineFeedAnimation();
            invalidate();
        }

        public void setLineFeedAnimationMode(int mode) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(mode, this, 73927).isSupported) {
                return;
            }
            mLineFeedAnimationMode = mode;
            // Zero or a negative mode turns animation off. Turning it off also forces wrapping by
            // the larger text size.
            animationModeEnabled = mode > 0;
            if(!animationModeEnabled){
                setWrapBySmallTextSize(false);
            }
        }

        public void setHorizontalPadding(int horizontalPadding) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(horizontalPadding, this, 73926).isSupported) {
                return;
            }
            this.horizontalPadding = horizontalPadding;
        }

        public void setHorizontalGravity(int gravity) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[845] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(gravity, this, 73968).isSupported) {
                return;
            }
            this.horizontalGravity = gravity;
            requestLayout();
            invalidate();
        }

        public void setLineMargin(int lineMargin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] >> 6 & 1) > 0
                    && SwordProxy.proxyOneArg(lineMargin, this, 73943).isSupported) {
                return;
            }
            this.lineMargin = lineMargin;
            requestLayout();
            invalidate();
        }

        @Override
        public void setHColor(int color) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[841] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 73933).isSupported) {
                return;
            }
            // The paint for the current line is kept in step with the highlight color before the
            // base class applies it.
            cRenderPaint20.setColor(color);
            super.setHColor(color);
            initLFAnimationParams();
            invalidate();
        }

        @Override
        public void setHGradientColor(@ColorInt @Nullable int[] colors, @Nullable float[] positions) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[841] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{colors, positions}, this, 73934).isSupported) {
                return;
            }
            super.setHGradientColor(colors, positions);
            initLFAnimationParams();
            invalidate();
        }

        public void setHTextSize(float fontSize) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(fontSize, this, 73939).isSupported) {
                return;
            }
            // Changing the font size marks the lyric for regeneration in the next onMeasure. Line
            // breaks then change even if the width stays the same.
            hRenderPaint20.setTextSize(fontSize);
            cRenderPaint20.setTextSize(fontSize);
            nRenderPaint20QRC.setTextSize(fontSize);
            mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setHBold(boolean bold) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(bold, this, 73942).isSupported) {
                return;
            }
            isBoldH = bold;
            hRenderPaint20.setFakeBoldText(bold);
            cRenderPaint20.setFakeBoldText(bold);
            nRenderPaint20QRC.setFakeBoldText(bold);
            mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        @Override
        public void setColor(int color) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[841] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 73932).isSupported) {
                return;
            }
            super.setColor(color);
            initLFAnimationParams();
            invalidate();
        }

        public void setLFAnimationInterpolator(Interpolator interpolator) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(interpolator, this, 73938).isSupported) {
                return;
            }
            // A null interpolator is ignored and the current one is kept.
            if(interpolator != null)
                this.mAnimationInterpolator = interpolator;
        }

        /**
         * Each section's start time is snapped to the start of the sentence whose span [startTime,
         * startTime + duration) contains it, and the section is stored under that snapped time.
         * Sections that snap to the same sentence overwrite one another in the map, so the last
         * one in the list wins. A section that falls inside no sentence keeps its own start time.
         */
        public void setExtendPreSection(List<ExtendPreSection> allPreSections) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[800] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(allPreSections, this, 73606).isSupported) {
                return;
            }
            boolean needRedraw = false;
            // 清除原有预加载section
            if (!mExtendPreSectionMap.isEmpty()) {
                mExtendPreSectionMap.clear();
                needRedraw = true;
            }
            // A null list throws here. An empty list, or a call made before a lyric is set, only
            // clears the old sections.
            if (!allPreSections.isEmpty() && lyric != null) {
                // Iterating over a copy keeps the scan independent of later changes to
                // lyric.sentences.
                ArrayList<Sentence> sentences = new ArrayList<Sentence>(lyric.sentences);
                for (ExtendPreSection preSection : allPreSections) {
                    long bestMatchStartTime = preSection.startTime;//初始相等
                    long minDiff = Long.MAX_VALUE;//初始最大
                    for (Sentence sentence : sentences) {
                        long curSentenceEndTime = sentence.startTime + sentence.duration;//当前句的结束时间
                        long diff = Math.abs(sentence.startTime - preSection.startTime); //当前句的开始时间和预期时间的差值
                        // The loop stops once a sentence's distance from the target grows past the
                        // best match so far. This assumes sentences are ordered by start time. For
                        // example, with sentences at 0, 5000 and 9000 ms and a target of 6000 ms,
                        // the 5000 ms sentence matches with a difference of 1000. The 9000 ms
                        // sentence differs by 3000, so the scan breaks there.
                        if (diff > minDiff) {//如果当前句和预期的差值比最小差值大，就跳出
                            break;
                        }
                        //预期时间落在当前句的时间范围内
                        if (curSentenceEndTime > preSection.startTime
                                && sentence.startTime <= preSection.startTime) {
                            bestMatchStartTime = sentence.startTime;
                            minDiff = diff;
                        }
                    }
                    // startTime and anchorTime are both overwritten on the caller's object, so the
                    // passed-in sections are changed in place.
                    preSection.startTime = bestMatchStartTime;
                    preSection.anchorTime = bestMatchStartTime;
                    mExtendPreSectionMap.put(bestMatchStartTime, preSection);
                }
                needRedraw = true;
            }
            // Resetting the offset and the current and last-played lines forces the next layout to
            // recompute positions from scratch now that sections may have been added or removed.
            if (needRedraw) {
                extendPreGlobalOffset = 0;
                currentLine = -1;
                mLastPlayLine = -1;
                requestLayout();
                invalidate();
            }
        }

        public void setFooterSection(FooterSection footerSection) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[800] >> 1 & 1) > 0
                    && SwordProxy.proxyOneArg(footerSection, this, 73602).isSupported) {
                return;
            }
            // A redraw is needed only when a different footer instance arrives. Passing the same
            // instance still refreshes its lyricEndTime but does not reset the lines.
            boolean needRedraw = footerSection != mFooterSection;
            if (lyric != null && lyric.sentences != null && !lyric.sentences.isEmpty() && footerSection != null) {
                Sentence lastSentence = lyric.sentences.get(lyric.sentences.size() - 1);
                if (lastSentence != null) {
                    // The footer's lyricEndTime is the end of the last sentence, for example
                    // 180000 + 4000 = 184000 ms. It is left unchanged while no lyric, or only an
                    // empty one, is set.
                    footerSection.lyricEndTime = lastSentence.startTime + lastSentence.duration;
                }
            }
            mFooterSection = footerSection;
            if (needRedraw) {
                currentLine = -1;
                mLastPlayLine = -1;
                requestLayout();
                invalidate();
            }
        }

        public void setClickStateTime(long clickStateTime, boolean vibrate) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{clickStateTime, vibrate}, this, 73923).isSupported) {
                return;
            }
            // A negative time leaves the click state as it was, with no vibration. Nothing here
            // clears mIsShowClickState.
            if (clickStateTime >= 0) {
                mIsShowClickState = true;
                mClickStateTime = clickStateTime;
                if (vibrate) {
                    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Both branches vibrate for 20 ms. On API 26 and above, an amplitude
                            // of 1 is the weakest non-zero level.
                            vibrator.vibrate(VibrationEffect.createOneShot(20, 1));
                        } else {
                            vibrator.vibrate(20);
                        }
                    }
                }
            }
        }

        public void setClickBgAlphaFactor(float factor) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(factor, this, 73924).isSupported) {
                return;
            }
            mClickBgAlphaFactor = factor;
        }

        public void setClickBgRoundRadiusFactor(int factor) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[840] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(factor, this, 73925).isSupported) {
                return;
            }
            mClickBgRoundRadiusFactor = factor;
        }

        public void setFirstDrawLineOffset(int offset) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[845] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(offset, this, 73965).isSupported) {
                return;
            }
            mFirstDrawLineOffset = offset;
        }

        public void setLastDrawLineOffset(int offset) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[845] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(offset, this, 73966).isSupported) {
                return;
            }
            mLastDrawLineOffset = offset;
        }

        public void setBottomMargin(int margin) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[842] & 1) > 0 && SwordProxy.proxyOneArg(margin, this, 73937).isSupported) {
                return;
            }
            // Negative margins are clamped to 0.
            mBottomMargin = margin < 0 ? 0 : margin;
            requestLayout();
            invalidate();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[802] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, 73618).isSupported) {
                return;
            }
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Content width is the measured width minus padding on both sides. For example, 1080 -
            // 2 * 48 = 984. When the result is zero or less, no lines are generated and the
            // previous measuredHeight is reused.
            contentWidth = measuredWidth - horizontalPadding * 2;
            if (contentWidth > 0) {

                if (lyric != null && (mFontSizeChanged || lyric.needRegenerate(measuredWidth, horizontalGravity))) {
                    mLyricUIParamsChanged = true;
                    mLyricGenerateUIParams.update(hRenderPaint20, nRenderPaint20, measuredWidth);
                    mLyricGenerateUIParams.setHorizontalGravity(horizontalGravity);
                    mLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                    // 选择用于换行计算的画笔
                    RenderPaint20 wrapRenderPaint20 = hRenderPaint20.getTextSize() > nRenderPaint20.getTextSize() ?
                            (mWrapBySmallTextSize ? nRenderPaint20 : hRenderPaint20) :
                            (mWrapBySmallTextSize ? hRenderPaint20 : nRenderPaint20);
                    mLyricGenerateUIParams.setWrapPaint(wrapRenderPaint20);
                    lyric.applyUIParams(mLyricGenerateUIParams);

                    if(mIsShowGraphic){
                        lyric.generateUILinesWithGraphic(mLyricGenerateUIParams);
                    }else{
                        lyric.generateUILines(mLyricGenerateUIParams);
                    }
                }

                if (trLyric != null && (mFontSizeChanged || trLyric.needRegenerate(measuredWidth, horizontalGravity))) {
                    mLyricUIParamsChanged = true;
                    // The translation uses its own paint for both the highlight and normal roles,
                    // and it is never wrapped with graphics.
                    mTransLyricGenerateUIParams.update(trRenderPaint20, trRenderPaint20, measuredWidth);
                    mTransLyricGenerateUIParams.setHorizontalGravity(horizontalGravity);
                    mTransLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                    trLyric.generateUILines(mTransLyricGenerateUIParams);
                }

                // The offsets are cleared before calHeight. This presumably lets calHeight rebuild
                // the per-sentence cache that onLayout reads.
                mNormalSentencesOffset.clear();
                measuredHeight = calHeight();

                // 为当前句额外预留高度
                if (lyric != null && currentLine > -1 && currentLine < lyric.size()) {
                    // The current sentence gets three extra line heights per wrapped line as
                    // headroom. For example, a 2-line sentence with a 60 px line height adds 360
                    // px.
                    measuredHeight += 3 * lyric.sentences.get(currentLine).getLineCount() * hRenderPaint20.getLineHeight();
                }

                LyricLog.info(TAG, "measuredWidth = " + measuredWidth + ", measuredHeight = " + measuredHeight + ", contentWidth = " + contentWidth);
            }else {
                LyricLog.warn(TAG, "measuredWidth = " + measuredWidth + ", measuredHeight = " + measuredHeight + ", contentWidth = " + contentWidth);
                mNormalSentencesOffset.clear();
            }
            // The view is measured at exactly the computed size, ignoring the parent's height
            // spec, so the enclosing ScrollView can scroll across the whole height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }

        @Override
        public void requestLayout() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[801] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 73616).isSupported) {
                return;
            }
            super.requestLayout();
            // Any layout request invalidates the offset cache, so stale offsets are never read
            // after sizes change.
            mNormalSentencesOffset.clear();
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[804] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{changed, l, t, r, b}, this, 73634).isSupported) {
                return;
            }
            // The cache size is checked before the lookup because it may have been cleared by
            // requestLayout and not yet rebuilt.
            if (currentLine != -1 && mNormalSentencesOffset.size() > currentLine && canDraw()) {
                int highLightLyricLineHeight = -1;
                if (hRenderPaint20 != null && nRenderPaint20 != null) {
                    // When line highlighting is forbidden, the current line is drawn at normal
                    // size, so its height comes from the normal paint.
                    highLightLyricLineHeight = forbidLineHighlight() ? nRenderPaint20.getLineHeight() : hRenderPaint20.getLineHeight();
                }
                int curOffset = mNormalSentencesOffset.get(currentLine).intValue();
                if (!isTextLyric()
                        && -1 != highLightLyricLineHeight
                        && curOffset >= 0
                        && !mIsAnimationRunning
                        ) {
                    // The target Y includes the preloaded-section offset, because those sections
                    // sit above the lyric lines.
                    int absoluteY = getCurrentLineY(curOffset, highLightLyricLineHeight) + extendPreGlobalOffset;
                    // 歌词切换后立马更新位置
                    if (mScrollImmediatelyOnce) {
                        LineFeedAnimationLyricView.this.scrollToPosImmediately(absoluteY);
                    }
                }
            }
            super.onLayout(changed, l, t, r, b);
        }
    }

    
}
