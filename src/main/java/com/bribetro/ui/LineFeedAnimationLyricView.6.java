package com.bribetro.ui;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.ScrollView;
import androidx.annotation.MainThread;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import androidx.core.view.animation.PathInterpolatorCompat;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.common.Util4Common;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.ImageUI20;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface {

    private static final String TAG = "LineFeedAnimationLyricView";

    private long mAnimationDuration = OUTER_SCROLLER_DURATION;


    /**
     * 歌词展示区
     */
    protected class InnerLyricView extends BaseLyricView {

        private final LyricGenerateUIParams mLyricGenerateUIParams;

        private int mLineFeedAnimationMode = 1;

        private int contentWidth = 0;
        private long mAnimationStartTime = 0;
        private int currentLine = -1;
        private boolean mIsAnimationRunning = false;

        private RenderPaint20 mAnimationInRenderPaint20;
        private RenderPaint20 mAnimationOutRenderPaint20;
        private RenderPaint20 mAnimationNRenderPaint20QRC;
        private RenderPaint20 mAnimationCRenderPaint20QRC;
        private RenderPaint20 mHighLightTrPaint20;
        private Interpolator mAnimationInterpolator = PathInterpolatorCompat.create(0.3f, 0.98f, 1.0f, 1.0f);
        private float mNormalAlpha = 0;
        private float mHiLightAlpha = 0;
        private float mTrNormalAlpha = 0;
        private float mTrHiLightAlpha = 0;
        private float mNormalTextSize = 0;
        private float mHiLightTextSize = 0;
        private final SparseIntArray mSentencesYPositionRecord = new SparseIntArray(20);
        private Lyric lyric;
        private int mLastPlayLine4Animation = -1;
        private boolean mForbidTrHighlight = false;
        private RenderPaint20 mAnimationInRenderPaint20Tr;
        private RenderPaint20 mAnimationOutRenderPaint20Tr;
        private final Paint mInAlphaPaint = new Paint();
        private final Paint mOutAlphaPaint = new Paint();

        /**
         * 播放器当前播放到的毫秒数
         */
        private final AtomicLong mMusicPlayTime = new AtomicLong(0L);
        private final AtomicBoolean mIsPlaying = new AtomicBoolean(false);
        private final ViewPropertyAnimatorCompat mAnimationCompat = ViewCompat.animate(this);
        private final CopyOnWriteArrayList<String> mLyricHeaderFilter = new CopyOnWriteArrayList<>(LYRIC_HEADER_FILTER_DEFAULT);
        private boolean mScaleAnimationClosedOnce = false;
        private float mInScale = 1.0F;
        private float mOutScale = 1.0F;
        private float mTargetInScale = 1.0F;
        private float mTargetOutScale = 1.0F;
        public InnerLyricView(Context context) {
            super(context);
            mLyricGenerateUIParams = new LyricGenerateUIParams(getContext(),
                    hRenderPaint20, nRenderPaint20, measuredWidth);
        }

        private void refreshAnimationPaints(long deltaTime) {
            byte[] switches7 = SwordSwitches.switches7;
            // Every method opens with the same SwordProxy gate: when the switch bit is set and the
            // proxy reports the call as supported, the proxy's result replaces the body. Keep the
            // gate first so the rest of the method is skipped in that case.
            if (switches7 != null && (switches7[832] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(deltaTime, this, 73863).isSupported) {
                return;
            }
            // 基于时间的标准化进度 (0.0 → 1.0)
            float normalizedProgress = (float) deltaTime / mAnimationDuration;

            // 应用插值器（核心曲线控制）
            float curveProgress = mAnimationInterpolator.getInterpolation(normalizedProgress);

            // 1. 字号动画插值
            // 核心公式：当前值 = 起始值 + (目标值 - 起始值) * 插值进度
            float currentInTextSize = mNormalTextSize + (mHiLightTextSize - mNormalTextSize) * curveProgress;

            // The incoming line's alpha goes from normal to highlight along the same curve. For
            // example, normal 100, highlight 255 and curveProgress 0.5 give 177.5, which the cast
            // below truncates to 177.
            float currentInAnimatorAlpha = mNormalAlpha + (mHiLightAlpha - mNormalAlpha) * curveProgress;

            // 2. Alpha透明度动画插值
            int currentColor = (int) currentInAnimatorAlpha;
            // The incoming paint keeps the highlight paint's colour and only swaps in the
            // interpolated alpha.
            mAnimationInRenderPaint20.setColor(Util4Common.withAlpha(currentColor, hRenderPaint20.getColor()));
            // 3. 同步设置画笔字号
            mAnimationInRenderPaint20.setTextSize(currentInTextSize);
            // The two QRC paints share the incoming text size, so both layers of a QRC line stay
            // the same size while it grows.
            mAnimationNRenderPaint20QRC.setTextSize(currentInTextSize);
            mAnimationCRenderPaint20QRC.setTextSize(currentInTextSize);

            // The outgoing line runs the same curve in reverse, from highlight size back to normal
            // size.
            mAnimationOutRenderPaint20.setTextSize(mHiLightTextSize + (mNormalTextSize - mHiLightTextSize) * curveProgress);

            // 构建翻译行文字颜色
            mAnimationInRenderPaint20Tr.setColor(Util4Common.withAlpha((int) (mTrNormalAlpha + (mTrHiLightAlpha - mTrNormalAlpha) * curveProgress), mHighLightTrPaint20.getColor()));
            // The translation lines cross-fade between mTrNormalAlpha and mTrHiLightAlpha. Both
            // take their base colour from mHighLightTrPaint20.
            mAnimationOutRenderPaint20Tr.setColor(Util4Common.withAlpha((int) (mTrHiLightAlpha + (mTrNormalAlpha - mTrHiLightAlpha) * curveProgress), mHighLightTrPaint20.getColor()));

            // 3. 缩放透明度动画插值
            if (1 == mLineFeedAnimationMode) {
                // The incoming scale starts at mOutScale and ends at mOutScale * mInScale. For
                // example, out 0.9, in 1.1 and progress 1 give 0.99.
                mTargetInScale = mOutScale * (1.0F + ((mInScale - 1.0F) * curveProgress));
                // The outgoing scale shrinks from 1.0 down to mOutScale as progress reaches 1.
                mTargetOutScale = 1.0F - ((1.0F - mOutScale) * curveProgress);

                // The bitmap alpha paints are only updated in mode 1, which is also the only mode
                // where shouldLineBitmapAnimation can return true.
                mInAlphaPaint.setAlpha(currentColor);
                mOutAlphaPaint.setAlpha((int) (mHiLightAlpha + (mNormalAlpha - mHiLightAlpha) * curveProgress));
            }
        }

        /**
         * Decides whether one parsed line is drawn from bitmaps with the animated paints. Text
         * lyrics never are, and neither is a bitmap index outside lineBitmaps.
         */
        private boolean shouldLineBitmapAnimation(int inSentenceParsedLineIndex, List<Bitmap> lineBitmaps, int charItemBitmapIndex) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[827] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{inSentenceParsedLineIndex, lineBitmaps, charItemBitmapIndex}, this, 73821);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            if (isTextLyric() || lineBitmaps == null || charItemBitmapIndex >= lineBitmaps.size()) {
                return false;
            }
            // The line counts as animating if it is either the last played line or the current
            // line, so both the outgoing and the incoming line qualify.
            boolean isFirstAnimationLine = mLastPlayLine4Animation == inSentenceParsedLineIndex || currentLine == inSentenceParsedLineIndex;

            return mIsAnimationRunning && isFirstAnimationLine && 1 == mLineFeedAnimationMode;
        }

        private void startCompatAnim() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[839] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 73918).isSupported) {
                return;
            }
            // Any running animator is cancelled first, so its listener does not fire a stale end
            // callback into the new run.
            stopCompatAnim();
            mAnimationCompat.setDuration(mAnimationDuration).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[787] & 1) > 0) {
                        SwordProxy.proxyOneArg(view, this, 73497);
                    }
                }

                @Override
                public void onAnimationEnd(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[787] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 73498).isSupported) {
                        return;
                    }
                    // A natural end clears the running flag and turns render refresh back on
                    // through stopLineFeedAnimation. A cancel only redraws and leaves the flag to
                    // whoever cancelled.
                    stopLineFeedAnimation();
                    invalidate();
                }

                @Override
                public void onAnimationCancel(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[787] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 73502).isSupported) {
                        return;
                    }
                    invalidate();
                }
            }).setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(View view) {
                    byte[] switches7 = SwordSwitches.switches7;
                    if (switches7 != null && (switches7[786] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 73495).isSupported) {
                        return;
                    }
                    // Each animator tick just invalidates. The actual values are computed from
                    // elapsed time in refreshAnimationPaints, not taken from the animator.
                    invalidate();
                }
            });
            mAnimationCompat.start();
        }


        private void startLineFeedAnimation() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[839] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 73917).isSupported) {
                return;
            }
            // The start time is recorded before the animator starts, so elapsed time is measured
            // from this point.
            mAnimationStartTime = getCurrentUpTimeMillis();
            mIsAnimationRunning = true;
            try {
                startCompatAnim();
                // 动画执行期间不要刷新
                if (renderHandler != null) {
                    // The periodic render refresh is paused for the whole animation and turned
                    // back on in stopCompatAnim. If a path skips stopCompatAnim, refresh stays
                    // off.
                    renderHandler.setRefreshOn(false);
                }
            } catch (Exception e) {
                LyricLog.e(TAG, e);
            }
            if (mScaleAnimationClosedOnce) {
                // Once the scale animation has been closed, the start time is moved back by a full
                // duration. Elapsed time then begins at or past the end, so the line jumps
                // straight to its final state.
                mAnimationStartTime -= mAnimationDuration;
            }
        }

        private void stopCompatAnim() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[839] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 73919).isSupported) {
                return;
            }
            if (renderHandler != null) {
                // Refresh is turned back on before the cancel. The cancel can call
                // onAnimationCancel synchronously, and that redraws.
                renderHandler.setRefreshOn(true);
            }
            try {
                mAnimationCompat.cancel();
            } catch (Exception e) {
                LyricLog.e(TAG, e);
            }
        }

        private void stopLineFeedAnimation() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[839] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 73916).isSupported) {
                return;
            }
            mIsAnimationRunning = false;
            stopCompatAnim();
        }

        /**
         * 增加过滤头(例如 歌词作词署名等等)
         */
        public void addLyricHeaderFilter(String filter) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[845] & 1) > 0 && SwordProxy.proxyOneArg(filter, this, 73961).isSupported) {
                return;
            }
            if (filter != null) {
                // A null filter is ignored. The list is copy-on-write, so it can be read while
                // filters are being added.
                mLyricHeaderFilter.add(filter);
            }
        }


        @Override
        public int asyncPreOnDraw(long currentPlayTime) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[795] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(currentPlayTime, this, 73564);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            // Returns -1 until a content width has been set, and 0 once the pre-draw is ready.
            if (contentWidth <= 0) {
                return -1;
            }
            return 0;
        }

        public boolean canAutoLocation() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[844] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73957);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            int lyricType = lyric != null ? lyric.type : 0;
            // Only lyric types other than 0, 30 and 40 can auto-locate. Type 0 is what you get
            // with no lyric, and 30 and 40 are the text lyric types.
            return lyricType != 0 && lyricType != 30 && lyricType != 40;
        }

        public void forbidTrHighlight(boolean forbidTrHighlight) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[828] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(forbidTrHighlight, this, 73828).isSupported) {
                return;
            }
            // Changing the setting changes the layout, so it triggers a relayout and a redraw.
            // Setting the same value again does nothing.
            boolean sizeChanged = mForbidTrHighlight != forbidTrHighlight;
            mForbidTrHighlight = forbidTrHighlight;
            if (sizeChanged) {
                requestLayout();
                invalidate();
            }
        }

        /**
         * 获取歌词播放时间
         */
        public long getLyricPlayTime() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[846] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73972);
                if (result.isSupported) {
                    return (long) result.result;
                }
            }
            return mMusicPlayTime.get();
        }

        public int getParentHeight() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[798] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73591);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            // The height is taken from the first source that gives a value: the grandparent's
            // measured height if it is positive, then the root view's height, then this view's own
            // measured height.
            int parentHeight = -1;
            ViewParent parent = getParent();
            if (parent != null) {
                ViewParent pparent = parent.getParent();
                if (pparent != null && pparent instanceof View) {
                    parentHeight = ((View) pparent).getMeasuredHeight();
                }
            }
            if (parentHeight > 0) {
                return parentHeight;
            }
            if (getRootView() != null) {
                return getRootView().getHeight();
            }
            return getMeasuredHeight();
        }

        public Object getSelectImage(Pair<Integer, Pair<Integer, Integer>> selectImageIndex, int type) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[830] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{selectImageIndex, type}, this, 73848);
                if (result.isSupported) {
                    return result.result;
                }
            }
            if (selectImageIndex == null) {
                return null;
            }
            Integer sentenceIndex = selectImageIndex.first;
            // This assumes selectImageIndex.second is not null, which holds for pairs built by
            // getSelectImageIndex.
            Integer sentenceUIIndex = selectImageIndex.second.first;
            Integer imageUIIndex = selectImageIndex.second.second;
            Log.i(TAG, "[getSelectImage] sentenceIndex: " + sentenceIndex + " sentenceUIIndex: " + sentenceUIIndex + " imageUIIndex: " + imageUIIndex);
            Sentence sentence = getSelectLyric(sentenceIndex);
            if (sentence != null) {
                List<SentenceUI20> sentenceUI20s = sentence.getUILines();
                // Both indexes are range-checked here because they can come from outside, not only
                // from getSelectImageIndex.
                if (sentenceUIIndex < 0 || sentenceUIIndex >= sentenceUI20s.size()) {
                    return null;
                }
                SentenceUI20 sentenceUI20 = sentenceUI20s.get(sentenceUIIndex);
                if (sentenceUI20 != null) {
                    List<ImageUI20> imageUI20s = sentenceUI20.getImageUI20List();
                    if (imageUIIndex < 0 || imageUIIndex >= imageUI20s.size()) {
                        return null;
                    }
                    ImageUI20 imageUI20 = imageUI20s.get(imageUIIndex);
                    if (imageUI20 != null) {
                        // The placeholder type picks what is returned: a rec label or a producer.
                        // Any other type returns null.
                        if (Sentence.PlaceholderType.recLabelType == type) {
                            return imageUI20.getRecLabel();
                        } else if (Sentence.PlaceholderType.imageType == type) {
                            return imageUI20.getProducer();
                        }
                    }
                }
            }
            return null;
        }

        @MainThread
        public Pair<Integer, Pair<Integer, Integer>> getSelectImageIndex(float x, float y) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[829] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{x, y}, this, 73836);
                if (result.isSupported) {
                    return (Pair<Integer, Pair<Integer, Integer>>) result.result;
                }
            }
            // Touches outside the measured bounds are rejected before any hit-testing.
            if (y < 0 || y > getMeasuredHeight() || x < 0 || x > getMeasuredWidth()) {
                return null;
            }
            int sentenceIndex = getSelectLyricIndex(y);
            Sentence selectLyric = getSelectLyric(sentenceIndex);
            if (selectLyric != null) {
                List<SentenceUI20> sentenceUI20s = selectLyric.getUILines();
                for (int sentenceUIIndex = 0; sentenceUIIndex < sentenceUI20s.size(); sentenceUIIndex++) {
                    List<ImageUI20> imageUI20s = sentenceUI20s.get(sentenceUIIndex).getImageUI20List();
                    for (int imageUIIndex = 0; imageUIIndex < imageUI20s.size(); imageUIIndex++) {
                        ImageUI20 imageUI20 = imageUI20s.get(imageUIIndex);
                        // The sentence's vertical span runs from its recorded Y to the next
                        // sentence's recorded Y. If there is no next sentence, SparseIntArray.get
                        // returns 0.
                        if (isInImageArea((int) x, (int) y, mSentencesYPositionRecord.get(sentenceIndex), mSentencesYPositionRecord.get(sentenceIndex + 1),
                                sentenceUIIndex, sentenceUI20s.size(),
                                imageUI20.getNormalOffsetX(), imageUI20.getNormalWidth(),
                                mLyricGenerateUIParams.textSizeOrDefault(imageUI20.getNormalHeight()), imageUI20.getNormalTextWidth())) {
                            Log.i(TAG, "[getSelectImageIndex] sentenceIndex: " + sentenceIndex + " sentenceUIIndex: " + sentenceUIIndex + " imageUIIndex: " + imageUIIndex);
                            return new Pair<>(sentenceIndex, new Pair<>(sentenceUIIndex, imageUIIndex));
                        }
                    }
                }
            }
            return null;
        }

        /**
         * 根据位置
         */
        public Sentence getSelectLyric(int index) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[830] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(index, this, 73847);
                if (result.isSupported) {
                    return (Sentence) result.result;
                }
            }
            // This reads lyric.sentences but bounds the index with getLineCount(), so the two have
            // to agree.
            if (Lyric.hasSentences(lyric) && index > -1 && index < lyric.getLineCount()) {
                return lyric.sentences.get(index);
            }
            return null;
        }

        /**
         * 根据位置
         */
        @MainThread
        public int getSelectLyricIndex(float y) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[829] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(y, this, 73834);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            if (y < 0 || y > getMeasuredHeight()) {
                return -1;
            }
            int position = -1;
            if (Lyric.hasSentences(lyric)) {
                // Every recorded sentence is checked and the last one that matches wins. If none
                // match, the result stays -1.
                for (int index = 0; index < mSentencesYPositionRecord.size(); index++) {
                    int keyAt = mSentencesYPositionRecord.keyAt(index);
                    if (isInLyricArea(mSentencesYPositionRecord.get(keyAt), keyAt, (int) y)) {
                        position = keyAt;
                    }
                }
            }
            return position;
        }

        /**
         * 根据位置
         */
        public int getSelectLyricOffset(int index) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[830] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(index, this, 73846);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            int offset = -1;
            if (Lyric.hasSentences(lyric)) {
                // An index with no recorded position gives 0 from SparseIntArray, not -1. The -1
                // only appears when there are no sentences at all.
                offset = mSentencesYPositionRecord.get(index);
            }
            return offset;
        }

        public List<Sentence> getSentenceLines() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[831] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73856);
                if (result.isSupported) {
                    return (List<Sentence>) result.result;
                }
            }
            if (Lyric.hasSentences(lyric)) {
                // Returns the lyric's own list rather than a copy, so callers see later changes to
                // it. Returns null when there are no sentences.
                return lyric.sentences;
            }
            return null;
        }

        public boolean isPlaying() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[844] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73959);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            return mIsPlaying.get();
        }

        public boolean isTextLyric() {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 != null && (switches7[844] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 73960);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            final int lyricType = lyric != null ? lyric.type : 0;
            // Lyric types 30 and 40 are treated as plain text. A missing lyric counts as type 0,
            // which is not text.
            return 30 == lyricType || 40 == lyricType;
        }
    }
}
