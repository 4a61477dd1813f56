/*
 * Hosts three child views (left, middle and right) and lets a horizontal drag slide the left or
 * right view over the middle one. dispatchTouchEvent takes every touch itself: ACTION_DOWN is
 * recorded and forwarded, a move is turned into a direction by resolveDirection and then into a
 * scroll of one side view by tryScrollByDirection, and the release goes to settle, which picks the
 * target and starts SlideAnimator. position is -1000 when the left view is shown, -1001 for the
 * middle and -1002 for the right. onLayout places the views from it, the animator writes it back
 * through updatePosition, and SlideListener hears scroll distances and position changes.
 */
package com.tencent.qqmusicpad.activity.newplayeractivity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Scroller;

import com.tencent.qqmusicpad.DownloadConfig;
import logging.Logger;

/**
 * 左、中、右三个View左右滑动切换的容器
 */
public class MainPlayerLayout extends ViewGroup {

    /**
     * Runs SlideAnimator's frames; being static, it is shared by every instance of the layout.
     */
    private static final Handler handler = new Handler();
    private static final AccelerateInterpolator interpolator;

    static {
        // A factor of 0.5 makes the slide accelerate more gently than the default factor of 1.
        interpolator = new AccelerateInterpolator(0.5f);
    }

    private int leftViewId;
    private int rightViewId;
    private int middleViewId;
    private View leftView;
    private View middleView;
    private View rightView;
    private SlideAnimator slideAnimator;
    private int position;
    private DIR direction;
    private boolean touchable;
    /**
     * touchX/touchY hold the current event, downX/downY the ACTION_DOWN point, and lastTouchX the
     * previous event's x, so each move scrolls by the change since the last event.
     */
    private int touchX, touchY, downX, lastTouchX, downY;
    /**
     * X velocity in pixels per second measured at release; settle treats 1000 or more in the drag
     * direction as a fling.
     */
    private int flingVelocity;
    /**
     * A copy of the ACTION_DOWN turned into ACTION_CANCEL, sent to the children once a drag is
     * claimed so they stop handling the gesture.
     */
    private MotionEvent pendingEvent;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    /**
     * True once a move has scrolled a side view in this gesture; it blocks onLayout and decides
     * whether the release is forwarded to the children.
     */
    private boolean moved;
    private SlideListener slideListener;


    public MainPlayerLayout(Context ctx) {
        this(ctx, null);
    }

