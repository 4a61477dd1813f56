package com.tencent.qqmusiccar.ui.view.circleIndicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Page indicator tied to a ViewPager; setViewPager must be called before setOnPageChangeListener.
 */
public class CircleIndicator2 extends BaseCircleIndicator {
    private ViewPager mViewpager;
    private final ViewPager.OnPageChangeListener mInternalPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[536] >> 2 & 1) > 0) {
                SwordProxy.proxyMoreArgs(new Object[]{position, positionOffset, positionOffsetPixels}, this, 37891);
            }
        }

        @Override
        public void onPageSelected(int position) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[536] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(position, this, 37892).isSupported) {
                return;
            }
            // Nothing is animated while the pager has no adapter or an empty one, so position is
            // never used against zero indicators.
            if (mViewpager.getAdapter() == null || mViewpager.getAdapter().getCount() <= 0) {
                return;
            }
            animatePageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[536] >> 4 & 1) > 0) {
                SwordProxy.proxyOneArg(state, this, 37893);
            }
        }
    };
    private final DataSetObserver mInternalDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[537] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 37900).isSupported) {
                return;
            }
            super.onChanged();
            // The observer can fire before any pager is attached; then there is nothing to
            // rebuild.
            if (mViewpager == null) {
                return;
            }
            final PagerAdapter adapter = mViewpager.getAdapter();
            final int count = adapter != null ? adapter.getCount() : 0;
            //No care when count doesn't change
            if (count == getChildCount()) {
                return;
            }
            // A previous position still inside the new count is replaced by the current item; one
            // past the end becomes -1. Example: shrinking from 5 pages to 3 with mLastPosition 4
            // gives -1.
            if (mLastPosition < count) {
                mLastPosition = mViewpager.getCurrentItem();
            } else {
                mLastPosition = -1;
            }
            createIndicators();
        }
    };

    public CircleIndicator2(Context context) {
        super(context);
    }

    public CircleIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleIndicator2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CircleIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without a proxy result this returns the same instance every time; it is the observer that
     * rebuilds indicators when the page count changes.
     */
    public DataSetObserver getDataSetObserver() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[540] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37923);
            if (proxyResult.isSupported) {
                return (DataSetObserver) proxyResult.result;
            }
        }
        return mInternalDataSetObserver;
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[540] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(listener, this, 37924);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Throws rather than silently ignoring the listener when setViewPager has not been called
        // yet.
        if (mViewpager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        mViewpager.removeOnPageChangeListener(listener);
        mViewpager.addOnPageChangeListener(listener);
    }

    public void setViewPager(@Nullable ViewPager viewPager) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[540] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(viewPager, this, 37921);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // A null pager or one without an adapter is stored, but no indicators are built and no
        // listener is attached.
        mViewpager = viewPager;
        if (mViewpager != null && mViewpager.getAdapter() != null) {
            // Reset to -1, the same value onChanged uses when the old position falls past the new
            // count.
            mLastPosition = -1;
            createIndicators();
            mViewpager.removeOnPageChangeListener(mInternalPageChangeListener);
            mViewpager.addOnPageChangeListener(mInternalPageChangeListener);
            // Invoked directly so the indicator matches the current page right away instead of
            // waiting for the first page event.
            mInternalPageChangeListener.onPageSelected(mViewpager.getCurrentItem());
        }
    }

    /**
     * Callers must have checked mViewpager for null; a missing adapter counts as zero pages.
     */
    private void createIndicators() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[540] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37922);
            if (proxyResult.isSupported) {
                return;
            }
        }
        final PagerAdapter adapter = mViewpager.getAdapter();
        final int count = adapter == null ? 0 : adapter.getCount();
        createIndicators(count, mViewpager.getCurrentItem());
    }
}
