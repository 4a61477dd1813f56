package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicpad.business.musichall.MusicHallFocusData;
import com.tencent.qqmusicpad.business.stats.ScrollStateReporter;
import com.tencent.qqmusicpad.common.imagenew.customscroll.CustomScrollBitmapsView;

/**
 * Both the first and last visible positions report the current page, so exactly one banner item
 * counts as visible.
 */
public class MusicHallFocusViewWithScroll implements
        CustomScrollBitmapsView, LoopViewPager.PageChangeListener {

    private MusicHallFocusData dataSource;

    /** 此开关为true时，滚动状态为3时会延迟发送消息1 **/
    private boolean autoScroll;

    Handler handler;

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tencent.qqmusicpad.common.imagenew.customscroll.CustomScrollBitmapsView
     * #getCount()
     */
    @Override
    public int getCount() {
        return dataSource.getCount();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tencent.qqmusicpad.common.imagenew.customscroll.CustomScrollBitmapsView
     * #getFirstVisiblePosition()
     */
    @Override
    public int getFirstVisiblePosition() {
        return dataSource.getCurrentPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return dataSource.getCurrentPosition();
    }

    /**
     * With autoScroll on, each state 3 removes any pending message 1 before posting a new one, so
     * the six-second timer restarts and only one message is queued. handler must be set by then.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        ScrollStateReporter.reportScrollState(state);
        if (true == autoScroll) {
            if (3 == state) {
                handler.removeMessages(1);
                Message msg = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg, 6000);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, float offsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        dataSource.setCurrentPosition(index);

    }

}
