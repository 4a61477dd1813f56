/*
 * Builds a batch of view animations and plays them side by side. addScaleAnimator creates an
 * AnimatorSet and hands it to addAnimatorSet, which runs it through applyDuration and then
 * attachListener and queues it in animatorSets. start() then puts every queued set into the shared
 * parent animatorSet with playTogether and starts it. The listener classes of this package reach
 * the builder's listener and makeViewVisible through the two static accessors. Each method first
 * tests a bit of SwordSwitches.switches4, and when SwordProxy reports the call as supported, the
 * proxy's result is used and the method's own body is skipped.
 */
package com.tencent.qqmusiccar.v2.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the nested Builder; the private constructor keeps the outer class from being instantiated.
 */
public class AnimHelper {
    private AnimHelper() {
    }

    /**
     * Collects animator sets. The add method returns this so calls can be chained, and nothing
     * plays until start() is called.
     */
    public static class Builder {
        /**
         * Per-animation sets queued by addAnimatorSet in insertion order; start() reads them but
         * does not clear the list.
         */
        private final List<AnimatorSet> animatorSets = new ArrayList<>();

        /**
         * Listener for the whole batch: start() wraps it only when it is non-null, and
         * ListenerForwarder reads it through getListener.
         */
        private AnimStateListener listener = null;

        /**
         * Parent set that start() fills with every queued set; it is final, so one builder drives
         * a single parent set.
         */
        private final AnimatorSet animatorSet = new AnimatorSet();

        // Accessors used by the animation listener classes of this package
        static AnimStateListener getListener(Builder builder) {
            return builder.listener;
        }

        /**
         * Static bridge to the private makeViewVisible, called by SeekBarShowListener,
         * ShowViewOnEndListener, ShowViewOnStartListener and ShowViewStartListener.
         */
        static void showView(Builder builder, View view) {
            builder.makeViewVisible(view);
        }

