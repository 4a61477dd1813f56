package com.bribetro.ui;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.bribetro.R;
import com.bribetro.base.ExtendPreSection;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.BaseLyricView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface {


    private static final String TAG = "LineFeedAnimationLyricView";
    protected class InnerLyricView extends BaseLyricView {

        private int lineMarginFake;
        private Lyric lyric;
        private Lyric[] mLyrics;
        private Lyric trLyric;
        private int maxLyricLine;
        private int maxTrLyricLine;
        private int measuredWidth;
        private int currentLine;
        private boolean mWrapBySmallTextSize;
        private boolean mFontSizeChanged;
        private int mLastPlayLine;
        private boolean mIsShowGraphic;
        private int mTopMargin;
        private final AtomicBoolean mIsPlaying;
        private final AtomicBoolean mFirstPlayDraw;
        private final AtomicInteger mSecondLyricIndex;
        private boolean mScrollImmediatelyOnce;
        private boolean mScaleAnimationClosedOnce;
        private boolean mScrollToMiddle;
        private int extendPreGlobalOffset;
        private final HashMap<Long, ExtendPreSection> mExtendPreSectionMap;
        private final LyricGenerateUIParams mTransLyricGenerateUIParams;
        private final RectF rectFForDraw;
        private final RectF rectImgForDraw;
        private final RectF extendPreRect;
        private final RectF footerRect;
        private final RectF clickRoundRectF;

        @Override
        public void setLyric(Lyric... lyrics) {
            // Every public method opens with this switch check; when the bit is set and the proxy
            // call reports isSupported, the method returns before touching any state, so none of
            // the code below runs.
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[799] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(lyrics, this, 73594).isSupported) {
                    return;
                }
            }
            this.mLyrics = lyrics;
            boolean lyricNotChanged = true;
            // A null or empty array clears both lyrics and counts as a change, so the reset below
            // always runs for it.
            if (lyrics == null || lyrics.length <= 0) {
                this.lyric = null;
                this.trLyric = null;
                lyricNotChanged = false;
            } else {
                if (lyrics[0] != null) {
                    Lyric lyric = this.lyric;
                    // The old lyric counts as unchanged only when it is non-null, non-empty and
                    // has the same key as the new one; a first load or an empty previous lyric
                    // always forces the reset below.
                    lyricNotChanged = lyric != null && !lyric.isEmpty() && this.lyric.isSameKey(lyrics[0]);
                    // A new Lyric is built from the caller's first lyric even when the key
                    // matches, so this view holds its own object rather than the caller's.
                    this.lyric = new Lyric(lyrics[0]);
                } else {
                    this.lyric = null;
                    lyricNotChanged = false;
                }
                int secondIndex = this.mSecondLyricIndex.get();
                // A negative index or one past the end of the array means no translation lyric;
                // the array itself is still kept in mLyrics so a later setSecondLyricIndex can
                // pick from it.
                if (secondIndex <= -1 || lyrics.length <= secondIndex) {
                    this.trLyric = null;
                } else {
                    Lyric secondLyric = lyrics[secondIndex];
                    if (secondLyric != null) {
                        this.trLyric = new Lyric(secondLyric);
                    } else {
                        this.trLyric = null;
                    }
                }
            }
            // Reset only when the main lyric really changed: the cached pre-sections, their global
            // offset and the play positions belong to the old lyric. Reloading with the same key
            // keeps the current line, so the view does not jump.
            if (!lyricNotChanged) {
                this.mExtendPreSectionMap.clear();
                this.extendPreGlobalOffset = 0;
                // -1 means no line has been reached yet; both currentLine and mLastPlayLine start
                // from this value.
                this.currentLine = -1;
                this.mLastPlayLine = -1;
                requestLayout();
                invalidate();
            }
            LyricLog.info(LineFeedAnimationLyricView.TAG, "[setLyric] lyricNotChanged: " + lyricNotChanged);
        }

        public void setMaxLyricLine(int maxLyricLine) {
            byte[] switches = SwordSwitches.switches7;
            boolean changed = false;
            if (switches != null && ((switches[828] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(maxLyricLine, this, 73826).isSupported) {
                    return;
                }
            }
            // Layout is requested only on a real change, since the limit affects measurement;
            // setting the same value again does no work.
            if (this.maxLyricLine != maxLyricLine) {
                changed = true;
            }
            this.maxLyricLine = maxLyricLine;
            if (changed) {
                requestLayout();
                invalidate();
            }
        }

        public void setMaxTrLyricLine(int maxTrLyricLine) {
            byte[] switches = SwordSwitches.switches7;
            boolean changed = false;
            if (switches != null && ((switches[828] >> 2) & 1) > 0) {
                if (SwordProxy.proxyOneArg(maxTrLyricLine, this, 73827).isSupported) {
                    return;
                }
            }
            // Same rule as setMaxLyricLine, applied to the translation line limit.
            if (this.maxTrLyricLine != maxTrLyricLine) {
                changed = true;
            }
            this.maxTrLyricLine = maxTrLyricLine;
            if (changed) {
                requestLayout();
                invalidate();
            }
        }

        public void setScaleAnimationClosedOnce() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[844] >> 0) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73953).isSupported) {
                    return;
                }
            }
            this.mScaleAnimationClosedOnce = true;
        }

        public void setScrollImmediatelyOnce() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[843] >> 7) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73952).isSupported) {
                    return;
                }
            }
            this.mScrollImmediatelyOnce = true;
        }

        public void setScrollToMiddle(boolean scrollToMiddle) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[846] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(scrollToMiddle, this, 73970).isSupported) {
                    return;
                }
            }
            this.mScrollToMiddle = scrollToMiddle;
        }

        public void setSecondLyricIndex(int index) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[843] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(index, this, 73946).isSupported) {
                    return;
                }
            }
            // The running line-feed animation is stopped before the translation lyric is swapped,
            // because it was set up for the old line heights.
            stopLineFeedAnimation();
            // The index is stored before the lookup so that a later setLyric uses the same index
            // even if no lyric exists at it yet.
            this.mSecondLyricIndex.set(index);
            Lyric[] lyrics = this.mLyrics;
            // Falls back to no translation unless the stored array exists and holds a non-null
            // lyric at a valid index.
            if (lyrics != null && index > -1 && lyrics.length > index && lyrics[index] != null) {
                this.trLyric = new Lyric(this.mLyrics[index]);
            } else {
                this.trLyric = null;
            }
            // The translation changes the line heights, so the next scroll jumps straight to
            // position and the scale animation is skipped once, instead of animating from the old
            // layout.
            setScrollImmediatelyOnce();
            setScaleAnimationClosedOnce();
            requestLayout();
            invalidate();
        }

        public void setSentenceMargin(int sentenceMargin) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[842] >> 7) & 1) > 0) {
                if (SwordProxy.proxyOneArg(sentenceMargin, this, 73944).isSupported) {
                    return;
                }
            }
            // The margin changes the vertical spacing between sentences, so layout is requested as
            // well as a redraw.
            this.sentenceMargin = sentenceMargin;
            requestLayout();
            invalidate();
        }

        public void setShowGraphic(boolean showGraphic) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[840] >> 1) & 1) > 0) {
                if (SwordProxy.proxyOneArg(showGraphic, this, 73922).isSupported) {
                    return;
                }
            }
            this.mIsShowGraphic = showGraphic;
        }

        @Override
        public void setTRColor(int color) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[841] >> 6) & 1) > 0) {
                if (SwordProxy.proxyOneArg(color, this, 73935).isSupported) {
                    return;
                }
            }
            super.setTRColor(color);
            // The line-feed animation parameters depend on paint settings, so they are rebuilt
            // after each colour, size or typeface change.
            initLFAnimationParams();
            invalidate();
        }

        public void setTextSize(float textSize) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[842] >> 3) & 1) > 0) {
                if (SwordProxy.proxyOneArg(textSize, this, 73940).isSupported) {
                    return;
                }
            }
            // Only the normal paint gets the new size here; setting mFontSizeChanged makes the
            // next layout pass account for the new size.
            this.nRenderPaint20.setTextSize(textSize);
            this.mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setTopMargin(int topMargin) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[841] >> 7) & 1) > 0) {
                if (SwordProxy.proxyOneArg(topMargin, this, 73936).isSupported) {
                    return;
                }
            }
            // A negative top margin is clamped to 0.
            this.mTopMargin = topMargin >= 0 ? topMargin : 0;
            requestLayout();
            invalidate();
        }

        public void setTrMargin(int trMargin) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[843] >> 0) & 1) > 0) {
                if (SwordProxy.proxyOneArg(trMargin, this, 73945).isSupported) {
                    return;
                }
            }
            this.trMargin = trMargin;
            // lineMarginFake always follows trMargin; both are set together here.
            this.lineMarginFake = trMargin;
            requestLayout();
            invalidate();
        }

        public void setTrTextSize(float textSize) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[842] >> 4) & 1) > 0) {
                if (SwordProxy.proxyOneArg(textSize, this, 73941).isSupported) {
                    return;
                }
            }
            this.trRenderPaint20.setTextSize(textSize);
            this.mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setTypeFace(Typeface typeface) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[845] >> 2) & 1) > 0) {
                if (SwordProxy.proxyOneArg(typeface, this, 73963).isSupported) {
                    return;
                }
            }
            // Every render paint gets the same typeface so that highlighted, normal, current,
            // translation and QRC text all measure alike.
            this.hRenderPaint20.setTypeface(typeface);
            this.nRenderPaint20.setTypeface(typeface);
            this.cRenderPaint20.setTypeface(typeface);
            this.trRenderPaint20.setTypeface(typeface);
            this.nRenderPaint20QRC.setTypeface(typeface);
            this.mFontSizeChanged = true;
            initLFAnimationParams();
            requestLayout();
            invalidate();
        }

        public void setVerticalGravity(int verticalGravity) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[845] >> 6) & 1) > 0) {
                if (SwordProxy.proxyOneArg(verticalGravity, this, 73967).isSupported) {
                    return;
                }
            }
            this.verticalGravity = verticalGravity;
            // Gravity only moves where the text is drawn, so a redraw is enough and no layout is
            // requested.
            invalidate();
        }

        public void setWrapBySmallTextSize(boolean wrapBySmallTextSize) {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[840] >> 0) & 1) > 0) {
                if (SwordProxy.proxyOneArg(wrapBySmallTextSize, this, 73921).isSupported) {
                    return;
                }
            }
            // Stored without a relayout; the new value takes effect at the next layout pass.
            this.mWrapBySmallTextSize = wrapBySmallTextSize;
        }

        @Override
        public void start() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[841] >> 0) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73929).isSupported) {
                    return;
                }
            }
            super.start();
            // Any leftover line-feed animation is cancelled before playback restarts, so the first
            // frame does not continue the old one.
            stopLineFeedAnimation();
            this.mIsPlaying.set(true);
            // Marks the next draw as the first one of this playback.
            this.mFirstPlayDraw.set(true);
        }

        @Override
        public void stop() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[840] >> 7) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73928).isSupported) {
                    return;
                }
            }
            super.stop();
            // The playing flag is cleared before the animation is stopped.
            this.mIsPlaying.set(false);
            stopLineFeedAnimation();
        }

        public void toggleRefreshOnce() {
            byte[] switches = SwordSwitches.switches7;
            if (switches != null && ((switches[846] >> 2) & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 73971).isSupported) {
                    return;
                }
            }
            invalidate();
        }

        public InnerLyricView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            // Integer.MAX_VALUE means there is no limit on the number of lines until a setter
            // lowers it.
            this.maxLyricLine = Integer.MAX_VALUE;
            this.maxTrLyricLine = Integer.MAX_VALUE;
            this.measuredWidth = 0;
            this.currentLine = -1;
            this.mWrapBySmallTextSize = true;
            this.mFontSizeChanged = false;
            this.mLastPlayLine = -1;
            this.mIsShowGraphic = false;
            this.mTopMargin = 0;
            this.mIsPlaying = new AtomicBoolean(false);
            this.mFirstPlayDraw = new AtomicBoolean(false);
            // The translation lyric is read from index 1 of the array passed to setLyric unless
            // setSecondLyricIndex changes it.
            this.mSecondLyricIndex = new AtomicInteger(1);
            this.mScrollImmediatelyOnce = false;
            this.mScaleAnimationClosedOnce = false;
            // Scrolling to the middle is on by default.
            this.mScrollToMiddle = true;
            this.extendPreGlobalOffset = 0;
            this.mExtendPreSectionMap = new HashMap<>();
            // Built from the translation paint alone, with measuredWidth still 0 at this point.
            this.mTransLyricGenerateUIParams = new LyricGenerateUIParams(getContext(), this.trRenderPaint20, this.trRenderPaint20, this.measuredWidth);
            this.rectFForDraw = new RectF();
            this.rectImgForDraw = new RectF();
            this.extendPreRect = new RectF();
            this.footerRect = new RectF();
            this.clickRoundRectF = new RectF();
            // A fixed id is set on the inner view, so only one such view should live under a
            // single parent.
            setId(R.id.inner_lyric_view);
            initLyricView();
        }
    }





    /**
     * Tells the listener whether the scroll came from the user dragging or from the view moving
     * itself back to the playing line.
     */
    public interface UserInitiateScrollingListener {
        void onAutoScrollToPlayingPosition();

        void onUserScrolling();
    }


}
