package com.bribetro.ui;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ScrollView;
import android.widget.Scroller;
import androidx.core.text.TextDirectionHeuristicsCompat;
import androidx.core.view.animation.PathInterpolatorCompat;
import com.bribetro.base.ExtendPreSection;
import com.bribetro.base.FooterSection;
import com.bribetro.base.HighLightImageInfo;
import com.bribetro.base.HighLightScaleTextInfo;
import com.bribetro.base.HighLightTextInfo;
import com.bribetro.base.LFAnimationLyricHighLightDrawCallback;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.ProducerHelper;
import com.bribetro.base.RecLabelHelper;
import com.bribetro.base.Sentence;
import com.bribetro.common.RectFObjectPool;
import com.bribetro.common.Util4Common;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.ImageUI20;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface {
    protected Scroller mOuterScroller;
    // 记录上一次scrollView的滚动距离
    private int mLastScrollY = 0;
    // 逐句输入动画持续时间
    private long mAnimationDuration = OUTER_SCROLLER_DURATION;
    //点击状态持续时间
    private long mClickStateDuration = CLICK_STATE_DURATION;
    // 计算选中歌词行时使用的偏移
    private float highlightOffset = Float.MAX_VALUE;
    // 是否强制手动赋值alpha
    private boolean mForceAlpha = false;

    /* 回调 */
    // 前奏内容和封尾素材的绘制回调
    private LFAnimationLyricExtendsDrawCallback lfAnimationLyricExtendsDrawCallback = null;
    // 提供歌词相关View的偏移给予其他图层覆盖绘制
    private LFAnimationLyricHighLightDrawCallback lfAnimationLyricHighLightDrawCallback = null;
    // 透传歌词逐字涂抹时使用
    private final List<HighLightTextInfo> mHighLightTextInfoList = new ArrayList<>();
    // 高亮句子缩放相关信息，创建之初就持有，每次绘制前clear复用，而不是每次都new一个新的
    private final List<HighLightScaleTextInfo> mHighLightScaleTextInfo = new ArrayList<>();
    // 高亮句子图片相关信息,创建之初就持有,可以重复使用clear方法,而不是每次都new 一个新的
    private final List<HighLightImageInfo> mHighLightTextImageList = new ArrayList<>();

    protected class InnerLyricView extends BaseLyricView {
        private RenderPaint20 mAnimationCRenderPaint20QRC;
        private RenderPaint20 mAnimationNRenderPaint20QRC;
        private RenderPaint20 mAnimationInRenderPaint20;
        private RenderPaint20 mAnimationInRenderPaint20Tr;
        private RenderPaint20 mAnimationOutRenderPaint20;
        private RenderPaint20 mAnimationOutRenderPaint20Tr;
        private RenderPaint20 mClickBgPaint;
        private RenderPaint20 mHighLightTrPaint20;

        private Lyric lyric;
        private Lyric trLyric;
        private int maxLyricLine = Integer.MAX_VALUE;
        private int measuredWidth = 0;
        private int currentLine = -1;
        private int mCurrentLineOriginY;
        private int mCurrentLineTargetY;
        private int mNextLineOriginY;
        private int mNextLineTargetY;

        // 点击响应指示框 左右铺满 上下各偏移半个句间距
        private int clickLine = -1;
        // 每句歌词绘制时的Y坐标记录
        private final SparseIntArray mSentencesYPositionRecord = new SparseIntArray(20);

        // 类型为40的歌词使用的行间距
        private int lineMarginFake;


        private boolean animationModeEnabled = true; //动画可用
        private boolean mWrapBySmallTextSize = true; //高亮字号大于普通字号时重新换行
        private boolean mFontSizeChanged = false;
        private boolean mLyricUIParamsChanged = false;
        private Interpolator mAnimationInterpolator = PathInterpolatorCompat.create(.3f, .98f, 1f, 1f);
        private long mAnimationStartTime = 0;
        private boolean mIsAnimationRunning = false;
        private long mClickStateStartTime = 0;
        private float mHiLightAlpha = 0;

        // 上一次高亮歌词
        private int mLastPlayLine = -1;
        // 上一次动画高亮歌词
        private int mLastPlayLine4Animation = -1;
        // 上一次高亮歌词是否Highlight
        private boolean mLastPlayLineIsHighlight = false;

        //造歌图标 提示图标
        private boolean mIsShowGraphic = false;

        // 点击状态通知
        private boolean mIsShowClickState = false;
        // 禁止副行高亮
        private boolean mForbidTrHighlight = false;
        //点击状态时间相关
        private long mClickStateTime = -1;
        // 点击状态的背景透明度系数
        private float mClickBgAlphaFactor = 0.1f;
        // 点击状态RoundRect半径系数
        private int mClickBgRoundRadiusFactor = 8;

        // 逐句动画时各行的位图缓存
        private final ArrayList<Bitmap> mInBitMapList = new ArrayList<>(); // in highlight
        private final ArrayList<Bitmap> mOutBitMapList = new ArrayList<>(); // out highlight
        private final Paint mInAlphaPaint = new Paint(); // in alpha
        private final Paint mOutAlphaPaint = new Paint(); // out alpha

        // 当前绘制使用的播放时间
        private final AtomicLong mMusicPlayTime = new AtomicLong(0);
        private final AtomicBoolean mIsPlaying = new AtomicBoolean(false);
        private final AtomicBoolean mFirstPlayDraw = new AtomicBoolean(false);

        // 本次绘制不做滚动动画
        private boolean mScrollImmediatelyOnce = false;

        //  记录Scale动画结束一次
        private boolean mScaleAnimationClosedOnce = false;

        // 缩放比例in/out
        private float mTargetInScale = 1.0f;
        private float mTargetOutScale = 1.0f;

        // 前奏内容提前position偏移
        private int extendPreGlobalOffset = 0;
        // 前奏内容相关融合
        private final HashMap<Long, ExtendPreSection> mExtendPreSectionMap = new HashMap<>();
        // 封尾素材相关
        private FooterSection mFooterSection = null;
        // 各句子未偏移时的Y坐标缓存
        private final ArrayList<Integer> mNormalSentencesOffset = new ArrayList<>(100);

        private final LyricGenerateUIParams mLyricGenerateUIParams = new LyricGenerateUIParams(getContext(),
                hRenderPaint20, nRenderPaint20, measuredWidth);
        private final RectF rectFForDraw;
        private final RectF rectImgForDraw;
        private final RectF extendPreRect;
        private final RectF footerRect;
        private final RectF clickRoundRectF;

        @Override
        public void onDraw(Canvas canvas) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[808] >> 4) & 1) > 0
                    && SwordProxy.proxyOneArg(canvas, this, 73669).isSupported) {
                return;
            }
            super.onDraw(canvas);
            if (canDraw()) {
                long playTime;
                // The first draw after playback starts uses the stored play time once, via
                // compareAndSet, so the frame matches the time that was set instead of jumping to
                // the handler's clock; later frames read the handler while playing.
                if (this.mIsPlaying.get() && this.mFirstPlayDraw.compareAndSet(true, false)) {
                    playTime = this.mMusicPlayTime.get();
                } else if (this.mIsPlaying.get()) {
                    playTime = this.renderHandler.getMusicPlayTime();
                } else {
                    playTime = this.mMusicPlayTime.get();
                }

                // Whatever time was chosen is stored back, so later steps and callbacks in this
                // frame all read the same value through mMusicPlayTime.
                this.mMusicPlayTime.set(playTime);
                boolean drawNextLine = false;
                ExtendPreSection curExtendPreSection = null;

                if (!this.mExtendPreSectionMap.isEmpty() && LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback != null) {

                    for (Iterator<Long> iterator = this.mExtendPreSectionMap.keySet().iterator(); iterator.hasNext(); ) {
                        Long offsetPos = iterator.next();
                        curExtendPreSection = this.mExtendPreSectionMap.get(offsetPos);
                        if (curExtendPreSection != null && curExtendPreSection.time < playTime) {
                            if (curExtendPreSection.state != 2) {
                                curExtendPreSection.state = 2;
                                // The global pre-section offset is reset exactly once, when a
                                // section first moves to state 2, so later frames do not keep
                                // clearing it.
                                this.extendPreGlobalOffset = 0;
                            }

                            // -2.1474836E9F 表示剩余高度尚未初始化
                            if (curExtendPreSection.remaining == -2.1474836E9F) {
                                curExtendPreSection.remaining = curExtendPreSection.height;
                            }

                            if (curExtendPreSection.remaining > 0.0F) {
                                // The remaining height shrinks by a share of the full height each
                                // refresh. For example, with a 16 ms refresh, a 400 ms duration
                                // and height 100, each frame removes 100 * 16 / 400 * 2.5 = 10, so
                                // it collapses in about 10 frames, 2.5 times faster than the line
                                // animation.
                                curExtendPreSection.remaining -= curExtendPreSection.height * (float) this.refreshInterval / (float) LineFeedAnimationLyricView.this.mAnimationDuration * 2.5F;
                            } else {
                                // Clamp at zero so a step that overshoots never leaves a negative
                                // height that would pull later lines upward.
                                curExtendPreSection.remaining = 0.0F;
                                if (LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                    LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback.onDrawExtendPreSection(null, null, null, this.mMusicPlayTime.get(), isPlaying(), null);
                                }
                                // 已收起的前奏内容不再参与本次绘制
                                curExtendPreSection = null;
                            }
                        }
                    }
                }

                // When the current pre-section has not collapsed, the play time is pinned to the
                // section's time, so the highlighted line stays put while the pre-section shows.
                // drawNextLine then turns off the line-feed animation for this frame.
                if (curExtendPreSection != null && curExtendPreSection.state != 2) {
                    if (curExtendPreSection.mode == 1 || curExtendPreSection.mode == 2 || curExtendPreSection.mode == 0 && playTime > curExtendPreSection.endTime - curExtendPreSection.leadTime) {
                        drawNextLine = true;
                        playTime = curExtendPreSection.time;
                        // If the click time equals the moment the pre-section starts to fade, it
                        // is moved to the section end, so the click indicator lands on the line
                        // after the pre-section.
                        if (this.mClickStateTime == curExtendPreSection.endTime - curExtendPreSection.leadTime - curExtendPreSection.fadeDuration) {
                            this.mClickStateTime = curExtendPreSection.endTime;
                        }
                    }
                }

                // The line search uses the play time minus lyric.flags, so the flags value acts as
                // a time offset in milliseconds for this lyric.
                this.currentLine = findCurrentLine(this.currentLine, this.lyric.sentences, playTime - this.lyric.flags);

                // 禁止当前行高亮
                boolean forbidLineAnimation = forbidLineHighlight();
                // 最终决定是否走动画逻辑
                boolean anyFinalAnimation = this.animationModeEnabled && !isTextLyric() && !drawNextLine;
                // Rewrapping only happens when something that affects layout changed: the font
                // size, the UI params, or the current line. A steady frame skips this costly work.
                if (!isTextLyric() && (this.mFontSizeChanged || this.mLyricUIParamsChanged || this.mLastPlayLine != this.currentLine)) {
                    // A running animation is stopped before the line changes, so its bitmaps and
                    // paints are not reused for the new pair of lines.
                    if (anyFinalAnimation && this.mLastPlayLine != this.currentLine) {
                        stopLineFeedAnimation();
                    }

                    // Only a current line that would overflow at the larger highlight size is
                    // rewrapped. If the highlight text is not larger than the normal text, the
                    // normal wrap is kept.
                    boolean finalWrapByLongText = this.mWrapBySmallTextSize && this.hRenderPaint20.getTextSize() > this.nRenderPaint20.getTextSize() && isSentenceUiTooLarge(this.lyric.sentences.get(this.currentLine), this.hRenderPaint20);

                    // Rewrapping is skipped while an animation is running, so the cached line
                    // bitmaps keep matching their layout until the animation ends.
                    if (this.animationModeEnabled && !this.mIsAnimationRunning && finalWrapByLongText && !forbidLineAnimation) {
                        reWrapLyricLine(this.currentLine, false);
                    }

                    // The previous line goes back to its normal wrap once it is no longer current.
                    // -1 means there was no previous line yet.
                    if (this.mLastPlayLine != -1 && this.mLastPlayLine != this.currentLine) {
                        reWrapLyricLine(this.mLastPlayLine, true);
                    }
                }

                long animateTime = 0L;
                if (anyFinalAnimation) {
                    // An animation starts only on a line change, and not when highlighting is
                    // forbidden, so a line that cannot highlight gets no in-animation.
                    if (this.mLastPlayLine != this.currentLine && !forbidLineAnimation) {
                        initForStartAnimation(this.currentLine);
                    }

                    if (this.mIsAnimationRunning) {
                        animateTime = getCurrentUpTimeMillis() - this.mAnimationStartTime;
                        // Once the elapsed time passes mAnimationDuration the animation is
                        // stopped, so the interpolation factor used below never goes beyond 1.
                        if (animateTime <= LineFeedAnimationLyricView.this.mAnimationDuration) {
                            refreshAnimationPaints(animateTime);
                        } else {
                            stopLineFeedAnimation();
                        }
                    }
                } else {
                    stopLineFeedAnimation();
                }

                // This must be set after the animation and rewrap decisions above, since they
                // compare against the previous line.
                this.mLastPlayLine = this.currentLine;

                if (this.mIsShowClickState) {
                    this.mIsShowClickState = false;
                    // The click line is found from mClickStateTime, not from the play time. The
                    // fade only starts for index greater than 0, so a click on the first line, or
                    // a failed search, shows no indicator.
                    this.clickLine = findCurrentLine(this.currentLine, this.lyric.sentences, this.mClickStateTime - this.lyric.flags);
                    if (this.clickLine > 0) {
                        this.mClickStateStartTime = getCurrentUpTimeMillis();
                    }
                }

                // 正式开始准备绘制
                List sentenceList = this.lyric.sentences;
                List trSentenceList = null;
                if (Lyric.hasSentences(this.trLyric)) {
                    trSentenceList = this.trLyric.sentences;
                }

                int sentenceListSize = sentenceList.size();

                // 顶部指示点
                int selectLyricIndex = getSelectLyricIndex(LineFeedAnimationLyricView.this.highlightOffset);

                int i = findFirstDrawLine();
                int end = findLastDrawRect(selectLyricIndex);

                int offset = 0;

                // Clear record
                this.mSentencesYPositionRecord.clear();
                // 逻辑存在混合调用,必须确保要Scale/Highlight前提清空List
                LineFeedAnimationLyricView.this.mHighLightTextInfoList.clear();
                LineFeedAnimationLyricView.this.mHighLightScaleTextInfo.clear();
                LineFeedAnimationLyricView.this.mHighLightTextImageList.clear();
                boolean isProducerTagged = false; // 是否有Producer
                boolean isSpecialSentence = false; // 是否recLabel
                boolean curIsRtl = false; // 当前是否RTL
                int currentLineHeight = -1; // 当前行的行高

                for (; i < sentenceListSize; ++i) {
                    // With sentenceNum greater than 0, at most sentenceNum lines are drawn,
                    // counting from the current line.
                    if (this.sentenceNum > 0 && i > this.currentLine + this.sentenceNum - 1) {
                        break;
                    }
                    Sentence sentence = (Sentence) sentenceList.get(i);
                    if (sentence != null && !SentenceUI20.isTextInvalid(sentence.text)) {
                        RenderPaint20 sRenderPaint20 = this.hRenderPaint20;
                        RenderPaint20 uRenderPaint20 = this.nRenderPaint20QRC;
                        RenderPaint20 cRenderPaint20 = this.cRenderPaint20;
                        RenderPaint20 trRenderPaint20_ = this.mHighLightTrPaint20;
                        // 当前句子是否高亮显示
                        boolean enableHighlightFlag = i == this.currentLine && !forbidLineAnimation;
                        // Cache动画资源
                        List<Bitmap> inAndOutBitMapCache = null;
                        Paint alphaPaint = null;
                        float drawScale = 1F;
                        int lineDrawMode = 0;

                        if (!TextUtils.isEmpty(sentence.text)) {
                            isProducerTagged = this.mIsShowGraphic && ProducerHelper.getInstance().isProducerTagged(sentence.text);
                            isSpecialSentence = this.mIsShowGraphic && RecLabelHelper.getInstance().isSpecialSentence(sentence);
                            // The RTL check is done only for non-empty text. An empty sentence
                            // keeps the flags from the previous sentence.
                            curIsRtl = TextDirectionHeuristicsCompat.c.isRtl(sentence.text, 0, sentence.text.length());
                        }

                        // 是否Scale逻辑
                        if (this.mIsAnimationRunning) {
                            // During an animation the previous line gets the out paint, bitmaps
                            // and scale, and the current line gets the in set. All other lines
                            // keep the normal paints.
                            if (i == this.mLastPlayLine4Animation) {
                                sRenderPaint20 = this.mAnimationOutRenderPaint20;
                                inAndOutBitMapCache = this.mOutBitMapList;
                                drawScale = this.mTargetOutScale;
                                alphaPaint = this.mOutAlphaPaint;
                                trRenderPaint20_ = this.mAnimationOutRenderPaint20Tr;
                                lineDrawMode = 0;
                            } else if (i == this.currentLine) {
                                sRenderPaint20 = this.mAnimationInRenderPaint20;
                                uRenderPaint20 = this.mAnimationNRenderPaint20QRC;
                                cRenderPaint20 = this.mAnimationCRenderPaint20QRC;
                                inAndOutBitMapCache = this.mInBitMapList;
                                drawScale = this.mTargetInScale;
                                alphaPaint = this.mInAlphaPaint;
                                trRenderPaint20_ = this.mAnimationInRenderPaint20Tr;
                                lineDrawMode = 1;
                            }
                        }

                        // 前奏内容占用的高度
                        float extendHeight = 0.0F;
                        if (curExtendPreSection != null && sentence.startTime >= curExtendPreSection.endTime) {
                            // The sentinel means the section has not started collapsing, so its
                            // full height is reserved.
                            extendHeight = curExtendPreSection.remaining == -2.1474836E9F ? curExtendPreSection.height : curExtendPreSection.remaining;
                        }


                        // 此时Y轴偏移量 this.mSentencesYPositionRecord -- with Scroller Delta
                        if (i < this.currentLine) {
                            // Lines above the current one stay at their unshifted cached Y, so the
                            // pre-section and animation only push down the current line and those
                            // below it.
                            this.mSentencesYPositionRecord.put(i, this.mNormalSentencesOffset.get(i));
                        } else if (i == this.currentLine) {
                            int curLineY;
                            if (this.mIsAnimationRunning) {
                                float factor = this.mAnimationInterpolator.getInterpolation((float) animateTime / LineFeedAnimationLyricView.this.mAnimationDuration);
                                curLineY = (int) ((float) this.mCurrentLineOriginY + (float) (this.mCurrentLineTargetY - this.mCurrentLineOriginY) * factor);
                                // The pre-section height grows with the same eased factor as the
                                // line, so the gap opens in step with the movement.
                                extendHeight = (int) (extendHeight * factor);
                            } else {
                                curLineY = this.mNormalSentencesOffset.get(i);
                            }

                            this.mSentencesYPositionRecord.put(i, (int) ((float) curLineY + extendHeight));
                        } else if (i == this.currentLine + 1) {
                            int nextLineY;
                            if (this.mIsAnimationRunning) {
                                float factor = (float) animateTime / LineFeedAnimationLyricView.this.mAnimationDuration;
                                factor = this.mAnimationInterpolator.getInterpolation(factor);
                                nextLineY = (int) ((float) this.mNextLineOriginY + (float) (this.mNextLineTargetY - this.mNextLineOriginY) * factor);
                                extendHeight = (int) (extendHeight * factor);
                            } else {
                                // 紧跟在当前行之后
                                nextLineY = this.mSentencesYPositionRecord.get(this.currentLine) + getSentenceHeight(this.currentLine, !forbidLineAnimation);
                                nextLineY += this.sentenceMargin;
                            }

                            // The extend height is taken away first and then added back on put, so
                            // the recorded Y ignores it. The offset used for later lines does
                            // include it.
                            if (curExtendPreSection != null && (sentence.startTime > curExtendPreSection.endTime && !this.mIsAnimationRunning)) {
                                nextLineY = (int) ((float) nextLineY - extendHeight);
                            }

                            this.mSentencesYPositionRecord.put(i, (int) ((float) nextLineY + extendHeight));
                            // This shift of the next line is added to the cached Y of every later
                            // line, so the lines below move as one block.
                            offset = nextLineY - this.mNormalSentencesOffset.get(i);
                        } else {
                            // The offset is still 0 for lines below the current one if the next
                            // line was not drawn, for example when it was skipped as invalid text.
                            this.mSentencesYPositionRecord.put(i, (int) ((float) (this.mNormalSentencesOffset.get(i) + offset) + extendHeight));
                        }

                        if (i == this.currentLine) {
                            this.mLastPlayLineIsHighlight = enableHighlightFlag;
                        }

                        List layouts = sentence.getUILines();

                        // Only the current line, when allowed to highlight and not a text lyric,
                        // uses the highlight paint. Every other line falls back to the normal
                        // paint.
                        RenderPaint20 highlightSRenderPaint20 = enableHighlightFlag && !isTextLyric() ? sRenderPaint20 : this.nRenderPaint20;
                        RenderPaint20 highlightTrRenderPaint20 = enableHighlightFlag && !this.mForbidTrHighlight ? trRenderPaint20_ : this.trRenderPaint20;
                        if (!enableHighlightFlag || isTextLyric()) {
                            sRenderPaint20 = this.nRenderPaint20;
                        }

                        // The paint is copied before setColor, so the shared paint is not
                        // recolored for other lines and later frames.
                        if (selectLyricIndex == i && !isTextLyric()) {
                            highlightSRenderPaint20 = highlightSRenderPaint20.copy();
                            highlightSRenderPaint20.setColor(trRenderPaint20_.getColor());
                            highlightTrRenderPaint20 = highlightTrRenderPaint20.copy();
                            highlightTrRenderPaint20.setColor(trRenderPaint20_.getColor());
                        }

                        if (isProducerTagged || isSpecialSentence) {
                            sRenderPaint20 = highlightSRenderPaint20.copy();
                            sRenderPaint20.setColor(trRenderPaint20_.getColor());
                        }

                        int sentenceOffsetY = this.mSentencesYPositionRecord.get(i);
                        // The pre-section is drawn above the sentence that starts when the section
                        // ends, half a sentence margin and offsetY above the sentence top.
                        if (curExtendPreSection != null && (curExtendPreSection.endTime == sentence.startTime && curExtendPreSection.state != 2)) {
                            curExtendPreSection.state = 1;
                            float extendOffsetX = curExtendPreSection.startX;
                            // 5 and 17 match Android's Gravity.RIGHT and Gravity.CENTER. Any other
                            // gravity keeps startX from the left.
                            switch (this.horizontalGravity) {
                                case 5:
                                    extendOffsetX = getMeasuredWidth() - curExtendPreSection.width - curExtendPreSection.startX;
                                    break;
                                case 17:
                                    extendOffsetX = (getMeasuredWidth() - curExtendPreSection.width) / 2.0F;
                            }

                            this.extendPreGlobalOffset = (int) curExtendPreSection.height;
                            // 当前高亮行起作用
                            if (enableHighlightFlag && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                this.extendPreRect.set(extendOffsetX, (float) (sentenceOffsetY - ((ViewGroup) getParent()).getScrollY()) - curExtendPreSection.height - (float) this.sentenceMargin / 2.0F - curExtendPreSection.offsetY, extendOffsetX + curExtendPreSection.width, (float) (sentenceOffsetY - ((ViewGroup) getParent()).getScrollY()) - (float) this.sentenceMargin / 2.0F - curExtendPreSection.offsetY);
                                LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback.onDrawExtendPreSection(null, alphaPaint, this.extendPreRect, this.mMusicPlayTime.get(), isPlaying(), curExtendPreSection);
                            } else {
                                this.extendPreRect.set(extendOffsetX, (float) sentenceOffsetY - curExtendPreSection.height - (float) this.sentenceMargin / 2.0F - curExtendPreSection.offsetY, extendOffsetX + curExtendPreSection.width, (float) sentenceOffsetY - (float) this.sentenceMargin / 2.0F - curExtendPreSection.offsetY);
                                LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback.onDrawExtendPreSection(canvas, alphaPaint, this.extendPreRect, this.mMusicPlayTime.get(), isPlaying(), curExtendPreSection);
                            }
                        }

                        int uiLineOffsetY = sentenceOffsetY;
                        int maxLine = 0;
                        boolean lineBitmapDrawn = false;
                        int uiLinesCount = layouts.size();

                        for (int j = 0; j < uiLinesCount; ++j) {
                            // 是否为rtl
                            int realIndex = curIsRtl ? (uiLinesCount - j) - 1 : j;
                            SentenceUI20 ui = (SentenceUI20) layouts.get(realIndex);

                            // 行数超过maxLyricLine时只绘制部分行
                            if (uiLinesCount > this.maxLyricLine) {
                                if (this.currentLine == i) {
                                    if (maxLine >= this.maxLyricLine || (ui.getStartTime() >= playTime || ui.getEndTime() < playTime) && ui.getEndTime() < playTime && realIndex < uiLinesCount - this.maxLyricLine) {
                                        continue;
                                    }

                                    ++maxLine;
                                } else if (this.currentLine > i ? realIndex < uiLinesCount - this.maxLyricLine : realIndex >= this.maxLyricLine) {
                                    continue;
                                }
                            }

                            if (ui != null && !SentenceUI20.isTextInvalid(ui.mText)) {
                                // No line gap is added before the first line in drawing order.
                                // Lines at or past maxLyricLine also get no gap.
                                if (curIsRtl ? realIndex != uiLinesCount - 1 && realIndex < this.maxLyricLine : realIndex != 0 && realIndex < this.maxLyricLine) {
                                    uiLineOffsetY += this.lyric.type != 40 ? (isSpecialSentence ? this.sentenceMargin / 3 : this.lineMargin) : this.lineMarginFake;
                                }

                                int screenOffsetY = uiLineOffsetY - ((ViewGroup) getParent()).getScrollY();
                                List<ImageUI20> imageUI20List = ((SentenceUI20) layouts.get(realIndex)).getImageUI20List();
                                // The cached bitmap path draws the pre-rendered line scaled by
                                // drawScale, in place of the text drawing. lineBitmapDrawn tells
                                // the callback that the text was drawn this way.
                                if (shouldLineBitmapAnimation(i, inAndOutBitMapCache, realIndex) && inAndOutBitMapCache.get(realIndex) != null) {
                                    Bitmap bitmap = inAndOutBitMapCache.get(realIndex);
                                    float drawWidth = bitmap.getWidth() * drawScale;
                                    float drawHeight = bitmap.getHeight() * drawScale;
                                    float offsetX = getOffsetX(drawWidth);
                                    lineBitmapDrawn = true;
                                    if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                        // Pooled RectFs go to the callback and are recycled after
                                        // onDrawHighlights, so they must not be kept past that
                                        // call.
                                        RectF rectF = RectFObjectPool.rectPool.obtain();
                                        rectF.set(offsetX, (float) screenOffsetY, offsetX + drawWidth, (float) screenOffsetY + drawHeight);
                                        LineFeedAnimationLyricView.this.mHighLightScaleTextInfo.add(HighLightScaleTextInfo.pool.obtain().init(i, true, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), isProducerTagged, isSpecialSentence, enableHighlightFlag, null, rectF, bitmap, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), alphaPaint));
                                    } else {
                                        this.rectFForDraw.set(offsetX, (float) uiLineOffsetY, offsetX + drawWidth, (float) uiLineOffsetY + drawHeight);
                                        canvas.drawBitmap(bitmap, null, this.rectFForDraw, alphaPaint);
                                    }

                                    if (isProducerTagged || isSpecialSentence) {
                                        for (ImageUI20 ui20 : imageUI20List) {
                                            Bitmap bmp = ui20.getHighlightImage();
                                            if (bmp != null) {
                                                float iconWidth = bmp.getWidth() * drawScale;
                                                float iconHeight = bmp.getHeight() * drawScale;
                                                float iconLeft = ui20.getHighLightOffsetX() + this.mLyricGenerateUIParams.highlightPadding * drawScale;
                                                if (lineDrawMode == 0) {
                                                    iconLeft = ui20.getNormalOffsetX() + this.mLyricGenerateUIParams.normalPadding * drawScale;
                                                }

                                                if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback != null) {
                                                    int iconTop = (int) ((float) (uiLineOffsetY - ((ViewGroup) getParent()).getScrollY()) + ((float) highlightSRenderPaint20.getLineHeight() - iconHeight) / 2.0F);
                                                    RectF rectF = RectFObjectPool.rectPool.obtain();
                                                    rectF.set(iconLeft, (float) iconTop, iconLeft + iconWidth, (float) iconTop + iconHeight);
                                                    LineFeedAnimationLyricView.this.mHighLightTextImageList.add(HighLightImageInfo.pool.obtain().init(true, isProducerTagged, isSpecialSentence, true, ui20, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), iconLeft, (float) iconTop, null, rectF, null, alphaPaint));
                                                } else {
                                                    int iconTop = (int) ((float) uiLineOffsetY + ((float) highlightSRenderPaint20.getLineHeight() - iconHeight) / 2.0F);
                                                    this.rectImgForDraw.set(iconLeft, (float) iconTop, iconLeft + iconWidth, (float) iconTop + iconHeight);
                                                    canvas.drawBitmap(bmp, null, this.rectImgForDraw, alphaPaint);
                                                    ui20.drawCircleImage(canvas, bmp, null, this.rectImgForDraw, alphaPaint);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Word-by-word drawing only applies to the highlighted non-RTL
                                    // line. An RTL line falls through to the plain drawing.
                                    if (this.lyric.type == 20 && enableHighlightFlag && this.enableQrc && !curIsRtl) {
                                        if (LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback == null) {
                                            ui.setForceAlpha(LineFeedAnimationLyricView.this.mForceAlpha);
                                            if (!isProducerTagged && !isSpecialSentence) {
                                                if (this.mColors != null) {
                                                    ui.drawGradientQRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), playTime, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, this.mColors, this.mPositions);
                                                } else {
                                                    ui.drawQRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), playTime, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20);
                                                }
                                            } else if (this.mColors != null) {
                                                ui.drawGradientQRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), playTime, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, this.mColors, this.mPositions);
                                            } else {
                                                ui.drawQRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), playTime, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20);
                                            }
                                        } else {
                                            LineFeedAnimationLyricView.this.mHighLightTextInfoList.add(HighLightTextInfo.pool.obtain().init(i, false, lineBitmapDrawn, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), isProducerTagged, isSpecialSentence, true, true, LineFeedAnimationLyricView.this.mForceAlpha, curIsRtl, ui, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), screenOffsetY, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, sRenderPaint20, this.mColors, this.mPositions));
                                        }
                                    } else if (this.lyric.type == 10 && enableHighlightFlag && !curIsRtl) {
                                        if (LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback == null) {
                                            if (!isProducerTagged && !isSpecialSentence) {
                                                if (this.mColors != null) {
                                                    ui.drawGradientLRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, enableHighlightFlag, this.mColors, this.mPositions);
                                                } else {
                                                    ui.drawLRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, enableHighlightFlag);
                                                }
                                            } else if (this.mColors != null) {
                                                ui.drawGradientLRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, sRenderPaint20, enableHighlightFlag, this.mColors, this.mPositions);
                                            } else {
                                                ui.drawLRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, sRenderPaint20, enableHighlightFlag);
                                            }
                                        } else {
                                            LineFeedAnimationLyricView.this.mHighLightTextInfoList.add(HighLightTextInfo.pool.obtain().init(i, false, lineBitmapDrawn, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), isProducerTagged, isSpecialSentence, true, false, LineFeedAnimationLyricView.this.mForceAlpha, curIsRtl, ui, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), screenOffsetY, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, sRenderPaint20, this.mColors, this.mPositions));
                                        }
                                    } else if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                        LineFeedAnimationLyricView.this.mHighLightTextInfoList.add(HighLightTextInfo.pool.obtain().init(i, false, lineBitmapDrawn, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), isProducerTagged, isSpecialSentence, enableHighlightFlag, false, LineFeedAnimationLyricView.this.mForceAlpha, curIsRtl, ui, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), screenOffsetY, uRenderPaint20, highlightSRenderPaint20, cRenderPaint20, sRenderPaint20, null, null));
                                    } else if (!isProducerTagged && !isSpecialSentence) {
                                        ui.drawLRC20(canvas, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, enableHighlightFlag);
                                    } else {
                                        ui.drawLRC30(canvas, this.mLyricGenerateUIParams, 0, uiLineOffsetY + highlightSRenderPaint20.getBaseLine(), highlightSRenderPaint20, sRenderPaint20, enableHighlightFlag);
                                    }

                                    if (isProducerTagged || isSpecialSentence) {
                                        for (ImageUI20 ui20 : imageUI20List) {
                                            if (this.lyric.type == 20 && enableHighlightFlag && this.enableQrc) {
                                                if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                                    int iconTop = uiLineOffsetY - ((ViewGroup) getParent()).getScrollY() + (highlightSRenderPaint20.getLineHeight() - ui20.getHighlightHeight()) / 2;
                                                    LineFeedAnimationLyricView.this.mHighLightTextImageList.add(HighLightImageInfo.pool.obtain().init(lineBitmapDrawn, isProducerTagged, isSpecialSentence, true, ui20, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), ui20.getHighLightOffsetX() + this.mLyricGenerateUIParams.highlightPadding, iconTop, null, null, highlightSRenderPaint20, null));
                                                    // Icons sent to the callback are not drawn here, so
                                                    // they are not drawn twice.
                                                    continue;
                                                }
                                                int iconTop = uiLineOffsetY + (highlightSRenderPaint20.getLineHeight() - ui20.getHighlightHeight()) / 2;
                                                ui20.drawHighlightCircleImage(canvas, ui20.getHighLightOffsetX() + this.mLyricGenerateUIParams.highlightPadding, iconTop, highlightSRenderPaint20, isSpecialSentence);
                                                continue;
                                            }
                                            if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                                int iconTop = uiLineOffsetY - ((ViewGroup) getParent()).getScrollY() + (highlightSRenderPaint20.getLineHeight() - ui20.getNormalHeight()) / 2;
                                                LineFeedAnimationLyricView.this.mHighLightTextImageList.add(HighLightImageInfo.pool.obtain().init(lineBitmapDrawn, isProducerTagged, isSpecialSentence, false, ui20, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), ui20.getNormalOffsetX() + this.mLyricGenerateUIParams.normalPadding, iconTop, null, null, sRenderPaint20, null));
                                                continue;
                                            }
                                            int iconTop = uiLineOffsetY + (highlightSRenderPaint20.getLineHeight() - ui20.getNormalHeight()) / 2;
                                            ui20.drawNormalCircleImage(canvas, ui20.getNormalOffsetX() + this.mLyricGenerateUIParams.normalPadding, iconTop, sRenderPaint20, isSpecialSentence);
                                        }
                                    }
                                }

                                uiLineOffsetY += highlightSRenderPaint20.getLineHeight();
                            }
                        }

                        //  副行部分
                        if (trSentenceList != null && i < trSentenceList.size() && !isTextLyric()) {
                            List trUILines = ((Sentence) trSentenceList.get(i)).getUILines();
                            int uiLinesSize1 = trUILines.size();

                            for (int j = 0; j < uiLinesSize1; ++j) {
                                int realIndex = curIsRtl ? uiLinesSize1 - j - 1 : j;
                                SentenceUI20 ui = (SentenceUI20) trUILines.get(realIndex);

                                if (ui != null && !SentenceUI20.isTextInvalid(ui.mText)) {
                                    int yOffset;
                                    if (curIsRtl) {
                                        if (realIndex != uiLinesSize1 - 1 && realIndex < this.maxLyricLine) {
                                            yOffset = uiLineOffsetY + this.lineMargin;
                                        } else {
                                            yOffset = uiLineOffsetY + this.trMargin;
                                        }
                                    } else if (realIndex != 0 && realIndex < this.maxLyricLine) {
                                        yOffset = uiLineOffsetY + this.lineMargin;
                                    } else {
                                        yOffset = uiLineOffsetY + this.trMargin;
                                    }

                                    if (i == this.currentLine && LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null) {
                                        int screenOffsetY = yOffset - ((ViewGroup) getParent()).getScrollY();
                                        LineFeedAnimationLyricView.this.mHighLightTextInfoList.add(HighLightTextInfo.pool.obtain().init(i, true, lineBitmapDrawn, !LineFeedAnimationLyricView.this.mOuterScroller.isFinished(), false, false, enableHighlightFlag, false, false, curIsRtl, ui, this.mLyricGenerateUIParams, this.mMusicPlayTime.get(), screenOffsetY, null, highlightTrRenderPaint20, null, null, null, null));
                                    } else {
                                        ui.drawLRC20(canvas, 0, yOffset + highlightTrRenderPaint20.getBaseLine(), highlightTrRenderPaint20, enableHighlightFlag);
                                    }

                                    // Each translation line moves the cursor, so the footer and
                                    // the click box below cover the translation too.
                                    uiLineOffsetY = yOffset + highlightTrRenderPaint20.getLineHeight();
                                }
                            }
                        }

                        // The footer is drawn after the sentence whose end time, start plus
                        // duration, equals the footer time.
                        if (this.mFooterSection != null && this.mFooterSection.time == sentence.startTime + sentence.duration) {
                            float offsetX = this.mFooterSection.offsetX;
                            float offsetY = highlightSRenderPaint20.getLineHeight() + uiLineOffsetY + this.lineMargin;
                            this.footerRect.set(offsetX, offsetY, offsetX + this.mFooterSection.width, offsetY + this.mFooterSection.height);
                            LineFeedAnimationLyricView.this.lfAnimationLyricExtendsDrawCallback.onDrawFooterSection(canvas, this.nRenderPaint20.copy(), this.footerRect, this.mMusicPlayTime.get(), isPlaying(), this.mFooterSection);
                        }

                        //  点击状态
                        if (i == this.clickLine) {
                            float elapsed = getCurrentUpTimeMillis() - this.mClickStateStartTime;
                            if (elapsed <= LineFeedAnimationLyricView.this.mClickStateDuration) {
                                float progress = elapsed / LineFeedAnimationLyricView.this.mClickStateDuration;
                                // The click background fades in over the first 15 percent, holds,
                                // then fades out over the last 25 percent. For example, at
                                // progress 0.875, alpha is mHiLightAlpha * 0.1 * 0.5.
                                if (progress <= 0.15F) {
                                    this.mClickBgPaint.setColor(Util4Common.withAlpha((int) (this.mHiLightAlpha * this.mClickBgAlphaFactor * progress / 0.15F), this.nRenderPaint20.getColor()));
                                } else if (progress >= 0.75F) {
                                    this.mClickBgPaint.setColor(Util4Common.withAlpha((int) (this.mHiLightAlpha * this.mClickBgAlphaFactor * (1.0F - progress) / 0.25F), this.nRenderPaint20.getColor()));
                                } else {
                                    this.mClickBgPaint.setColor(Util4Common.withAlpha((int) (this.mHiLightAlpha * this.mClickBgAlphaFactor), this.nRenderPaint20.getColor()));
                                }

                                float radius = Util4Common.dpToPx(getContext(), this.hRenderPaint20.getBaseLine() / this.mClickBgRoundRadiusFactor);
                                this.clickRoundRectF.set(0.0F, sentenceOffsetY - this.sentenceMargin / 2.0F, this.measuredWidth, uiLineOffsetY + this.sentenceMargin / 2.0F);
                                canvas.drawRoundRect(this.clickRoundRectF, radius, radius, this.mClickBgPaint);
                            } else {
                                // When the click state runs out it is cleared, so the indicator is
                                // not drawn again.
                                this.clickLine = -1;
                                this.mClickStateStartTime = 0;
                            }
                        }

                        if (this.currentLine == i) {
                            currentLineHeight = highlightSRenderPaint20.getLineHeight();
                        }

                        // The loop stops after the first line recorded past the last visible
                        // bound, so lines off screen are not drawn.
                        if (this.mSentencesYPositionRecord.get(i) > end) {
                            break;
                        }
                    }
                }

                // 绘制透出整体高亮
                if (LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback != null && (!LineFeedAnimationLyricView.this.mHighLightTextInfoList.isEmpty() || !LineFeedAnimationLyricView.this.mHighLightScaleTextInfo.isEmpty())) {
                    LineFeedAnimationLyricView.this.lfAnimationLyricHighLightDrawCallback.onDrawHighlights(LineFeedAnimationLyricView.this.mHighLightTextInfoList, LineFeedAnimationLyricView.this.mHighLightScaleTextInfo, LineFeedAnimationLyricView.this.mHighLightTextImageList);

                    for (HighLightTextInfo info : LineFeedAnimationLyricView.this.mHighLightTextInfoList) {
                        HighLightTextInfo.pool.recycle(info);
                    }

                    for (HighLightScaleTextInfo info : LineFeedAnimationLyricView.this.mHighLightScaleTextInfo) {
                        HighLightScaleTextInfo.pool.recycle(info);
                        RectF rect = info.rect;
                        if (rect != null) {
                            RectFObjectPool.rectPool.recycle(rect);
                        }
                    }

                    for (HighLightImageInfo info : LineFeedAnimationLyricView.this.mHighLightTextImageList) {
                        HighLightImageInfo.pool.recycle(info);
                        RectF rect = info.rect;
                        if (rect != null) {
                            RectFObjectPool.rectPool.recycle(rect);
                        }
                    }
                }

                // Scrolling waits until the animation ends and only runs once the current line has
                // been drawn. -1 means it was not drawn in this frame.
                if (!isTextLyric() && -1 != currentLineHeight && !this.mIsAnimationRunning) {
                    // 前奏内容展开且后续行仍在绘制时不滚动
                    boolean shouldScroll = !(curExtendPreSection != null && this.animationModeEnabled && curExtendPreSection.state == 2 && i >= this.currentLine);

                    int scrollToY = getCurrentLineY(this.mSentencesYPositionRecord.get(this.currentLine), currentLineHeight);
                    // The scroll is skipped when the target has not changed, so the same scroll
                    // animation is not restarted every frame.
                    if (!this.mScrollImmediatelyOnce && shouldScroll && LineFeedAnimationLyricView.this.mLastScrollY != scrollToY) {
                        LineFeedAnimationLyricView.this.scrollToPosWithAnimation(scrollToY);
                    }
                }
            }

            // These one-shot flags are cleared at the end of every draw, even when canDraw failed,
            // so they only affect one frame.
            this.mFontSizeChanged = false;
            this.mScrollImmediatelyOnce = false;
            this.mScaleAnimationClosedOnce = false;
        }
    }
}
