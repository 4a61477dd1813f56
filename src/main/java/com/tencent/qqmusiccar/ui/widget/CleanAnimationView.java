package com.tencent.qqmusiccar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle;
import com.tencent.qqmusiccar.utils.FeatureUtils;
import com.tencent.qqmusiccar.utils.LayoutInflaterUtil;

/**
 *  Music cleanup interface animation view
 */
public class CleanAnimationView extends RelativeLayout {
    /**
     * Used only as the tag for debug logging.
     */
    private String logTag = "CleanAnimationView";
    private ImageView anticlockwiseImage;
    private ImageView clockwiseImage;
    private ImageView noteMaxImage;
    private ImageView noteMidImage;
    private ImageView noteMiniImage;
    private TextView categoryText;
    private TextView sizeText;
    /**
     * Stays null on car platforms, which makes startCleanAnimation and stopCleanAnimation no-ops.
     */
    private AnimatorSet animatorSet = null;
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[533] & 1) > 0) {
                SwordProxy.proxyOneArg(animation, this, 37865);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[533] >> 1 & 1) > 0) {
                SwordProxy.proxyOneArg(animation, this, 37866);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[533] >> 2 & 1) > 0) {
                SwordProxy.proxyOneArg(animation, this, 37867);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[533] >> 3 & 1) > 0) {
                SwordProxy.proxyOneArg(animation, this, 37868);
            }
        }
    };

    public CleanAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public CleanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CleanAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The three animators share duration and infinite RESTART repeats, so a note's movement and
     * fade stay in step on every cycle.
     */
    private AnimatorSet createNoteAnimatorSet(ImageView imageView, int centerX, int centerY,
                                              long duration, Interpolator interpolator) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[532] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{imageView, centerX, centerY,
                    duration, interpolator}, this, 37864);
            if (result.isSupported) {
                return (AnimatorSet) result.result;
            }
        }

        ObjectAnimator translationX;
        ObjectAnimator translationY;
        ObjectAnimator alpha;
        // Center of the note in parent coordinates. Example: top 40 and height 20 give 50.
        int top = imageView.getTop() + imageView.getHeight() / 2;
        int left = imageView.getLeft() + imageView.getWidth() / 2;
        MLog.d(logTag,
                String.format("top: %d, left:%d, centerX:%d, centerY:%d", top, left, centerX, centerY));
        //Horizontal translation from the note's center to the center of the circle
        translationX = ObjectAnimator.ofFloat(imageView, "translationX", 0, centerX - left);
        translationX.setRepeatMode(ObjectAnimator.RESTART);
        translationX.setRepeatCount(ObjectAnimator.INFINITE);
        translationX.setDuration(duration);
        //Vertical translation from the note's center to the center of the circle
        translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0, centerY - top);
        translationY.setRepeatMode(ObjectAnimator.RESTART);
        translationY.setRepeatCount(ObjectAnimator.INFINITE);
        translationY.setDuration(duration);
        //Opacity animation
        alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0, 1, 0);
        alpha.setRepeatMode(ObjectAnimator.RESTART);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        // Only the fade uses the note interpolator; the translations keep the animator default.
        alpha.setInterpolator(interpolator);
        alpha.setDuration(duration);
        //Animation set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY, alpha);
        return animatorSet;
    }

    /**
     * Builds the combined set but does not start it; startCleanAnimation does that.
     */
    private void buildAndPlayAnimation(int centerX, int centerY) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[532] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{centerX, centerY}, this, 37863);
            if (result.isSupported) {
                return;
            }
        }
        //No animations on car platforms
        if (FeatureUtils.isCarPlatform()) {
            return;
        }

        // Clockwise animation
        ObjectAnimator animatorClockwise = ObjectAnimator.ofFloat(clockwiseImage, "rotation", 0, 360);
        animatorClockwise.setRepeatMode(ObjectAnimator.RESTART);
        animatorClockwise.setRepeatCount(ValueAnimator.INFINITE);
        animatorClockwise.setInterpolator(new LinearInterpolator());
        // One full turn every 2 s; the counter-rotation below takes 4 s, so the rings turn at
        // different speeds in opposite directions.
        animatorClockwise.setDuration(2000);
        // anti-clockwise animation
        ObjectAnimator animatorAnticlockwise = ObjectAnimator.ofFloat(anticlockwiseImage, "rotation", 360, 0);
        animatorAnticlockwise.setRepeatMode(ObjectAnimator.RESTART);
        animatorAnticlockwise.setRepeatCount(ValueAnimator.INFINITE);
        animatorAnticlockwise.setInterpolator(new LinearInterpolator());
        animatorAnticlockwise.setDuration(4000);
        //Interpolator for note animation
        NoteInterpolator noteInterpolator = new NoteInterpolator();
        // The animation of the largest note image
        AnimatorSet animatorSetMax = createNoteAnimatorSet(noteMaxImage, centerX, centerY, 1500, noteInterpolator);
        // Animation of middle note image
        AnimatorSet animatorSetMid = createNoteAnimatorSet(noteMidImage, centerX, centerY, 1600, noteInterpolator);
        //Animation of the smallest note image
        AnimatorSet animatorSetMini = createNoteAnimatorSet(noteMiniImage, centerX, centerY, 2000, noteInterpolator);
        // the animation set
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorClockwise, animatorAnticlockwise, animatorSetMax, animatorSetMid, animatorSetMini);

        animatorSet.addListener(animatorListener);
    }

    private void startFromCenter() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[532] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 37857);
            if (result.isSupported) {
                return;
            }
        }
        //Animation that takes the center of the image as the center of the circle
        int top = anticlockwiseImage.getTop();
        int left = anticlockwiseImage.getLeft();
        // Circle center from the ring image bounds. Example: left 100, width 200 gives centerX
        // 200.
        int centerX = left + anticlockwiseImage.getWidth() / 2;
        int centerY = top + anticlockwiseImage.getHeight() / 2;
        buildAndPlayAnimation(centerX, centerY);
    }

    private void initView(Context context) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[531] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 37856);
            if (result.isSupported) {
                return;
            }
        }
        // The portrait layout must provide the same view ids as the landscape one, since the
        // lookups below do not check which layout was inflated.
        int resid = UIResolutionHandle.isCurrentPortrait() ? R.layout.car_clean_animation_view_portait : R.layout.car_clean_animation_view;
        LayoutInflaterUtil.getInflater(context).inflate(resid, this);

        anticlockwiseImage = findViewById(R.id.clear_cache_anim_anticlockwise);
        clockwiseImage = findViewById(R.id.clear_cache_anim_clockwise);
        noteMaxImage = findViewById(R.id.clear_cache_anim_note_max);
        noteMidImage = findViewById(R.id.clear_cache_anim_note_mid);
        noteMiniImage = findViewById(R.id.clear_cache_anim_note_mini);
        categoryText = findViewById(R.id.clear_cache_scan_content);
        sizeText = findViewById(R.id.clear_cache_scan_size_content);

        // Posted, so the center is read from the child views' bounds after the first layout pass
        // rather than from the zero bounds they have during construction.
        post(this::startFromCenter);
    }

    /**
     * open animation
     */
    public void startCleanAnimation() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[532] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 37858);
            if (result.isSupported) {
                return;
            }
        }

        // Posted after the build in initView, so a start asked for before the first layout still
        // finds the animation built.
        post(() -> {
            // Null when the animation was never built, such as on car platforms.
            if (animatorSet == null) {
                return;
            }
            animatorSet.start();
        });
    }

    /**
     * end animation
     */
    public void stopCleanAnimation() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[532] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 37859);
            if (result.isSupported) {
                return;
            }
        }

        // Posted like startCleanAnimation, so a stop always runs after the start asked for before it.
        post(() -> {
            if (animatorSet == null) {
                return;
            }
            // Cancel rather than end, so the infinite animators stop where they are instead of
            // jumping to their end values.
            animatorSet.cancel();
        });
    }

    public void setSizeText(String size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[532] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 37860);
            if (result.isSupported) {
                return;
            }
        }
        sizeText.setText(size);
    }

    /**
     * A String argument resolves to the String overload at compile time; this one takes any other
     * CharSequence.
     */
    public final void setSizeText(CharSequence size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[532] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(size, this, 37862);
            if (result.isSupported) {
                return;
            }
        }
        sizeText.setText(size);
    }

    public void setCategoryText(String category) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[532] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(category, this, 37861);
            if (result.isSupported) {
                return;
            }
        }
        categoryText.setText(category);
    }

    //Note animation Interpolator
    private class NoteInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[533] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(input, this, 37869);
                if (result.isSupported) {
                    return (float) result.result;
                }
            }

            if (input > 0.5) {
                return (float) (1 + 0.5 * Math.sin(-input * Math.PI));
            } else {
                return (float) ((0.5 * Math.sin(input * Math.PI)));
            }
        }
    }
}
