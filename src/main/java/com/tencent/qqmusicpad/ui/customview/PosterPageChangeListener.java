/*
 * Animates the singer detail pager's poster images as the user swipes between pages. On each
 * scroll callback it reads the two static weak references held by SingerDscView and finds the
 * posterImage child inside the half poster. It then fades both images and shifts them
 * horizontally, using the margin and translate offsets that SingerDscView.initUI loads. Before API
 * 11 it hides the images instead while a scroll is running. Page selection and scroll-state
 * changes send statistics, and settling on page 1 makes the half poster visible again.
 */
package com.tencent.qqmusicpad.ui.customview;

import android.annotation.SuppressLint;
import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;

class PosterPageChangeListener implements ViewPager.OnPageChangeListener{
	final SingerDscView singerDscView;
	PosterPageChangeListener(SingerDscView singerDscView){
		this.singerDscView = singerDscView;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Only page 0 does anything here: selecting it creates a ClickStatistics with code 9020,
		// while pages 1 and 2 fall through with no effect.
		switch (arg0) {
		case 0:
			// 第一页，歌手详情页面
			new ClickStatistics(9020);
			break;
		case 1:
			// 第二页，歌手海报
			break;
		case 2:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		Log.e("test", position +" ; "+positionOffset+" ; "+positionOffsetPixels);
		// The static weak references may not be set yet, and their referents may have been
		// collected, so each step returns early rather than touching a missing view.
		if(SingerDscView.sHalfPoster == null||SingerDscView.sLeftHalfPoster == null)
			return;
		final View halfPoster = SingerDscView.sHalfPoster.get();
		final ImageView leftHalfPoster = (ImageView) SingerDscView.sLeftHalfPoster.get();
		if(halfPoster == null||leftHalfPoster == null)
			return;
		final ImageView posterImage = (ImageView) halfPoster
				.findViewById(R.id.posterImage);
		if(posterImage==null)
			return;
		
		if (positionOffset > 0 && positionOffset < 1) {
			if (positionOffset > 0.8) {

			} else if (positionOffset < 0.2) {

			}

			// Fades both images as the page moves: an offset of 0.5 gives alpha 0.7, and offsets
			// below 0.2 give values above 1 (an offset of 0.1 gives 1.1).
			float alpha = 1.0f - positionOffset + 0.2f;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				posterImage.setAlpha(alpha);
				leftHalfPoster.setAlpha(alpha);
			} else {
				// The int overload takes 0 to 255, so alpha is capped at 1 first; an offset of 0.5
				// gives (int)(0.7 * 255) = 178.
				int alpha51 = (int) (Math.min(alpha, 1.0f) * 255);
				posterImage.setAlpha(alpha51);
				leftHalfPoster.setAlpha(alpha51);
			}
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if(positionOffsetPixels !=0) {
				// The offset is measured against mAnimationRightMargin: with 30 pixels scrolled
				// and a margin of 100 the result is -70, so both images move 70 pixels left of
				// their base translate, and past the margin they stay at the base translate. A
				// zero pixel offset skips all of this, leaving the last translation in place.
				positionOffsetPixels = positionOffsetPixels - singerDscView.mAnimationRightMargin;
				if(positionOffsetPixels<0) {
					//左右滑动
					posterImage.setTranslationX(positionOffsetPixels+singerDscView.mSingerPosterImageTranslate);
					leftHalfPoster.setTranslationX(positionOffsetPixels+singerDscView.mPosterImageTranslate);
				}else{
					//回到原位
					posterImage.setTranslationX(singerDscView.mSingerPosterImageTranslate);
					leftHalfPoster.setTranslationX(singerDscView.mPosterImageTranslate);
				}
			}
		}else{
			// Without property animation the images are hidden for the whole scroll and shown
			// again only when the offset lands exactly on 0 or 1.
			if (posterImage.getVisibility() != View.INVISIBLE || leftHalfPoster.getVisibility() != View.INVISIBLE) {
				posterImage.setVisibility(View.INVISIBLE);
				leftHalfPoster.setVisibility(View.INVISIBLE);
			}

			if (positionOffset == 0 || positionOffset == 1) {
				posterImage.setVisibility(View.VISIBLE);
				Log.e("dz", " the alpa 51.0");
				leftHalfPoster.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Every state change is reported before the idle check runs.
		ScrollStateReporter.reportScrollState(arg0);
		if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
			// When scrolling settles on page 1, flagNeedHideHalfPoster is cleared and the half
			// poster is made visible if it was hidden.
			if (singerDscView.mViewPager.getCurrentItem() == 1) {
				singerDscView.flagNeedHideHalfPoster = false;
				View halfPoster = SingerDscView.sHalfPoster.get();
				if (halfPoster != null&& halfPoster.getVisibility() != View.VISIBLE)
					halfPoster.setVisibility(View.VISIBLE);
			}
		}
	}
}
