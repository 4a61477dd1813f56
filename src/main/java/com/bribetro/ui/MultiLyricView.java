package com.bribetro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import androidx.core.text.TextDirectionHeuristicsCompat;

import com.bribetro.R;
import com.bribetro.base.Lyric;
import com.bribetro.base.LyricGenerateUIParams;
import com.bribetro.base.Sentence;
import com.bribetro.common.LyricLog;
import com.bribetro.ui.base.BaseLyricView;
import com.bribetro.ui.base.RenderPaint20;
import com.bribetro.ui.base.SentenceUI20;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that hands all lyric drawing to an inner view.
 */
public class MultiLyricView extends ScrollView implements LyricViewInterface {
    /**
     * Interval between scroll-position checks; 50 ms means roughly 20 checks per second while a
     * scroll is being watched.
     */
    private final static long OBSERVE_SCROLL_DELAY = 50; //ms
    /**
     * Auto-scroll resumes only after 3 seconds, so a user who has just dragged is not pulled
     * straight back.
     */
    private static final long ENABLE_AUTO_SCROLL_DELAY = 3000; //ms
    protected String TAG;
    /**
     * Message codes for this view's handler; keep them distinct so one message type is never taken
     * for another.
     */
    private static final int MSG_ENABLE_AUTO_SCROLL = 17;
    private static final int MSG_OBSERVE_SCROLL = 18;
    private static final int MSG_LYRIC_POSTER_LONG_PRESS = 19;

    protected Scroller mOuterScroller;

    /**
     * Starts at 0, the top of the content.
     */
    private int mLastScrollY = 0;

    private InnerLyricView innerLyricView; //所有显示代码都由这个View接管

    //默认可以滚动
    protected boolean mScrollEnable = true;
    //判断是否拖拽状态
    protected boolean mIsforceAlpha_placeholder_unused_guard = false;
}
