package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.AdConfigManager;
import com.tencent.ads.utility.AdUtils;

class CountDownView extends RelativeLayout {

	private static final String TAG = "CountDownView";

	// 可调节属性
	static final float EXPAND_RATIO = 1.5f;
	/**
	 * Multiplied by AdUtils.density to get pixels; used for the offline label's right margin and
	 * the notice's top and right margins.
	 */
	static final int LAYOUT_MARGIN = 4; // 距离广告区域边界的距离(dp)

	// 文字提示
	static final String OFFLINE_TEXT = "广告剩余";
	static final String TRUEVIEW_SKIPPABLE_TEXT = "关闭广告";
	static final String DEFAULT_COUNTDOWN_SKIP = "跳过广告";
	static final String DEFAULT_COUNTDOWN_SKIP_VIDEO = "会员跳过广告";
	static final String TRUEVIEW_COUNTDOWN_SKIP_FORMAT = "你可在%d秒后关闭广告";
	static final String COUNTDOWN_MIDDLE = "|";
	static final String TRUE_VIEW_CLOSE_BUTTON_IMAGE = "images/ad_trueview_skip.png";
	private TextView timeTextView;
	private TextView skipTextViewSeparator;
	private TextView skipTextViewTip;
	private FrameLayout skipTrueViewButtonLayout;
	private ImageView skipTrueViewButton;
	/**
	 * Set only by expand and never cleared; setSkipTipText and setSkipTipTrueView do nothing while
	 * it is false.
	 */
	private boolean mIsExpanded = false;
	private LinearLayout countDownTextLayout;
	private FrameLayout warnerTipButtonLayout;
	private RelativeLayout tipLayout;
	/**
	 * Starts INVISIBLE so its space is kept before the first value; setCountDownValue shows it,
	 * and hideCountDownForWK can make it GONE.
	 */
	private LCDDigits lcdTimeTextView;