        /**
         * Relays start, end and cancel of the given set to listener's onAnimStart, onAnimEnd and
         * onAnimCancel, and drops repeat events. A null listener leaves the set untouched. It
         * returns the same set, so it chains after applyDuration.
         */
        private AnimatorSet attachListener(AnimatorSet set, AnimStateListener listener) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[431] >> 2 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyMoreArgs(new Object[]{set, listener}, this, 37051))
                        .isSupported) {
                    return (AnimatorSet) result.result;
                }
            }
            if (listener != null) {
                // The anonymous listener captures the listener parameter, so each queued set keeps
                // the listener it was added with, separate from the builder-wide one.
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[433] & 1) > 0) {
                            if (SwordProxy.proxyOneArg(animator, this, 37065).isSupported) {
                                return;
                            }
                        }
                        listener.onAnimStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[433] >> 1 & 1) > 0) {
                            if (SwordProxy.proxyOneArg(animator, this, 37066).isSupported) {
                                return;
                            }
                        }
                        listener.onAnimEnd();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[433] >> 2 & 1) > 0) {
                            if (SwordProxy.proxyOneArg(animator, this, 37067).isSupported) {
                                return;
                            }
                        }
                        listener.onAnimCancel();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        byte[] switches4 = SwordSwitches.switches4;
                        if (switches4 != null && (switches4[433] >> 3 & 1) > 0) {
                            if (SwordProxy.proxyOneArg(animator, this, 37068).isSupported) {
                                return;
                            }
                        }
                    }
                });
            }

            return set;
        }

        /**
         * A duration of zero or less leaves the set as it is. For example, 300 sets 300 ms on the
         * set, which AnimatorSet passes to each child animator, while 0 or -1 keeps the children's
         * own durations.
         */
        private AnimatorSet applyDuration(AnimatorSet set, int duration) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[431] & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyMoreArgs(new Object[]{set, duration}, this, 37049))
                        .isSupported) {
                    return (AnimatorSet) result.result;
                }
            }
            if (duration > 0) {
                set.setDuration(duration);
            }

            return set;
        }

        /**
         * Duration is applied before the listener, and the result is appended to animatorSets. The
         * set is not started here.
         */
        private void addAnimatorSet(AnimatorSet set,
                                    int duration, AnimStateListener listener) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[431] >> 3 & 1) > 0) {
                if (SwordProxy.proxyMoreArgs(new Object[]{set, duration, listener}, this,
                        37052).isSupported) {
                    return;
                }
            }
            // attachListener receives the very set that applyDuration returned, so both settings
            // end up on one object.
            AnimatorSet animatorSet = attachListener(applyDuration(set, duration), listener);

            animatorSets.add(animatorSet);
        }

        /**
         * Makes the view fully shown. INVISIBLE or GONE becomes VISIBLE, and an alpha of exactly 0
         * becomes 1, while a partial alpha such as 0.4 is kept. The view must be non-null, since
         * getVisibility is called on it.
         */
        private void makeViewVisible(View view) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[431] >> 1 & 1) > 0) {
                if (SwordProxy.proxyOneArg(view, this, 37050).isSupported) {
                    return;
                }
            }
            if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
            }

            if (view.getAlpha() == 0) {
                view.setAlpha(1);
            }
        }

        /**
         * Scales the view evenly on X and Y through the three keyframes start, middle and end. For
         * example, 1, 1.2, 1 grows the view by 20% and back. A null view adds nothing, but the
         * builder is still returned.
         */
        public Builder addScaleAnimator(View view, float start, float middle, float end,
                                        int duration, Interpolator interpolator,
                                        AnimStateListener listener, long startDelay) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[430] >> 2 & 1) > 0) {
                SwordProxyResult result;
                if ((result = SwordProxy.proxyMoreArgs(
                        new Object[]{view, start, middle, end, duration, interpolator, listener,
                                startDelay}, this, 37043)).isSupported) {
                    return (Builder) result.result;
                }
            }
            if (view != null) {
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY",
                        start, middle, end);

                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                        start, middle, end);

                AnimatorSet set = new AnimatorSet();
                // Both axes run in parallel, so the view keeps its aspect ratio at every frame.
                set.playTogether(scaleXAnimator, scaleYAnimator);
                // The delay is set on this child set, so it offsets this animation inside the
                // parallel batch without delaying the other sets.
                set.setStartDelay(startDelay);
                // A null interpolator keeps the set's default timing.
                if (interpolator != null) {
                    set.setInterpolator(interpolator);
                }

                // Duration and listener are applied to this child set, not to the parent
                // animatorSet.
                addAnimatorSet(set, duration, listener);
            }


            return this;
        }

        /**
         * Plays every queued set at once through the parent animatorSet. With nothing queued,
         * nothing starts and no listener fires.
         */
        public void start() {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[426] & 1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 37009).isSupported) {
                    return;
                }
            }
            if (animatorSets.size() > 0) {
                int len = animatorSets.size();
                // The array is sized to the list, so toArray fills it in place in queue order.
                AnimatorSet[] totalSets = animatorSets.toArray(new AnimatorSet[len]);
                animatorSet.playTogether(totalSets);

                if (listener != null) {
                    // Listeners already on the parent are cleared before the builder's listener is
                    // added, so it is attached once even if start() runs more than once.
                    animatorSet.removeAllListeners();
                    // Same relay as in attachListener but for the whole batch. onAnimEnd here
                    // comes after the last child set has ended.
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            byte[] switches4 = SwordSwitches.switches4;
                            if (switches4 != null && (switches4[420] >> 1 & 1) > 0) {
                                if (SwordProxy.proxyOneArg(animator, this, 36962).isSupported) {
                                    return;
                                }
                            }
                            listener.onAnimStart();
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            byte[] switches4 = SwordSwitches.switches4;
                            if (switches4 != null && (switches4[420] >> 2 & 1) > 0) {
                                if (SwordProxy.proxyOneArg(animator, this, 36963).isSupported) {
                                    return;
                                }
                            }
                            listener.onAnimEnd();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            byte[] switches4 = SwordSwitches.switches4;
                            if (switches4 != null && (switches4[420] >> 3 & 1) > 0) {
                                if (SwordProxy.proxyOneArg(animator, this, 36964).isSupported) {
                                    return;
                                }
                            }
                            listener.onAnimCancel();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            byte[] switches4 = SwordSwitches.switches4;
                            if (switches4 != null && (switches4[420] >> 4 & 1) > 0) {
                                if (SwordProxy.proxyOneArg(animator, this, 36965).isSupported) {
                                    return;
                                }
                            }
                        }
                    });
                }

                // All queued sets begin together, each after its own start delay.
                animatorSet.start();
            }
        }
    }

}
