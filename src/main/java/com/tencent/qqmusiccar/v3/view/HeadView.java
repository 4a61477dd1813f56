/*
 * Draws the pull-to-refresh header for CustomSwipeRefreshLayout: a 25dp loading animation, centred
 * horizontally, with a 5.5dp bottom margin. The layout reports each state change through
 * onStateChanged, which copies both state codes and posts applyState to the view's message queue.
 * applyState makes the header visible and skips repeated states. Otherwise it reapplies the skin,
 * starts the animation for code 3 and stops it for code 2; other codes leave the animation
 * unchanged.
 */
package com.tencent.qqmusiccar.v3.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.v2.ext.IntExtKt;
import com.tencent.qqmusiccar.v2.utils.DensityUtils;

public class HeadView extends FrameLayout implements CustomSwipeRefreshLayout.CustomSwipeRefreshHeadLayout {

	private LottieLoadingView loadingView;

	public HeadView(Context context) {
		super(context);

		int sizePx = IntExtKt.dpToPxInt(25);
		LayoutParams layoutParams = new LayoutParams(sizePx, sizePx);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.bottomMargin = DensityUtils.INSTANCE.dpToPx(5.5f);
		// attachToRoot is false, so inflate does not add the view and the addView call below
		// attaches it once, with these params.
		loadingView = (LottieLoadingView) LayoutInflater.from(context).inflate(R.layout.loading_view, this, false);
		loadingView.setLayoutParams(layoutParams);
		addView(loadingView);
	}

	private void applyState(int stateCode, int pre) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[917] >> 4 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{stateCode, pre}, this, 40941).isSupported) {
			return;
		}
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}
		if (stateCode == pre) {
			return;
		}
		MLog.d("HeadView", "stateCode=" + stateCode);
		loadingView.applySkin();
		if (stateCode == 3) {
			loadingView.startLoading();
		} else if (stateCode == 2) {
			loadingView.stopLoading();
		}
	}

	@Override
	public void onStateChanged(final CustomSwipeRefreshLayout.State state, final CustomSwipeRefreshLayout.State pre) {
		byte[] switches4 = SwordSwitches.switches4;
		if (switches4 != null && (switches4[917] >> 3 & 1) > 0
				&& SwordProxy.proxyMoreArgs(new Object[]{state, pre}, this, 40940).isSupported) {
			return;
		}
		final int stateCode = state.getCode();
		final int preState = pre.getCode();
		post(() -> applyState(stateCode, preState));
	}
}