    public MainPlayerLayout(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public MainPlayerLayout(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        this.position = -1001;// 三个View的索引值
        this.direction = DIR.DIR_NULL; // 设置方向
        this.slideAnimator = new SlideAnimator(); // 处理动画类
        this.pendingEvent = null;
        this.velocityTracker = null;
        this.flingVelocity = 0;
        this.moved = false;
        this.slideListener = null;
        // Style indices 0, 1 and 2 hold the left, middle and right view ids and index 3 holds the
        // starting position; a missing id aborts construction.
        TypedArray a = ctx.obtainStyledAttributes(attrs,
                DownloadConfig.MainPlayer, defStyle, 0);
        int l = a.getResourceId(0, 0);
        int m = a.getResourceId(1, 0);
        int r = a.getResourceId(2, 0);
        //如果三个参数中某个没有设置，则抛出一个异常
        if (l == 0) throw new IllegalArgumentException(
                "The left_flipper must be set. It's required.");
        if (m == 0) throw new IllegalArgumentException(
                "The middle_layout must be set. It's required.");
        if (r == 0) throw new IllegalArgumentException(
                "The right_flipper must be set. It's required.");
        position = a.getInt(3, position);//读取初始位置，默认-1001
        a.recycle();
        leftViewId = l;
        rightViewId = r;
        middleViewId = m;
        initMaxFlingVelocity(ctx);
    }

    /**
     * 根据上边的滑动，得到滑动的方向
     */
    private boolean resolveDirection() {
        if (direction == DIR.DIR_NULL) {
            // A move is not yet a swipe when it covers under 15 px in x plus y, has no x change,
            // or is more vertical than horizontal by more than 5 px; for example dx=20 and dy=30
            // fails because 25 < 30. Once set, the direction holds until the next ACTION_DOWN.
            if ((Math.abs(touchX - downX) + Math.abs(touchY - downY)) < 15
                    || touchX == downX
                    || (Math.abs(touchX - downX) + 5) < Math.abs(touchY - downY))
                return false; // invalid direction
            if (touchX < downX)
                direction = DIR.DIR_LEFT;
            else direction = DIR.DIR_RIGHT;
            return true;
        } else {
            return true;
        }
    }

    /**
     * 向子View分发暂存的触摸事件
     */
    private void dispatchPendingEvent() {
        // The cancel copy is recycled and nulled after it is dispatched, so it reaches the
        // children at most once per gesture.
        try {
            if (pendingEvent != null) {
                super.dispatchTouchEvent(pendingEvent);
                recycleEvent();
            }
        } catch (IllegalArgumentException e) {
            Logger.error("MainPlayerLayout", e.getMessage());
        }
    }

    private void initMaxFlingVelocity(Context ctx) {
        maxFlingVelocity = ViewConfiguration.get(ctx)
                .getScaledMaximumFlingVelocity();
    }

    private void scrollLeftView(int dx) {
        if (leftView == null)
            return;
        // A rightward drag adds no more offset once the left view's left edge has reached 0, so it
        // cannot be pulled past the visible area. The listener gets the distance from -width; on a
        // 1000 px layout with the view at -400, that is 600.
        if (dx > 0 && leftView.getLeft() >= getContentViewLeft())
            dx = 0;
        leftView.offsetLeftAndRight(dx);
        notifyScrolled(getLeftViewLeft() - leftView.getLeft());
        invalidate();
    }

    private void scrollRightView(int dx) {
        if (rightView == null)
            return;
        // Mirror of scrollLeftView: a leftward drag stops at 0 and the distance is measured from
        // +width.
        if (dx < 0 && rightView.getLeft() <= getContentViewLeft())
            dx = 0;
        rightView.offsetLeftAndRight(dx);
        notifyScrolled(getRightViewLeft() - rightView.getLeft());
        invalidate();
    }

    private void notifyScrolled(int distance) {
        if (slideListener != null) {
            // Reported as an absolute value and capped at the layout width.
            slideListener.onScrollDistance(Math.abs(distance) > getWidth() ?
                    getWidth() :
                    Math.abs(distance));
        }
    }

    private void notifyPositionChanged(int positon) {
        if (slideListener != null) slideListener.onPositionChanged(positon);
    }

    private int getContentViewLeft() {
        return 0;
    }

    private int getLeftViewLeft() {
        return -getWidth();
    }

    private int getRightViewLeft() {
        return getWidth();
    }

    private void settle() {
        // A drag counts when it covers an eighth of the width (125 px on a 1000 px layout) or when
        // the release velocity reaches 1000 px/s in the drag direction, which is negative for a
        // left drag.
        int threshold = getWidth() >> 3;
        boolean willChanged = false;
        if (direction == DIR.DIR_LEFT) {
            willChanged = (downX - touchX) >= threshold;
            if (flingVelocity < 0 && flingVelocity <= -1000) {
                willChanged = true;
            }
        }
        if (direction == DIR.DIR_RIGHT) {
            willChanged = (touchX - downX) >= threshold;
            if (flingVelocity > 0 && flingVelocity >= 1000) {
                willChanged = true;
            }
        }
        // From the middle, a left swipe brings the right view in or sends it back; from the left
        // position it slides the left view out or back in. A right swipe mirrors this, and any
        // other pairing of direction and position starts no animation.
        if (direction == DIR.DIR_LEFT) {
            if (position == -1001) {
                if (willChanged) {
                    slideAnimator.animateTo(-1002, rightView, getContentViewLeft());
                } else {
                    slideAnimator.animateTo(-1001, rightView, getRightViewLeft());
                }
            } else if (position == -1000) {
                if (willChanged) {
                    slideAnimator.animateTo(-1001, leftView, getLeftViewLeft());
                } else {
                    slideAnimator.animateTo(-1000, leftView, getContentViewLeft());
                }
            }
        }
        if (direction == DIR.DIR_RIGHT) {
            if (position == -1001) {
                if (willChanged) {
                    slideAnimator.animateTo(-1000, leftView, getContentViewLeft());
                } else {
                    slideAnimator.animateTo(-1001, leftView, getLeftViewLeft());
                }
            } else if (position == -1002) {
                if (willChanged) {
                    slideAnimator.animateTo(-1001, rightView, getRightViewLeft());
                } else {
                    slideAnimator.animateTo(-1002, rightView, getContentViewLeft());
                }
            }
        }
    }

    private boolean moveLeftView() {
        if (leftView == null)
            return false;
        // Scrolls by the x change since the previous event, not since ACTION_DOWN.
        scrollLeftView(touchX - lastTouchX);
        return true;
    }

    private boolean moveRightView() {
        if (rightView == null)
            return false;
        scrollRightView(touchX - lastTouchX);
        return true;
    }

    private void recycleEvent() {
        if (pendingEvent != null) {
            pendingEvent.recycle();
            pendingEvent = null;
        }
    }


    /**
     * Any earlier copy is recycled first, so at most one pending event is held.
     */
    private void obtainCancelEvent(MotionEvent ev) {
        recycleEvent();
        pendingEvent = MotionEvent.obtain(ev);
        pendingEvent.setAction(MotionEvent.ACTION_CANCEL);
    }

    private void saveLastX() {
        lastTouchX = touchX;
    }

    /**
     * Each gesture gets a fresh VelocityTracker, which onTouchUp recycles.
     */
    private void beginTouch() {
        downX = touchX;
        downY = touchY;
        touchable = true;
        direction = DIR.DIR_NULL;
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Returns true only when a side view can move that way: from the middle, a left drag moves the
     * right view and a right drag moves the left view; from a side position only the drag back
     * toward the middle is allowed.
     */
    private boolean tryScrollByDirection() {
        //响应左右滑动
        if (!resolveDirection()) return false;
        switch (direction) {
            case DIR_LEFT:
                switch (position) {
                    case -1001:
                        return moveRightView();
                    case -1002:
                        return false;
                    case -1000:
                        return moveLeftView();
                    default:
                        return false;
                }
            case DIR_RIGHT:
                switch (position) {
                    case -1001:
                        return moveLeftView();
                    case -1000:
                        return false;
                    case -1002:
                        return moveRightView();
                    default:
                        return false;
                }
            case DIR_NULL:
            default:
                break;
        }
        return false;
    }

    private void onTouchUp(MotionEvent ev) {
        // moved is captured before the reset because it decides whether the release still reaches
        // the children.
        boolean scrolled = moved;
        touchable = false;
        moved = false;
        recycleEvent();
        int velocity = 0;
        if (velocityTracker != null) {
            // Units of 1000 give pixels per second, capped at the system's maximum fling speed.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            velocity = (int) velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }

        flingVelocity = velocity;

        switch (direction) {
            case DIR_LEFT:
            case DIR_RIGHT:
                settle();
                // A swipe that never scrolled a view, such as one blocked at a side position,
                // still delivers the release to the children.
                if (!scrolled) super.dispatchTouchEvent(ev);
                break;
            case DIR_NULL:
            default:
                //没有响应，直接传递消息给下层
                super.dispatchTouchEvent(ev);
                break;
        }
    }

    private void updatePosition(int position) {
        Logger.info("MainPlayerLayout", "updatePosition " + this.position + "->" + position);
        // Listeners hear only real changes here, while setPosition notifies every time.
        if (this.position != position) {
            this.position = position;
            notifyPositionChanged(position);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn only while this layout is visible.
        if (this.getVisibility() == View.VISIBLE) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // While a slide animation runs, every event is consumed, so the children see nothing
            // until it ends.
            if (slideAnimator.isAnimating()) return true;
            if (velocityTracker != null) velocityTracker.addMovement(ev);
            int action = ev.getAction();
            touchX = (int) ev.getX();
            touchY = (int) ev.getY();
            // After a release, or before any ACTION_DOWN, events are swallowed until the next
            // ACTION_DOWN.
            if (action != MotionEvent.ACTION_DOWN && !touchable) return true;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    beginTouch();//进行触屏，做一些记录，设置Flag之类的操作
                    obtainCancelEvent(ev);//产生一个CANCEL事件
                    super.dispatchTouchEvent(ev);//向下层发送ACTION_DOWN事件
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!tryScrollByDirection()) {//响应左右滑动结果
                        //没有响应，直接传递消息给下层
                        super.dispatchTouchEvent(ev);
                    } else {
                        moved = true;
                        // ACTION_DOWN already reached the children, so the first claimed move
                        // sends them the cancel copy.
                        dispatchPendingEvent();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchUp(ev);
                    break;
                default:
                    break;
            }
            // Stored after handling, so the next move's delta is measured from this event.
            saveLastX();//存储 lastX = x
        } catch (IllegalArgumentException e) {
            Logger.error("MainPlayerLayout", e.getMessage());
        }

        // Always true: this view consumes the whole event stream and passes events on to the
        // children itself.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids come from the constructor's attributes. The scroll and layout code accepts a
        // missing side view, but onMeasure throws without the middle one.
        leftView = findViewById(leftViewId);
        middleView = findViewById(middleViewId);
        rightView = findViewById(rightViewId);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //仅让当前位置的View在可见区域，其他View放在两侧
        if (moved || slideAnimator.isAnimating()) return;
        // The middle view always fills the layout. A side view either covers it or waits one width
        // off-screen; on a 1000 px layout the right view sits at 1000..2000.
        middleView.layout(0, 0, getWidth(), getHeight());
        //左界面
        if (leftView != null) {
            if (position == -1000) leftView.layout(0, 0, getWidth(), getHeight());
            else leftView.layout(-getWidth(), 0, 0, getHeight());
        }
        //右界面
        if (rightView != null) {
            if (position == -1002) rightView.layout(0, 0, getWidth(), getHeight());
            else rightView.layout(getWidth(), 0, getWidth() << 1, getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (middleView == null)
            throw new MusicLayoutException("did you call commit() " +
                    "before you add all views?");
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        //子View使用与本布局相同的精确尺寸
        measureChildren(widthSize | MeasureSpec.EXACTLY,
                heightSize | MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 取得当前位置
     */
    public final int getPosition() {
        return position;
    }

    /**
     * 设置当前位置
     *
     * @return 设置成功返回true，否则返回false
     */
    public boolean setPosition(int ipos) {
        // Only the three known positions are accepted; any other value returns false with nothing
        // changed. The listener is notified even when the position stays the same.
        if (ipos == -1000 || ipos == -1001 || ipos == -1002) {
            if (ipos != position) {
                position = ipos;
                requestLayout();
            }
            notifyPositionChanged(position);
            return true;
        }
        return false;
    }

    public final void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    public enum DIR {

        DIR_LEFT, DIR_NULL, DIR_RIGHT
    }

    public interface SlideListener {

        void onScrollDistance(int distance);

        void onPositionChanged(int position);
    }

    public static class MusicLayoutException extends RuntimeException {

        public MusicLayoutException(String msg) {
            super(msg);
        }
    }

    /**
     * Slides one side view toward a target left edge over 100 ms, posting one frame at a time to
     * the handler; at the end it snaps to the target and commits the target position.
     */
    private class SlideAnimator implements Runnable {

        private boolean animating;
        private int targetPosition;
        private Scroller scroller;
        private View targetView;
        private int targetLeft;

        public SlideAnimator() {
            this.animating = false;
            this.targetPosition = position;
            this.scroller = null;
            this.targetView = null;
            this.targetLeft = 0;
            this.scroller = new Scroller(getContext(), interpolator);
        }

        public void stop() {
            this.animating = false;
            // Snapping to targetLeft covers a scroller that ended short of it; updatePosition then
            // notifies only if the position actually changed.
            targetView.offsetLeftAndRight(targetLeft - targetView.getLeft());
            updatePosition(this.targetPosition);
            this.scroller.abortAnimation();
            handler.removeCallbacks(this);
        }

        public void animateTo(int position, View target, int left) {
            if (target == null) return;
            this.targetPosition = position;
            this.animating = true;
            this.targetView = target;
            this.targetLeft = left;
            // Any running animation is dropped and a new one starts from the view's current left
            // edge.
            handler.removeCallbacks(this);
            scroller.abortAnimation();
            // For example, moving from -400 to 0 scrolls +400 px in 100 ms.
            scroller.startScroll(target.getLeft(), 0, left - target.getLeft(), 0, 100);
            handler.post(this);
        }

        public void run() {
            if (!scroller.isFinished() && this.scroller.computeScrollOffset()) {
                // The scroller gives an absolute x, but the scroll helpers offset relatively and
                // also report the distance to the listener, so the delta is computed first.
                int dx = scroller.getCurrX() - targetView.getLeft();
                if (targetView == leftView) scrollLeftView(dx);
                else scrollRightView(dx);
                // Stops as soon as the final x is reached instead of waiting for another frame.
                if (scroller.getCurrX() == scroller.getFinalX()) {
                    stop();
                } else {
                    handler.post(this);
                }
            } else {
                stop();
            }
        }

        public boolean isAnimating() {
            return this.animating;
        }
    }
}
