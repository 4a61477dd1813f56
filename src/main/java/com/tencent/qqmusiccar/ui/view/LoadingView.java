/*
 * Shows a spinning image plus an optional percentage that climbs on a timer, so the percent
 * reflects elapsed ticks rather than any real work. Construction inflates the layout, loads the
 * rotation animation and builds the countdown timer. start() shows the container and starts the
 * spin, and if percent display is on it resets the text to 0% and runs the timer. stop() cancels
 * the timer, zeroes the counter, clears the animation and hides the container.
 */
package com.tencent.qqmusiccar.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.utils.LayoutInflaterUtil;

public class LoadingView extends RelativeLayout {

    public ImageView mLoadingImage;
    public TextView mLoadingPercent;
    public View mLoadingView;

    private Animation mLoadingAnim;
    /**
     * Tick counter behind the percent text; it is reset only in stop(), so calling start() twice
     * without stop() shows 0% and then continues from the old value on the next tick.
     */
    private int mLoadingProgress = 0;
    private boolean mShowPercentProgress = true;
    private CountDownTimer mCountDownTimer;

    public LoadingView(Context context) {
        super(context);
        initUI(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context, attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        // Inflated without attaching so the root can be added explicitly with addView below.
        View loadingLayout = LayoutInflaterUtil.getInflater(context)
                                               .inflate(R.layout.layout_loading_view, this, false);
        mLoadingImage = loadingLayout.findViewById(R.id.image_loading);
        mLoadingPercent = loadingLayout.findViewById(R.id.loading_progress);
        mLoadingView = loadingLayout.findViewById(R.id.container_loading);
        mLoadingAnim = AnimationUtils.loadAnimation(context, R.anim.rotation);

        addView(loadingLayout);

        initPercentProgress();
    }

    private void initPercentProgress(){
        //最大时间为40s,间隔50ms; 进度每次加1,最多到99%
        mCountDownTimer = new CountDownTimer(40000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // At 50 ms per tick the counter reaches 99 after 99 ticks, about 5 s, and then
                // holds there for the rest of the 40 s run, so 100% is never shown.
                mLoadingProgress ++;
                if(mLoadingProgress > 99){
                    mLoadingProgress = 99;
                }
                mLoadingPercent.setText(mLoadingProgress+"%");
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * Only toggles visibility; start() reads the flag to decide whether the timer runs, so
     * changing it mid-run neither starts nor stops the timer.
     */
    public void setShowPercentProgress(boolean show){
        mShowPercentProgress = show;
        if(mShowPercentProgress){
            mLoadingPercent.setVisibility(VISIBLE);
        }else{
            mLoadingPercent.setVisibility(GONE);
        }
    }

    public void start(){
        if (mLoadingAnim != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingImage.startAnimation(mLoadingAnim);
        }
        if(mShowPercentProgress && mCountDownTimer != null){
            mLoadingPercent.setText("0%");
            mCountDownTimer.start();
        }
    }

    public void stop(){
        // The timer is cancelled whether or not percent display is on, since it may have been
        // turned off while the timer runs.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        mLoadingProgress = 0;
        mLoadingImage.clearAnimation();
        mLoadingView.setVisibility(View.GONE);
    }
}
