package com.bribetro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ScrollView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.bribetro.R;
import com.bribetro.base.ExtendPreSection;
import com.bribetro.base.FooterSection;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.fakelyric.FakeLyricSentence;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class LineFeedAnimationLyricView extends ScrollView implements LyricViewInterface
{
	private static final String TAG = "LineFeedAnimationLyricView";

	// 歌词头部过滤的默认列表
	private static final CopyOnWriteArrayList<String> LYRIC_HEADER_FILTER_DEFAULT = new CopyOnWriteArrayList<>();

	// 外部滚动状态记录
	protected boolean mIsOuterScrolling = false;
	private long mAnimationDuration = OUTER_SCROLLER_DURATION;

	protected class InnerLyricView extends BaseLyricView
	{
		private int lineMarginFake;
		private Lyric lyric;
		// 翻译歌词
		private Lyric trLyric;
		private int maxLyricLine = Integer.MAX_VALUE;
		// View宽度
		private int measuredWidth = 0;
		// 歌词绘制内容宽度
		private int contentWidth = 0;
		private int currentLine = -1;
		private int mLineFeedAnimationMode = 1;
		private boolean animationModeEnabled = true;
		private boolean mWrapBySmallTextSize = true;
		private boolean mFontSizeChanged = false;
		private boolean mLyricUIParamsChanged = false;
		private Interpolator mAnimationInterpolator = PathInterpolatorCompat.create(.30f, .98f, 1.00f, 1.00f);
		private long mAnimationStartTime = 0L;
		private boolean mIsAnimationRunning = false;
		private long mClickStateStartTime = 0L;
		private float mNormalAlpha = 0f;
		private float mHiLightAlpha = 0f;
		private float mTrNormalAlpha = 0f;
		private float mTrHiLightAlpha = 0f;
		private float mNormalTextSize = 0f;
		private float mHiLightTextSize = 0f;
		private int mLastPlayLine = -1;
		private int mLastPlayLine4Animation = -1;
		private boolean mLastPlayLineIsHighlight = false;
		private boolean mIsShowGraphic = false;
		private boolean mIsShowClickState = false;
		private boolean mForbidTrHighlight = false;

		private long mClickStateTime = -1;
		private float mClickBgAlphaFactor = 0.1f;
		private int mClickBgRoundRadiusFactor = 8;

		private int mFirstDrawLineOffset = 5;
		private int mLastDrawLineOffset = 5;

		private final ArrayList<Bitmap> mInBitMapList = new ArrayList<>();
		private final ArrayList<Bitmap> mOutBitMapList = new ArrayList<>();
		private final Paint mInAlphaPaint = new Paint();
		private final Paint mOutAlphaPaint = new Paint();

		/**
		 * 顶部间距
		 */
		private int mTopMargin = 0;
		private int mBottomMargin = 0;
		private final AtomicLong mMusicPlayTime = new AtomicLong(0);// 记录歌曲播放的时间

		private final AtomicBoolean mIsPlaying = new AtomicBoolean(false); // 内部变量,标记歌曲是否在播放

		private final AtomicBoolean mFirstPlayDraw = new AtomicBoolean(false);

		private final AtomicInteger mSecondLyricIndex = new AtomicInteger(1);
		private final ViewPropertyAnimatorCompat mAnimationCompat = ViewCompat.animate(this);

		// 歌词放大相关属性--------------------------------------------------------

		private boolean mScrollImmediatelyOnce = false;  // 为true时，下一次滚动直接滚动到位置
		private boolean mScaleAnimationClosedOnce = false; // 关闭动画只能调用一次

		private float mInScale = 1.0f;
		private float mOutScale = 1.0f;
		private float mTargetInScale = 1.0f;
		private float mTargetOutScale = 1.0f;

		// -----end--------------------------------------------------------

		// 滚动到中间部分
		private boolean mScrollToMiddle = true;

		// 扩展前奏的全局偏移
		private int extendPreGlobalOffset = 0;

		private final CopyOnWriteArrayList<String> mLyricHeaderFilter = new CopyOnWriteArrayList<>(LYRIC_HEADER_FILTER_DEFAULT);

		private final HashMap<Long, ExtendPreSection> mExtendPreSectionMap = new HashMap<>();

		private FooterSection mFooterSection = null;

		private boolean mNeedRefreshOnce = false;  // 需要刷新一次界面

		private final ArrayList<Integer> mNormalSentencesOffset = new ArrayList<>(100);
		private final LyricGenerateUIParams mLyricGenerateUIParams = new LyricGenerateUIParams(getContext(), hRenderPaint20, nRenderPaint20, measuredWidth);
		private final LyricGenerateUIParams mTransLyricGenerateUIParams = new LyricGenerateUIParams(getContext(), trRenderPaint20, trRenderPaint20, measuredWidth);

		private final RectF rectFForDraw = new RectF();
		private final RectF rectImgForDraw = new RectF();
		private final RectF extendPreRect = new RectF();
		private final RectF footerRect = new RectF();
		private final RectF clickRoundRectF = new RectF();

		public InnerLyricView(Context context)
		{
			super(context);
			setId(R.id.inner_lyric_view);
			initLyricView();
		}

		private int calHeight()
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && (bytes[795] >> 4 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73565);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			if (Lyric.hasSentences(lyric))
			{
				// 想要计算尺寸的歌词文本，浅拷贝
				final ArrayList<Sentence> lyricSentences = new ArrayList<>(lyric.sentences);
				ArrayList<Sentence> trSentences = new ArrayList<>();
				if (Lyric.hasSentences(trLyric))
				{
					// Each translated line adds its height to the same running offset, so a
					// sentence's translation pushes the next sentence down, and
					// mNormalSentencesOffset holds only the original-line start positions.
					trSentences = new ArrayList<>(trLyric.sentences);
				}

				int yy = mTopMargin;
				// 上一个有效句子的起始偏移
				int lastValidOffset = mTopMargin;
				final int sentenceCount = lyricSentences.size();
				int normalLineHeight = nRenderPaint20.getLineHeight();
				int trLineHeight = trRenderPaint20.getLineHeight();

				for (int i = 0; i < sentenceCount; i++)
				{
					final Sentence normalSentence = lyricSentences.get(i);

					// 有些句子为空，不计算高度，沿用上一个有效句子的偏移
					if (normalSentence == null || SentenceUI20.isTextInvalid(normalSentence.text))
					{
						mNormalSentencesOffset.add(lastValidOffset);
						continue;
					}

					// 说明不是第一行
					if (i != 0)
					{
						yy += sentenceMargin;
					}

					mNormalSentencesOffset.add(yy);
					lastValidOffset = yy;

					// Fake lyrics are laid out by line count rather than per-line text. With 3 UI
					// lines, normalLineHeight 40 and lineMarginFake 10, index 1 adds
					// 3*50-10+sentenceMargin = 140+sentenceMargin; index 2 adds 150 and no
					// sentenceMargin.
					if (lyric.type == 40)
					{
						FakeLyricSentence fakeLyricSentence = (FakeLyricSentence) normalSentence;
						if (fakeLyricSentence.index == 1)
						{
							yy += ((fakeLyricSentence.getUILineCount() * (normalLineHeight + lineMarginFake)) - lineMarginFake) + sentenceMargin;
						}
						else if (fakeLyricSentence.index == 2)
						{
							yy += fakeLyricSentence.getUILineCount() * (normalLineHeight + lineMarginFake);
						}
						else
						{
							yy += ((fakeLyricSentence.getUILineCount() * (normalLineHeight + lineMarginFake)) - lineMarginFake) + sentenceMargin;
						}
					}
					else
					{
						// 计算原歌词带来的高度
						final List<SentenceUI20> lines = normalSentence.getUILines();
						// Lines at or beyond maxLyricLine add no height, so a sentence never takes
						// more than maxLyricLine rows in the layout.
						for (int line = 0; line < lines.size() && line < maxLyricLine; line++)
						{
							final SentenceUI20 console = lines.get(line);
							if (console == null || SentenceUI20.isTextInvalid(console.mText))
							{
								continue;
							}

							if (line != 0)
							{
								yy += lineMargin;
							}
							yy += normalLineHeight;

							// 第一行时，为匹配到的扩展前奏记录结束时间（即本句首行的开始时间）
							if (!mExtendPreSectionMap.isEmpty() && line == 0)
							{
								ExtendPreSection section = mExtendPreSectionMap.get(normalSentence.startTime);
								if (section != null && section.startTime == normalSentence.startTime)
								{
									section.endTime = console.mStartTime;
								}
							}

						}
					}
					// 计算翻译带来的高度
					if (i < trSentences.size() && !isTextLyric())
					{
						final List<SentenceUI20> uiLines = trSentences.get(i).getUILines();
						for (int line = 0; line < uiLines.size(); line++)
						{
							final SentenceUI20 console = uiLines.get(line);
							if (console == null || SentenceUI20.isTextInvalid(console.mText))
							{
								continue;
							}

							if (line != 0)
							{
								yy += lineMargin;
							}
							else
							{
								yy += trMargin;
							}
							yy += trLineHeight;
						}
					}
				}
				// Padding the bottom by at least half the outer height lets the last sentence be
				// scrolled up to the middle of the viewport.
				if (mScrollToMiddle)
				{
					yy += Math.max(LineFeedAnimationLyricView.this.getOutMeasuredHeight() / 2.0, mBottomMargin);
				}
				LyricLog.info(TAG, "[calHeight] measureHeight=" + LineFeedAnimationLyricView.this.getOutMeasuredHeight() + ", yy=" + yy);
				return yy;
			}
			return 0;
		}

		/**
		 * 检测是否不能正常绘制歌词
		 * canDraw = isValid && contentWidth > 0 && normalSentencesOffsets.size() == sentenceCount
		 *
		 * @return 返回 true 表示可以绘制
		 */
		private boolean canDraw()
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && (bytes[826] >> 7 & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73816);
				if (proxyResult.isSupported) {
					return ((Boolean) proxyResult.result).booleanValue();
				}
			}

			final boolean isValid = Lyric.hasSentences(lyric);
			final int sentenceCount = lyric == null ? 0 : lyric.getLineCount();
			// A mismatch between the offset count and the sentence count means the layout is
			// stale, and drawing would index offsets out of step with sentences.
			final boolean finalCheck = isValid && contentWidth > 0 && mNormalSentencesOffset.size() == sentenceCount;
			if (!finalCheck)
			{
				LyricLog.error(TAG, "[canDraw] can not draw: isValid: " + isValid + " sentenceSize: " + sentenceCount
					+ " normalSentenceOffsetSize: " + mNormalSentencesOffset.size()
					+ " measuredWidth: " + measuredWidth + ", contentWidth: " + contentWidth);
			}
			return finalCheck;
		}

		/**
		 * 查找第一个绘制行（最小值为0）
		 */
		private int findFirstDrawLine()
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[828] >> 4) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73829);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			final int outScrollY = LineFeedAnimationLyricView.this.getOutScrollY();
			// This starts from mFirstDrawLineOffset lines above the current line and only falls
			// back to a binary search when that start is already below the visible top, which
			// happens after an outer scroll upward.
			int firstDrawLine = Math.max(0, currentLine - mFirstDrawLineOffset);
			if (mNormalSentencesOffset.get(firstDrawLine) > outScrollY)
			{
				int first = 0;
				int end = mNormalSentencesOffset.size() - 1;
				// The loop keeps offset[first] <= outScrollY < offset[end] and stops when the two
				// are adjacent, so first is the last sentence starting at or above the scroll
				// position. The offsets are non-decreasing, because empty sentences repeat the
				// previous one.
				while (first < end - 1)
				{
					int mid = (first + end) / 2;
					if (outScrollY >= mNormalSentencesOffset.get(mid))
					{
						first = mid;
					}
					else
					{
						end = mid;
					}
				}
				firstDrawLine = Math.max(0, first - mFirstDrawLineOffset);
			}
			return firstDrawLine;
		}

		private int findLastDrawRect(int extraHighlightIndex)
		{
			final byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[828] >> 5) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(
					Integer.valueOf(extraHighlightIndex), this, 73830);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			// While the user scrolls the outer view, drawing covers exactly the visible window
			// instead of following the playing line.
			if (mIsOuterScrolling)  // 外部上下滚动
			{
				return LineFeedAnimationLyricView.this.getOutScrollY() + getMeasuredHeight();
			}
			int last = currentLine + 1;
			// Clamping keeps the index inside the offset list when the current line is the last
			// sentence. An empty list would still give -1 here.
			if (last >= mNormalSentencesOffset.size())
			{
				last = mNormalSentencesOffset.size() - 1;
			}
			// 索引标记防错
			if (extraHighlightIndex >= mNormalSentencesOffset.size())
			{
				LyricLog.info(TAG, "[findLastDrawRect] extraHighlightIndex=" + extraHighlightIndex + ", normalSentencesSize=" + mNormalSentencesOffset.size());
				extraHighlightIndex = mNormalSentencesOffset.size() - 1;
			}
			// An extra highlighted line beyond the next line widens the draw area to include it,
			// and the added margin is then half the parent height instead of a full one.
			if (extraHighlightIndex > last)
			{
				last = extraHighlightIndex;
				return mNormalSentencesOffset.get(last) + getParentHeight() / 2 + mLastDrawLineOffset * nRenderPaint20.getLineHeight();
			}
			return mNormalSentencesOffset.get(last) + getParentHeight() + mLastDrawLineOffset * nRenderPaint20.getLineHeight();
		}

		/**
		 * 禁止歌词高亮
		 *
		 * @return 禁止则返回true
		 */
		private boolean forbidLineHighlight()
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[827] >> 6) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73823);
				if (proxyResult.isSupported) {
					return ((Boolean) proxyResult.result).booleanValue();
				}
			}
			// An out-of-range current line is treated as no highlight. A negative currentLine,
			// such as the initial -1, is not caught here.
			if (lyric == null || lyric.sentences == null || lyric.sentences.size() <= this.currentLine)
			{
				return true;
			}
			Sentence console = lyric.sentences.get(currentLine);
			// Sentences shorter than the animation duration, with a floor of 670 ms, are not
			// highlighted, so the line-feed animation always has time to finish.
			boolean forbid = console == null
				|| Lyric.isHeaderLine(lyric, currentLine)
				|| isLyricHeaderFilter(console.text)
				|| console.duration < Math.max(LineFeedAnimationLyricView.this.mAnimationDuration, 670L)
				|| isTextLyric()
				|| console.order == 2;
			if (hRenderPaint20 == null || nRenderPaint20 == null)
			{
				return forbid;
			}
			// Only when the highlight font is larger and wrapping follows the small text size can
			// the enlarged line overflow its layout. That matters only when the animation mode is
			// off.
			boolean fontSizeBigger = mWrapBySmallTextSize && hRenderPaint20.getTextSize() > nRenderPaint20.getTextSize();
			boolean hasWrapLine = fontSizeBigger && isSentenceUiTooLarge(console, hRenderPaint20);
			return forbid || (!animationModeEnabled && hasWrapLine);
		}

		private Bitmap getBitmap(String text, RenderPaint20 paint20)
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[832] >> 7) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {text, paint20}, this, 73864);
				if (proxyResult.isSupported) {
					return (Bitmap) proxyResult.result;
				}
			}
			return getGradientBitmap(text, paint20, null, null);
		}

		private int getCurrentLineY(int currentItemHeight, int maxContainerHeight)
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && (bytes[829] & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
					new Object[] {Integer.valueOf(currentItemHeight), Integer.valueOf(maxContainerHeight)}, this, 73833);
				if (proxyResult.isSupported) {
					return ((Integer) proxyResult.result).intValue();
				}
			}
			if (verticalGravity == Gravity.CENTER)
			{

				// In centered mode, the current line is placed at the middle of the parent. For
				// example, offset 500, container 800 and parent 600 give 500+400-300 = 600.
				return currentItemHeight + (maxContainerHeight) / 2 - ((View) getParent()).getMeasuredHeight() / 2;
			}
			return currentItemHeight - mTopMargin;
		}

		/**
		 * 获取系统开机以来的时间
		 */
		private long getCurrentUpTimeMillis()
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[841] >> 2) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 73931);
				if (proxyResult.isSupported) {
					return ((Long) proxyResult.result).longValue();
				}
			}
			// Uptime is used rather than wall-clock time, so animation timing is unaffected by
			// system clock changes and keeps counting only while the device is awake.
			return SystemClock.uptimeMillis();
		}


		private Bitmap getGradientBitmap(String text, RenderPaint20 paint, @ColorInt @Nullable int[] colors, @Nullable float[] poses)
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[833] >> 1) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
					new Object[] {text, paint, colors, poses}, this, 73866);
				if (proxyResult.isSupported) {
					return (Bitmap) proxyResult.result;
				}
			}

			Bitmap paragraphBitmap = null;
			try
			{
				// The bitmap is exactly one line high and as wide as the ceiling of the measured
				// text. Empty text gives a zero width, which makes createBitmap throw, so null is
				// returned after logging.
				paragraphBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)), paint.getLineHeight(), Bitmap.Config.ARGB_8888);

				final Canvas backgroundCanvas = new Canvas(paragraphBitmap);

				float textWidth = paint.measureText(text);
				if (colors != null)
				{
					paint.setShader(new LinearGradient(0f, 0f, 0f + textWidth, 0, colors, poses, Shader.TileMode.CLAMP));
				}
				backgroundCanvas.drawText(text, 0, paint.getBaseLine(), paint);
				// The shader is cleared because the paint is shared, and a leftover gradient would
				// tint later text drawn with it.
				paint.setShader(null);
			}
			catch (Exception e)
			{
				LyricLog.errorWithThrowable(TAG, "getBitmap ERROR：" + text, e);
			}
			return paragraphBitmap;

		}

		private Bitmap getImage(LyricGenerateUIParams params, String maskedText, RenderPaint20 paint)
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && ((bytes[833] >> 4) & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
					new Object[] {params, maskedText, paint}, this, 73869);
				if (proxyResult.isSupported) {
					return (Bitmap) proxyResult.result;
				}
			}

			Bitmap paragraphBitmap = null;
			try
			{
				// The bitmap is sized from the unsplit text, including the divider's own width.
				// The drawn segments use highlightWidth as their gap instead, so the content may
				// be narrower or wider than the bitmap.
				paragraphBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(maskedText)), paint.getLineHeight(), Bitmap.Config.ARGB_8888);

				final Canvas backgroundCanvas = new Canvas(paragraphBitmap);

				// 将分隔符替换为占位符，分段绘制并在段间留出间隔
				String divider = params.normalSuffix;
				if (maskedText.contains(divider))
				{
					// U+FFFC is used as a one-character placeholder, so a divider of any length is
					// skipped by moving just one index past each match.
					maskedText = maskedText.replace(divider, "\ufffc");
					int index = maskedText.indexOf("\ufffc");
					int textStart = 0;
					int startX = 0;
					while (index >= 0)
					{
						String currentText = maskedText.substring(textStart, index);
						textStart = index + 1; // 跳过占位符
						backgroundCanvas.drawText(currentText, startX, paint.getBaseLine(), paint);
						// Each segment starts at the previous segment's end plus highlightWidth.
						// For example, two segments of width 100 and a highlightWidth of 20 put
						// the second one at x=120.
						startX = (int) (startX + paint.measureText(currentText));
						startX += params.highlightWidth;
						index = maskedText.indexOf("\ufffc", textStart);
					}
					// Text after the last divider is drawn separately, because the loop only draws
					// the text that comes before each placeholder.
					if (textStart < maskedText.length())
					{
						backgroundCanvas.drawText(maskedText.substring(textStart), startX, paint.getBaseLine(), paint);
					}
				}
				else
				{
					backgroundCanvas.drawText(maskedText, 0, paint.getBaseLine(), paint);
				}

			}
			catch (Exception e)
			{
				LyricLog.errorWithThrowable(TAG, "[getImage] ERROR：" + maskedText, e);
			}
			return paragraphBitmap;
		}

		/**
		 * 根据排版重新计算出偏移量x的数值
		 */
		private float getOffsetX(float width)
		{
			byte[] bytes = SwordSwitches.switches7;
			if (bytes != null && (bytes[846] & 1) > 0) {
				SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Float.valueOf(width), this, 73969);
				if (proxyResult.isSupported) {
					return ((Float) proxyResult.result).floatValue();
				}
			}
			// RIGHT alignment subtracts horizontalPadding while CENTER ignores it. Left or any
			// other gravity uses horizontalPadding as the x offset.
			if (Gravity.CENTER == horizontalGravity)
			{
				return (measuredWidth - width) / 2f;
			}
			else if (Gravity.RIGHT == horizontalGravity)
			{
				return measuredWidth - width - horizontalPadding;
			}
			return horizontalPadding;

		}
	}
}