	CountDownView(Context context, boolean isOfflineVideo,
			boolean isMemberCanSkipVideo, boolean isMember,
			boolean isWarnerSpeciallySubmitted, boolean hasCopyrightAd,
			boolean hasLongContentAd, boolean isTrueView, boolean expand) {
		super(context);

		String skipText = null;
		// Read here for the initial skip text; expand reads the config again when deciding on the
		// close button.
		int trueViewCountDown = AdConfigManager.getInstance().getTrueViewCountDown();

		int padding_8 = (int) (8 * AdUtils.density);
		int padding_0 = (int) (0 * AdUtils.density);
		int padding_12 = (int) (12 * AdUtils.density);
		int padding_5 = (int) (5 * AdUtils.density);
		int padding_4 = (int) (4 * AdUtils.density);
		// padding_4 scaled by EXPAND_RATIO: at density 2, padding_4 is 8 px and padding_6 is 12
		// px.
		int padding_6 = (int) (padding_4 * EXPAND_RATIO);

		countDownTextLayout = new LinearLayout(getContext());
		// The notice layout anchors to id 1 with LEFT_OF, so the notice ends at this row's left
		// edge.
		countDownTextLayout.setId(1);
		countDownTextLayout.setGravity(Gravity.CENTER_VERTICAL);
		countDownTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		if (isOfflineVideo) {
			TextView textView = new TextView(getContext());
			textView.setTextColor(Color.WHITE);
			textView.setText(OFFLINE_TEXT);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			
			LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			timeLayoutParams.rightMargin = (int) (LAYOUT_MARGIN * AdUtils.density);
			countDownTextLayout.addView(textView, timeLayoutParams);
		}

		// Two digits, so a value of 5 shows as 05.
		lcdTimeTextView = new LCDDigits(getContext(), 2);
		lcdTimeTextView.setPadding(0, padding_6, 0, padding_6);
		countDownTextLayout.addView(lcdTimeTextView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		lcdTimeTextView.setVisibility(View.INVISIBLE);

		// Stays null unless the video is not offline, the warner flag is set and the app config
		// allows it; a null tipLayout is never added.
		tipLayout = null;
		// warner版权提示
		if (!isOfflineVideo
				&& isWarnerSpeciallySubmitted
				&& AppAdConfig.getInstance().shouldWarnerHaveAd()) {
			tipLayout = new RelativeLayout(getContext());
			tipLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			TextView skipWarrunTip = new TextView(getContext()) {
			};
			skipWarrunTip.setId(201);
			int cs = 50;
			// Eight equal radii round all four corners alike; 50 is raw pixels, not scaled by
			// density, and the 0x88 alpha makes the black fill semi-transparent.
			float[] r = new float[] { cs, cs, cs, cs, cs, cs, cs, cs };
			ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(r,
					null, null));
			drawable.getPaint().setColor(0x88000000);
			drawable.getPaint().setStyle(Paint.Style.FILL);
			skipWarrunTip.setBackgroundDrawable(drawable);
			skipWarrunTip.setTextColor(Color.WHITE);
			if (hasCopyrightAd) {
				skipWarrunTip.setText("应版权方要求，会员无法跳过该片广告");
			} else if (hasLongContentAd) {
				skipWarrunTip.setText("应内容方要求，会员无法跳过该片广告");
			}
			skipWarrunTip.setSingleLine();
			skipWarrunTip.setGravity(Gravity.CENTER);
			skipWarrunTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			skipWarrunTip.setPadding(padding_12, padding_4, padding_12,
					padding_4);
			skipWarrunTip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			RelativeLayout.LayoutParams warnerLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Puts the label left of id 101, the tip button, which is only added when
			// hasCopyrightAd is true.
			warnerLayoutParams.addRule(RelativeLayout.LEFT_OF, 101);
			tipLayout.addView(skipWarrunTip, warnerLayoutParams);
			// tip按钮
			if (hasCopyrightAd) {
				warnerTipButtonLayout = new FrameLayout(getContext());
				warnerTipButtonLayout.setId(101);
				warnerTipButtonLayout.setPadding(padding_5, 0, padding_5, 0);
				Bitmap bitmap = AdUtils.loadBitmap(getContext(),
						"images/ad_warner_tip.png");
				ImageView imageView = new ImageView(getContext());
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(
						(int) (22 * AdUtils.density),
						(int) (22 * AdUtils.density)
				);
				tipLayoutParams.gravity = Gravity.CENTER;
				warnerTipButtonLayout.addView(imageView, tipLayoutParams);

				RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, 0);
				buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				buttonLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 201);
				buttonLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 201);
				tipLayout.addView(warnerTipButtonLayout, buttonLayoutParams);
			}
		}

		// 跳过提示
		skipTextViewSeparator = new TextView(getContext());
		skipTextViewSeparator.setTextColor(0x33FFFFFF);
		skipTextViewSeparator.setText(COUNTDOWN_MIDDLE);
		skipTextViewSeparator.setGravity(Gravity.CENTER);
		skipTextViewSeparator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		int halfPad = (int) (LAYOUT_MARGIN * AdUtils.density) / 2;
		// Same padding_6 top as the digits, with 1.5 dp more at the bottom, which raises the text
		// slightly.
		skipTextViewSeparator.setPadding(padding_4, padding_6, 0,
				padding_6 + Math.round(1.5f * AdUtils.density));

		skipTextViewTip = new TextView(getContext());
		skipTextViewTip.setTextColor(Color.WHITE);
		// TrueView shows the wait text when the configured countdown is positive (5 fills the
		// format with 5), otherwise the closable text; other ads show the member or default skip
		// text.
		skipText = isTrueView ? (trueViewCountDown > 0 ? String
				.format(TRUEVIEW_COUNTDOWN_SKIP_FORMAT, trueViewCountDown)
				: TRUEVIEW_SKIPPABLE_TEXT)
				: (isMember ? DEFAULT_COUNTDOWN_SKIP_VIDEO : DEFAULT_COUNTDOWN_SKIP);
		// For non-TrueView ads, a non-empty app-level skip text beats the manager's, and either
		// one replaces the default; TrueView text is never overridden here.
		if (!isTrueView
				&& !TextUtils.isEmpty(AppAdConfig.getInstance().getSkipAdText())) {
			skipText = AppAdConfig.getInstance().getSkipAdText();
		} else if (!isTrueView
				&& !TextUtils.isEmpty(AdConfigManager.getInstance().getSkipAdText())) {
			skipText = AdConfigManager.getInstance().getSkipAdText();
		}
		skipTextViewTip.setText(skipText);
		skipTextViewTip.setGravity(Gravity.CENTER);
		skipTextViewTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		skipTextViewTip.setPadding(padding_4, padding_6, 0,
				padding_6 + Math.round(1.5f * AdUtils.density));

		// The square close icon is 3 dp shorter than a digit: at density 2 that is 30 - 6 = 24 px.
		int height = LCDDigits.BITMAT_DIGIT_HEIGHT - (int) (3.0f * AdUtils.density);
		Bitmap bitmap = AdUtils.loadBitmap(getContext(), TRUE_VIEW_CLOSE_BUTTON_IMAGE);
		skipTrueViewButton = new ImageView(getContext());
		skipTrueViewButton.setImageBitmap(bitmap);
		skipTrueViewButton.setScaleType(ImageView.ScaleType.FIT_XY);
		FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(
				height, height);
		tipLayoutParams.gravity = Gravity.CENTER;
		skipTrueViewButtonLayout = new FrameLayout(getContext());
		skipTrueViewButtonLayout.setPadding(padding_8, 0, padding_0, 0);
		skipTrueViewButtonLayout.addView(skipTrueViewButton, tipLayoutParams);

		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams textLayoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		countDownTextLayout.addView(skipTextViewSeparator, textLayoutParams2);
		countDownTextLayout.addView(skipTextViewTip, textLayoutParams2);
		// Row order is offline label (optional), digits, separator, skip text, close button; only
		// the button box fills the row height.
		countDownTextLayout.addView(skipTrueViewButtonLayout, textLayoutParams);

		// Collapsed, the row shows only the countdown and any offline label until expand reveals
		// these views.
		skipTextViewSeparator.setVisibility(View.GONE);
		skipTextViewTip.setVisibility(View.GONE);
		skipTrueViewButtonLayout.setVisibility(View.GONE);

		RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tlp.rightMargin = Math.round(4 * AdUtils.density);
		tlp.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(countDownTextLayout, tlp);

		if (expand) {
			expand();
		}

		if (tipLayout != null) {
			// Width 0 with ALIGN_PARENT_LEFT and LEFT_OF 1 stretches the notice over the space
			// left of the countdown row. The right margin is added only when there is no tip
			// button, which has its own 5 dp padding.
			LayoutParams tlp2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			tlp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tlp2.addRule(RelativeLayout.LEFT_OF, 1);
			tlp2.addRule(RelativeLayout.CENTER_VERTICAL);
			tlp2.topMargin = Math.round(LAYOUT_MARGIN * AdUtils.density);
			if (warnerTipButtonLayout == null) {
				tlp2.rightMargin = Math.round(LAYOUT_MARGIN * AdUtils.density);
			}
			addView(tipLayout, tlp2);
		}
	}

	/**
	 * With necessary false, only views for which isShown is true are hidden, and isShown also
	 * needs every ancestor visible. With necessary true, both are set GONE. The skip text and
	 * button are untouched.
	 */
	void hideCountDownForWK(boolean necessary) {
		if (skipTextViewSeparator.isShown() || necessary) {
			skipTextViewSeparator.setVisibility(View.GONE);
		}
		if (lcdTimeTextView.isShown() || necessary) {
			lcdTimeTextView.setVisibility(View.GONE);
		}
	}

	private void expand() {
		if (!mIsExpanded) {
			mIsExpanded = true;
			skipTextViewSeparator.setVisibility(View.VISIBLE);
			skipTextViewTip.setVisibility(View.VISIBLE);
			// The close button appears here only when the config countdown is exactly 0; otherwise
			// setSkipTipTrueView shows it once its countdown is 0 or less.
			if (AdConfigManager.getInstance().getTrueViewCountDown() == 0) {
				skipTrueViewButtonLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	boolean isExpanded() {
		return mIsExpanded;
	}

	/**
	 * Skip text and close button share one listener, so tapping either runs the same action.
	 */
	void setSkipTipOnClickListener(OnClickListener listener) {
		if (skipTextViewTip != null) {
			skipTextViewTip.setOnClickListener(listener);
		}
		if (skipTrueViewButtonLayout != null) {
			skipTrueViewButtonLayout.setOnClickListener(listener);
		}
	}

	void setWarnerOnClickListener(OnClickListener listener) {
		if (warnerTipButtonLayout != null) {
			warnerTipButtonLayout.setOnClickListener(listener);
		}
	}

	/**
	 * INVISIBLE becomes VISIBLE but GONE is left alone, so after hideCountDownForWK the digits
	 * keep updating while staying hidden.
	 */
	void setCountDownValue(int value) {
		if (null != timeTextView) {
			timeTextView.setText(String.format("%02d", value));
			if (timeTextView.getVisibility() == View.INVISIBLE)
				timeTextView.setVisibility(View.VISIBLE);
		}
		if (null != lcdTimeTextView) {
			lcdTimeTextView.setDigitValue(value);
			if (lcdTimeTextView.getVisibility() == View.INVISIBLE)
				lcdTimeTextView.setVisibility(View.VISIBLE);
		}
	}

	void setSkipTipText(String text) {
		if (mIsExpanded) {
			skipTextViewTip.setText(text);
		}
	}

	void setSkipTipTrueView(int countDown) {
		if (mIsExpanded) {
			// A countDown of 3 shows the wait text with 3; 0 or less switches to the closable text
			// and reveals the close button.
			if (countDown > 0) {
				setSkipTipText(String.format(TRUEVIEW_COUNTDOWN_SKIP_FORMAT,
						countDown));
			} else {
				setSkipTipText(TRUEVIEW_SKIPPABLE_TEXT);
				skipTrueViewButtonLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	void postSetCountDownValue(final int value) {
		// View.post runs the runnable later on the UI thread, so these methods can be called from
		// other threads.
		post(new Runnable() {
			@Override
			public void run() {
				setCountDownValue(value);
			}
		});
	}

	void postSetSkipTipText(final String text) {
		post(new Runnable() {
			@Override
			public void run() {
				setSkipTipText(text);
			}
		});
	}

	void postSetTrueViewCountDownValue(final int value) {
		post(new Runnable() {
			@Override
			public void run() {
				setSkipTipTrueView(value);
			}
		});
	}

	/**
	 * Unlike the other post methods, this changes the visibility of the whole overlay.
	 */
	void postSetVisibility(final int visibility) {
		post(new Runnable() {
			@Override
			public void run() {
				setVisibility(visibility);
			}
		});
	}

}
