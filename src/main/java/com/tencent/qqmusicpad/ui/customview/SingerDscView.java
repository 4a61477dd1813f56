/*
 * A FrameLayout that hosts a singer description page over a blurred singer background. The
 * constructor inflates the customview_singerdscview layout. initUI must then run with a singer
 * description: it loads the margin and translate dimensions that PosterPageChangeListener reads,
 * sets the background image and installs a one-page adapter on the inner ViewPager. Touch dispatch
 * asks ancestors not to intercept, so swipes stay with this view's pager.
 */
package com.tencent.qqmusicpad.ui.customview;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.image.ImageLoader;
import com.tencent.image.options.GuassionBlur;
import com.tencent.qqmusiccommon.appconfig.ScreenMetrics;
import com.tencent.qqmusicpad.AppContainer;
import com.tencent.qqmusicpad.R;
import com.tencent.qqmusicpad.business.online.info.TicketInfo;
import com.tencent.qqmusicpad.business.online.pageelement.PageElementSingerDesc;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SingerDscView extends FrameLayout{
	LayoutInflater infalter = null;

	public ViewPager mViewPager;
	
	View parent = null;
	
	PageElementSingerDesc mSingerDesc;

	boolean flagNeedHideHalfPoster = false;
	
	/**
	 * Static, so shared by every instance; PosterPageChangeListener reads both and returns early
	 * when either one, or its referent, is null.
	 */
	public  static WeakReference<View> sLeftHalfPoster;
	public  static WeakReference<View> sHalfPoster;
	private int mScreenWidth = 0;
	/**
	 * This field and the two below stay 0 until initUI reads them from dimension resources; the
	 * listener uses them as the scroll margin and as the two images' base translations.
	 */
	int mAnimationRightMargin = 0;
	int mPosterImageTranslate = 0;
	int mSingerPosterImageTranslate = 0;
	public SingerDscView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		infalter = (LayoutInflater) paramContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so the layout's own root layout params are not applied;
		// addView then gives it FrameLayout's default match-parent params.
		parent = infalter.inflate(R.layout.customview_singerdscview,null);
        addView(parent);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try{
			// Stops ancestors from intercepting, so the pager keeps horizontal swipes; getParent()
			// returns null when the view is detached, and the resulting exception is absorbed by
			// the empty catch.
			getParent().requestDisallowInterceptTouchEvent(true);
		}catch (Throwable e) {
		}
		return super.dispatchTouchEvent(ev);
	}

	HashMap<Integer, View> mCaches = new HashMap<Integer, View>();
	/**
	 * singerDesc must be non-null, because its fields are read straight away. Calling initUI again
	 * replaces the stored description and installs a new adapter.
	 */
	public void initUI(boolean flag, PageElementSingerDesc singerDesc) {
		mSingerDesc = singerDesc;
		mScreenWidth = ScreenMetrics.getScreenWidth();
		mAnimationRightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.singerdetail_animation_height);
		mPosterImageTranslate = getContext().getResources().getDimensionPixelSize(R.dimen.singerdetail_posterimage_ticket_translate);
		mSingerPosterImageTranslate = getContext().getResources().getDimensionPixelSize(R.dimen.singerdetail_posterimage_singer_translate);
		TicketInfo ticketInfo = mSingerDesc.ticketInfo;
		int height = getContext().getResources().getDimensionPixelSize(R.dimen.singerdetail_background_height);
		
		ImageView bg = (ImageView) parent.findViewById(R.id.singer_desc_bg);
		String logo = null;
		if(this.mSingerDesc.picUrl!=null) {
			logo = this.mSingerDesc.picUrl;
		}
		
		// With a picture URL, the background is loaded through the shared ImageLoader with a
		// GuassionBlur sized itemWidth by the background-height dimension, and default_singer_bg
		// is the placeholder; without a URL the default drawable is set directly.
		if (null != logo) {
			((ImageLoader) AppContainer.getInstance(2)).loadImage(logo,
					bg, R.drawable.default_singer_bg, new GuassionBlur(this.mSingerDesc.itemWidth,height, this.mSingerDesc.itemWidth,height));
		}else{
			bg.setImageResource(R.drawable.default_singer_bg);
		}
		
		mViewPager = (ViewPager) parent.findViewById(R.id.viewPager);
		
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as the key, so comparing identities
				// is enough.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A view cached under this position is added back; otherwise a new view is
				// inflated from the singer description.
				View item = mCaches.get(position);
				if(item!=null) {
					container.addView(item);
					return item;
				}else{
					item = mSingerDesc.inflateItemView(infalter);
					container.addView(item);
					return item;
				}
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes the same view object that instantiateItem returned as the key.
				if (container != null)
					container.removeView((View) object);
			}
		});
	}	
}
