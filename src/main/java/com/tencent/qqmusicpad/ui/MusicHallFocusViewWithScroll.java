package com.tencent.qqmusicpad.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.image.ImageLoader;
import com.tencent.qqmusiccommon.util.musichall.MusicHallFocus;
import com.tencent.qqmusicpad.AppContainer;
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

    private final Context context;
    /** The music hall list's header; it holds the focus picture. */
    private final LinearLayout headerView;
    private final ImageView focusView;
    private View.OnClickListener focusClickListener;

    /**
     * The music hall's focus (banner) header: one picture at a time, the next every six seconds
     * while the app is in front; a tap goes to the focus click listener.
     */
    public MusicHallFocusViewWithScroll(Context context) {
        this.context = context;
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        focusView = new ImageView(context);
        focusView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        headerView.addView(focusView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (focusClickListener != null) {
                    focusClickListener.onClick(v);
                }
            }
        });
        autoScroll = true;
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1: show the next picture, and come back in six seconds.
                if (msg.what == 1 && autoScroll && getCount() > 0) {
                    onPageSelected((dataSource.getCurrentPosition() + 1) % getCount());
                    showCurrent();
                    handler.sendEmptyMessageDelayed(1, 6000);
                }
            }
        };
    }

    public View getHeaderView() {
        return headerView;
    }

    /** The focus area, shown on the recommend tab only. */
    public View getFocusLayout() {
        return focusView;
    }

    public View getFocusView() {
        return focusView;
    }

    public void setOnFocusClickListener(View.OnClickListener listener) {
        focusClickListener = listener;
    }

    /** The focus picture shown now, null while there is none. */
    public MusicHallFocus getCurrentFocusItem() {
        return dataSource == null ? null : dataSource.getFocus(dataSource.getCurrentPosition());
    }

    /** In the background the pictures stop turning; back in front they turn again. */
    public void setInBackground(boolean inBackground) {
        autoScroll = !inBackground;
        handler.removeMessages(1);
        if (autoScroll) {
            handler.sendEmptyMessageDelayed(1, 6000);
        }
    }

    /** Shows the current picture again and restarts the turning. */
    public void refresh() {
        showCurrent();
        handler.removeMessages(1);
        if (autoScroll) {
            handler.sendEmptyMessageDelayed(1, 6000);
        }
    }

    public void pause() {
        handler.removeMessages(1);
    }

    public void release() {
        handler.removeMessages(1);
        focusClickListener = null;
        dataSource = null;
    }

    private void showCurrent() {
        MusicHallFocus focus = getCurrentFocusItem();
        if (focus != null && focus.getPicUrl() != null) {
            ((ImageLoader) AppContainer.getInstance(2)).loadImage(focus.getPicUrl(), focusView);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tencent.qqmusicpad.common.imagenew.customscroll.CustomScrollBitmapsView
     * #getCount()
     */
    @Override
    public int getCount() {
        return dataSource == null ? 0 : dataSource.getCount();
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
        return dataSource == null ? 0 : dataSource.getCurrentPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return dataSource == null ? -1 : dataSource.getCurrentPosition();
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
        if (dataSource != null) {
            dataSource.setCurrentPosition(index);
        }

    }

}
