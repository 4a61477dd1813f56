package com.bribetro.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.SparseIntArray;
import android.widget.ScrollView;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.ProducerHelper;
import com.bribetro.base.RecLabelHelper;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.common.Util4Common;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderHandler20;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface {
    private static final String TAG = "LineFeedAnimationLyricView";
    private boolean mForceUseHighlightAlpha = true;

    protected class InnerLyricView extends BaseLyricView {

        private final LyricGenerateUIParams mLyricGenerateUIParams = new LyricGenerateUIParams(getContext(), hRenderPaint20, nRenderPaint20, this.measuredWidth);

        private boolean reWrapLyricLine(int startFrom, boolean needReWrapCenterForLRC) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[839] >> 7 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{startFrom, needReWrapCenterForLRC}, this, 73920);
                if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
            }
            boolean bRet = false;
            int size = 0, size2 = 0;
            if (lyric != null) {
                mLyricGenerateUIParams.setPaints(hRenderPaint20, nRenderPaint20, measuredWidth);
                mLyricGenerateUIParams.setGravity(horizontalGravity);
                mLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                // Only non-text (timed) lyrics switch to wrapping with the normal paint when
                // re-centering is requested.
                if (needReWrapCenterForLRC && !isTextLyric()) {
                    mLyricGenerateUIParams.setWrapPaint(nRenderPaint20);
                }
                // Graphic display uses the 30 generator. The translation below always uses the 20
                // generator.
                if (mIsShowGraphic) {
                    size = lyric.regenerateLine30(mLyricGenerateUIParams, startFrom);
                } else {
                    size = lyric.regenerateLine20(mLyricGenerateUIParams, startFrom);
                }
            }

            if (trLyric != null) {
                // The same params object is reused for the translation. Paints, gravity and
                // padding are all reset so nothing carries over from the main lyric.
                mLyricGenerateUIParams.setPaints(trRenderPaint20, trRenderPaint20, measuredWidth);
                mLyricGenerateUIParams.setGravity(horizontalGravity);
                mLyricGenerateUIParams.setHorizontalPadding(horizontalPadding);
                size2 = trLyric.regenerateLine20(mLyricGenerateUIParams, startFrom);
            }
            // True if either the main lyric or the translation produced lines.
            if (size != 0 || size2 != 0) {
                bRet = true;
            }
            return bRet;
        }

        private void initLFAnimationParams() {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[794] >> 5 & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73558).isSupported) return;
            }
            mNormalAlpha = Util4Common.getAlphaChannel(nRenderPaint20.getColor());
            mHiLightAlpha = Util4Common.getAlphaChannel(hRenderPaint20.getColor());
            mNormalTextSize = nRenderPaint20.getTextSize();
            mHiLightTextSize = hRenderPaint20.getTextSize();

            // The animation paints are copies, so per-frame changes never touch the base paints.
            mAnimationInRenderPaint20 = hRenderPaint20.copy();
            mAnimationOutRenderPaint20 = nRenderPaint20.copy();

            // When forced, the QRC normal paint takes the highlight alpha. Lines then fade in
            // without an alpha jump, and only the size changes.
            if (LineFeedAnimationLyricView.this.mForceUseHighlightAlpha) {
                // withAlpha keeps the RGB of the normal color and replaces only its alpha.
                nRenderPaint20QRC.setColor(Util4Common.withAlpha((int) mHiLightAlpha, nRenderPaint20.getColor()));
            } else {
                nRenderPaint20QRC.setColor(Util4Common.withAlpha((int) mNormalAlpha, nRenderPaint20.getColor()));
            }
            // This copy is taken after the color change above, so it inherits the adjusted alpha.
            mAnimationNRenderPaint20QRC = nRenderPaint20QRC.copy();
            mAnimationCRenderPaint20QRC = cRenderPaint20.copy();

            mTrNormalAlpha = Util4Common.getAlphaChannel(trRenderPaint20.getColor());
            // The highlighted translation shares the main highlight alpha, so both fade to the
            // same opacity.
            mTrHiLightAlpha = mHiLightAlpha;

            mHighLightTrPaint20 = trRenderPaint20.copy();
            mHighLightTrPaint20.setColor(Util4Common.withAlpha((int) mTrHiLightAlpha, trRenderPaint20.getColor()));

            mAnimationInRenderPaint20Tr = mHighLightTrPaint20.copy();
            mAnimationOutRenderPaint20Tr = mHighLightTrPaint20.copy();

            // These scales are ratios between the two text sizes. Example: sizes 16 and 20 give an
            // in scale of 1.25 and an out scale of 0.8. A zero text size would make them infinite
            // or NaN.
            mInScale = mHiLightTextSize / mNormalTextSize;
            mOutScale = mNormalTextSize / mHiLightTextSize;

            mInAlphaPaint.setStyle(Paint.Style.STROKE);
            mOutAlphaPaint.setStyle(Paint.Style.STROKE);
            mClickBgPaint = hRenderPaint20.copy();
        }

        private void initLyricView() {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[794] >> 4 & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73557).isSupported) return;
            }
            // A non-positive sentenceMargin leaves the top and bottom margins at 0.
            if (sentenceMargin > 0) {
                mTopMargin = sentenceMargin;
                mBottomMargin = sentenceMargin;
            }
            lineMarginFake = trMargin;
            initLFAnimationParams();
            RenderHandler20 renderHandler20 = renderHandler;
            if (renderHandler20 != null) {
                // Refreshes here do not request a layout. Redraws during the animation therefore
                // avoid re-measuring.
                renderHandler20.setRequestLayoutOnRefresh(false);
            }
        }

        /**
         * MAX_VALUE means no line cap.
         */
        private int maxLyricLine = Integer.MAX_VALUE;
        private int maxTrLyricLine = Integer.MAX_VALUE;
        private int lineMarginFake;
        private int measuredWidth = 0;
        private int contentWidth = 0;
        private Lyric lyric, trLyric;
        /**
         * This maps a sentence index to its recorded Y. Absent keys read as 0.
         */
        private final SparseIntArray mSentencesYPositionRecord = new SparseIntArray(20);
        private RenderPaint20 mAnimationInRenderPaint20;
        private RenderPaint20 mAnimationOutRenderPaint20;
        private RenderPaint20 mAnimationNRenderPaint20QRC;
        private RenderPaint20 mAnimationCRenderPaint20QRC;
        private RenderPaint20 mClickBgPaint;
        private RenderPaint20 mHighLightTrPaint20;
        private RenderPaint20 mAnimationInRenderPaint20Tr;
        private RenderPaint20 mAnimationOutRenderPaint20Tr;
        private int mLineFeedAnimationMode = 1;

        /**
         * Returns 0 for an out-of-range index or an invalid main text. This assumes lyric is
         * non-null.
         */
        private int getSentenceHeight(int index, boolean hightLight) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[827] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{index, hightLight}, this, 73822);
                if (proxyResult.isSupported) return ((Integer) proxyResult.result).intValue();
            }
            int height = 0;
            int dHeight = 0;
            List<Sentence> mSentences = lyric.sentences;
            List<Sentence> trLyrics = null;
            if (Lyric.hasSentences(trLyric)) {
                trLyrics = trLyric.sentences;
            }
            if (mSentences == null || index >= mSentences.size()) {
                return height;
            }
            Sentence sentence = mSentences.get(index);
            if (sentence != null) {
                if (SentenceUI20.isTextInvalid(sentence.text)) {
                    return height;
                }
                int uiHeight = sentence.getUILineCount();
                // Type 40 lyrics space their wrapped lines with lineMarginFake, which is trMargin.
                // Others use lineMargin.
                int limitHeight = lyric.type != 40 ? lineMargin : lineMarginFake;
                RenderPaint20 renderPaint20 = hightLight ? hRenderPaint20 : nRenderPaint20;
                // The line count is capped at maxLyricLine. Margins fall only between lines.
                // Example: 3 lines of height 40 with margin 10 give 140.
                if (uiHeight > maxLyricLine) {
                    height = (renderPaint20.getLineHeight() * maxLyricLine) + (limitHeight * Math.max(0, maxLyricLine - 1));
                } else {
                    height = (renderPaint20.getLineHeight() * uiHeight) + (limitHeight * Math.max(0, uiHeight - 1));
                }
                if (trLyrics != null && index < trLyrics.size()) {
                    Sentence bt = trLyrics.get(index);
                    if (bt != null) {
                        // An invalid translation text returns the main height alone, with no
                        // translation part added.
                        if (SentenceUI20.isTextInvalid(bt.text)) {
                            return height;
                        }
                        int btHeight = bt.getUILineCount();
                        if (btHeight > maxTrLyricLine) {
                            // The translation part includes trMargin once, as the gap above it.
                            dHeight = (trRenderPaint20.getLineHeight() * maxTrLyricLine) + lineMargin * Math.max(0, maxTrLyricLine - 1) + trMargin;
                        } else {
                            dHeight = (trRenderPaint20.getLineHeight() * btHeight) + lineMargin * Math.max(0, btHeight - 1) + trMargin;
                        }
                    }
                }
                height += dHeight;
            }
            return height;
        }

        private void initForStartAnimation(int index) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[832] & 1) > 0) {
                if (SwordProxy.proxyOneArg(index, this, 73857).isSupported) return;
            }
            // The scroll is issued after the animation is started. The start and target Ys are
            // computed afterwards from the current offsets.
            startLineFeedAnimation();
            if (mScrollImmediatelyOnce) {
                // The scroll target keeps mTopMargin of space above the new current line.
                LineFeedAnimationLyricView.this.scrollToPosImmediately(mNormalSentencesOffset.get(index) - mTopMargin);
            } else {
                LineFeedAnimationLyricView.this.scrollToPosWithAnimation(mNormalSentencesOffset.get(index) - mTopMargin);
            }
            mCurrentLineOriginY = 0;
            mCurrentLineTargetY = 0;
            mNextLineOriginY = 0;
            mNextLineTargetY = 0;
            int i = index - 1;
            if (i != -1) {
                // The previous line's bottom is measured at highlighted height only if it was
                // still highlighted. Example: offset 300, height 80 and margin 20 give an origin
                // of 320.
                mCurrentLineOriginY = mNormalSentencesOffset.get(i) + getSentenceHeight(i, mLastPlayLineIsHighlight) + sentenceMargin;
            } else {
                mCurrentLineOriginY = mTopMargin;
            }
            int tempHeight = mCurrentLineOriginY + getSentenceHeight(index, false);
            // SparseIntArray.get returns 0 for an absent key, so 0 stands for "no recorded
            // position" here and in isInLyricArea.
            int fix = mSentencesYPositionRecord.get(index + 1);
            // A recorded Y for the next sentence that is nonzero and above the computed bottom
            // means the next line already starts at the current line's end, so the sentence margin
            // is not added again.
            if (fix != 0 && fix < tempHeight) {
                mNextLineOriginY = tempHeight;
            } else {
                mNextLineOriginY = tempHeight + sentenceMargin;
            }
            mCurrentLineTargetY = mNormalSentencesOffset.get(index);
            // The next line's target sits below the current line at its highlighted height,
            // because the current line grows into highlight during the animation.
            mNextLineTargetY = mCurrentLineTargetY + getSentenceHeight(index, true) + sentenceMargin;
            // Both bitmap lists are rebuilt on every start, and the old entries are simply
            // dropped.
            mInBitMapList.clear();
            mOutBitMapList.clear();
            // -1 means no line animates out. The out bitmaps are built only when the last played
            // line was highlighted.
            mLastPlayLine4Animation = mLastPlayLineIsHighlight ? mLastPlayLine : -1;
            if (1 == mLineFeedAnimationMode) {
                List<Sentence> sentences = lyric.sentences;
                int temp = mLastPlayLine4Animation;
                int animationOutIndex = temp;
                if (temp > -1) {
                    // This assumes mLastPlayLine is still a valid index into the current lyric's
                    // sentences. A stale index from an earlier lyric would throw here.
                    Sentence oldSentence = sentences.get(animationOutIndex);
                    List<SentenceUI20> list = oldSentence.uiSentences;
                    int size = list.size();
                    boolean isProducer = mIsShowGraphic && ProducerHelper.getInstance().isProducerTagged(oldSentence.text);
                    boolean isRecLabel = mIsShowGraphic && RecLabelHelper.getInstance().isSpecialSentence(oldSentence);
                    int i2 = 0;
                    while (i2 < size) {
                        String msg = list.get(i2).mText;
                        // Producer-tagged and special rec-label sentences are drawn through
                        // getImage. This only applies when graphics are shown, and all other text
                        // becomes a plain or gradient bitmap.
                        if (!isProducer && !isRecLabel) {
                            int[] iArr = mColors;
                            if (iArr != null) {
                                mOutBitMapList.add(getGradientBitmap(msg, hRenderPaint20, iArr, mPositions));
                            } else {
                                mOutBitMapList.add(getBitmap(msg, hRenderPaint20));
                            }
                        } else {
                            mOutBitMapList.add(getImage(mLyricGenerateUIParams, msg, hRenderPaint20));
                        }
                        i2++;
                    }
                }
                Sentence newSentence = sentences.get(index);
                List<SentenceUI20> newList = newSentence.uiSentences;
                int size2 = newList.size();
                int i3 = 0;
                boolean isProducer2 = mIsShowGraphic && ProducerHelper.getInstance().isProducerTagged(newSentence.text);
                boolean isRecLabel2 = mIsShowGraphic && RecLabelHelper.getInstance().isSpecialSentence(newSentence);
                // For type 20 lyrics the incoming line is drawn with the QRC normal paint, whose
                // alpha was set in initLFAnimationParams. Otherwise it uses the highlight paint. A
                // copy is used so bitmap drawing cannot alter the shared paint.
                RenderPaint20 animationInRenderPaint20Copy = (lyric.type == 20 ? nRenderPaint20QRC : hRenderPaint20).copy();
                while (i3 < size2) {
                    String msg2 = newList.get(i3).mText;
                    if (!isProducer2 && !isRecLabel2) {
                        mInBitMapList.add(getBitmap(msg2, animationInRenderPaint20Copy));
                    } else {
                        mInBitMapList.add(getImage(mLyricGenerateUIParams, msg2, animationInRenderPaint20Copy));
                    }
                    i3++;
                }
            }
        }

        private boolean isInImageArea(int y, int firstSentenceY, int rangeStart, int lyricBottomY, int wantIndex, int lyricLine, int paddingTop, int lyricViewHeight, int bottomOffset, int paddingBottom) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[830] >> 4 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{y, firstSentenceY, rangeStart, lyricBottomY, wantIndex, lyricLine, paddingTop, lyricViewHeight, bottomOffset, paddingBottom}, this, 73845);
                if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
            }
            // This is a range check on y between the top padding and the view height plus both
            // paddings.
            boolean inHorizontalRange = y >= paddingTop && y <= paddingTop + lyricViewHeight + paddingBottom;
            int areaTop;
            int areaBottom;
            if (lyricBottomY != 0) {
                // With a known bottom, the area is one line's share of the span between rangeStart
                // and lyricBottomY. Half a sentence margin is taken off each edge. Integer
                // division truncates the share.
                areaTop = rangeStart + wantIndex * bottomOffset - sentenceMargin / 2;
                areaBottom = (lyricBottomY - rangeStart) / lyricLine * (wantIndex + 1) + rangeStart - sentenceMargin / 2;
            } else {
                // without a known bottom the area spans two normal line heights
                areaTop = rangeStart + wantIndex * bottomOffset - sentenceMargin / 2;
                areaBottom = nRenderPaint20.getLineHeight() * 2 + rangeStart + sentenceMargin / 2;
            }
            // Comparisons are made in content coordinates, by adding the outer scroll offset.
            boolean inVerticalRange = areaTop <= firstSentenceY + LineFeedAnimationLyricView.this.getOutScrollY()
                    && firstSentenceY + LineFeedAnimationLyricView.this.getOutScrollY() <= areaBottom;
            return inHorizontalRange && inVerticalRange;
        }

        private boolean isInLyricArea(int y, int wantIndex, int bottomOffset) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[830] >> 2 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{y, wantIndex, bottomOffset}, this, 73843);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            int fix = mSentencesYPositionRecord.get(wantIndex + 1);
            if (fix != 0) {
                // With a recorded next-sentence Y, the hit band runs from y to that Y, each edge
                // shifted by half a margin. Without one, it spans two normal line heights.
                if (y - (sentenceMargin / 2) > LineFeedAnimationLyricView.this.getOutScrollY() + bottomOffset || fix - (sentenceMargin / 2) < LineFeedAnimationLyricView.this.getOutScrollY() + bottomOffset) {
                    return false;
                }
                return true;
            } else if (y - (sentenceMargin / 2) > LineFeedAnimationLyricView.this.getOutScrollY() + bottomOffset || y + (sentenceMargin / 2) + (nRenderPaint20.getLineHeight() * 2) < LineFeedAnimationLyricView.this.getOutScrollY() + bottomOffset) {
                return false;
            } else {
                return true;
            }
        }

        private boolean isLyricHeaderFilter(String msg) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[844] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(msg, this, 73954);
                if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
            }
            // A null message never matches a filter.
            if (msg == null) {
                return false;
            }
            try {
                // The filter list is a CopyOnWriteArrayList, so iterating it cannot fail under
                // concurrent edits. Null keys are skipped.
                for (String key : mLyricHeaderFilter) {
                    if (key != null && msg.contains(key)) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                LyricLog.e(TAG, e);
            }
            return false;
        }

        /**
         * True as soon as any wrapped line measures wider than contentWidth. A null paint or a
         * sentence with no UI lines gives false.
         */
        private boolean isSentenceUiTooLarge(Sentence sentence, RenderPaint20 paint20) {
            byte[] switchBytes = SwordSwitches.switches7;
            if (switchBytes != null && (switchBytes[844] >> 5 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sentence, paint20}, this, 73958);
                if (proxyResult.isSupported) return ((Boolean) proxyResult.result).booleanValue();
            }
            if (paint20 == null) {
                return false;
            }
            int len = (sentence == null || sentence.uiSentences == null) ? 0 : sentence.uiSentences.size();
            boolean isTooLargeTemp = false;
            for (int i = 0; i < len; i++) {
                SentenceUI20 baseSentenceUI20 = sentence.uiSentences.get(i);
                if (!isTooLargeTemp) {
                    if (baseSentenceUI20 != null && baseSentenceUI20.mText != null && paint20.measureText(baseSentenceUI20.mText) > ((float) contentWidth)) {
                        isTooLargeTemp = true;
                    }
                }
                if (isTooLargeTemp) {
                    return true;
                }
            }
            return isTooLargeTemp;
        }

        private final ArrayList<Bitmap> mInBitMapList = new ArrayList<>();
        private final ArrayList<Bitmap> mOutBitMapList = new ArrayList<>();
        private float mNormalAlpha = 0f;
        private float mHiLightAlpha = 0f;
        private float mTrNormalAlpha = 0f;
        private float mTrHiLightAlpha = 0f;
        private float mNormalTextSize = 0f;
        private float mHiLightTextSize = 0f;
        /**
         * -1 means no line has played yet.
         */
        private int mLastPlayLine = -1;
        private int mLastPlayLine4Animation = -1;
        private boolean mLastPlayLineIsHighlight = false;

        private final Paint mInAlphaPaint = new Paint();
        private final Paint mOutAlphaPaint = new Paint();
        private int mCurrentLineOriginY, mCurrentLineTargetY, mNextLineOriginY, mNextLineTargetY;

        private int mTopMargin = 0;
        private int mBottomMargin = 0;
        private boolean mIsShowGraphic = false;
        private boolean mScrollImmediatelyOnce = false;

        private float mInScale = 1f;
        private float mOutScale = 1f;
        private final CopyOnWriteArrayList<String> mLyricHeaderFilter = new CopyOnWriteArrayList<>(LYRIC_HEADER_FILTER_DEFAULT);
        private final ArrayList<Integer> mNormalSentencesOffset = new ArrayList<>(100);

    }
}
