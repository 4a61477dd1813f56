/*
 * Progress view for a database update, with a text line and a progress bar from
 * customview_databaseupdateview and the bar's maximum fixed at 100. Callers push text and
 * progress. setProgress caps values above 100, and whenever the value equals 100 it posts the
 * completion callback to the main thread, logging and swallowing anything the callback throws.
 */
package com.tencent.qqmusicpad.ui.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.R;

/**
 * 带有进度条的提示View<br>
 * 数据库更新的时候显示的提示View<br>
 */
public class DatabaseUpdateLoadingView extends FrameLayout {

    public static final String TAG = "DatabaseUpdateLoadingView";

    private ProgressBar mProgressBar;

    private TextView mText;

    private LayoutInflater mInflater;

    private View contentView;

    private ProgressBarStateListener mStateListener;

    /**
     * Bound to the main looper, so the listener runs on the main thread even when setProgress is
     * called from a worker, and only after the current call returns.
     */
    private Handler mComunicateHandler = new Handler(Looper.getMainLooper());

    public DatabaseUpdateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added as the only child of this FrameLayout.
        contentView = mInflater.inflate(R.layout.customview_databaseupdateview, null);
        mText = (TextView) contentView.findViewById(R.id.update_text);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.databaseloading_progressbar);
        mProgressBar.setMax(100);
        addView(contentView);
    }

    public void setText(String text) {
        if (mText != null) {
            mText.setText(text);
        }
    }

    public void setProgress(int value) {
        // Only the top is capped here: 150 becomes 100 and triggers the callback. ProgressBar
        // itself keeps values below 0 at its minimum.
        if (value > 100) {
            value = 100;
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(value);
        }
        // 100%的时候通知监听者
        if (mStateListener != null && value == 100) {
            mComunicateHandler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // mStateListener is read when the runnable runs. If it was set to null
                        // after posting, the resulting exception is caught and logged here.
                        mStateListener.onCompletedSucceed();
                    } catch (Throwable e) {
                        MLog.e(TAG, "executing the ProgressBarStateListener 's onCompletedSucceed failed");
                    }
                }
            });

        }
    }

    /**
     * 注入状态监听器
     */
    public void setOnProgressBarStateListener(ProgressBarStateListener stateListener) {
        // null turns notifications off; only one listener is kept, so a new one replaces the old.
        this.mStateListener = stateListener;
    }

    public static interface ProgressBarStateListener {
        public void onCompletedSucceed();
    }

}
