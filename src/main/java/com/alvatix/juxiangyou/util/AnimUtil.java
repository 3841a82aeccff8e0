/*
 * Static helpers that animate Android views with fades, blinking, and slides in or out along an
 * edge, plus getters that return anim resource ids. The show and hide fades set the view's
 * visibility right after starting the animation, so the fade plays while the view already holds
 * its final state. The slide helpers and the counted blink change visibility in an end listener
 * instead. The two fraction-based slides keep their animation in shared static fields, so a new
 * call cancels the one before it. Some slides start a fade on a second view when they end, so the
 * two effects run one after the other.
 */
package com.alvatix.juxiangyou.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.alvatix.juxiangyou.R;

public class AnimUtil {

    /**
     * Shared by every caller and view: a new translate call cancels the previous one, even when
     * that one runs on a different view. Each is let go when it ends, so it keeps no view alive.
     */
    public static TranslateAnimation mShowTranslateAnimation = null;
    /**
     * The same sharing and cancel rule applies to the hide slide, but it is tracked apart from the
     * show slide, so a hide never cancels a running show.
     */
    public static TranslateAnimation mHideTranslateAnimation = null;

    /**
     * 开始动画
     *
     * @param view
     */
    public static void startFlick(View view) {
        if (view == null) {
            return;
        }
        // Alpha goes from 1 to 0 over 300 ms, and INFINITE with REVERSE makes it fade out and back
        // in without end, so one full blink takes 600 ms; it runs until stopFlick or another
        // animation replaces it.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    /**
     * Blinks a limited number of times and then sets the view GONE. With REVERSE, count is the
     * number of repeats after the first run: count 2 plays out, in, out over 3 seconds, and count
     * 0 plays a single 1-second fade out. A count of Animation.INFINITE never ends, so the view is
     * never set GONE.
     */
    public static void startFlick(final View view, int count) {
        if (view == null) {
            return;
        }
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(count);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
        // The listener can be set after startAnimation because the animation only begins on the
        // next drawn frame, before any end callback can fire.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 清除动画
     *
     * @param view
     */
    public static void stopFlick(View view) {
        if (view == null) {
            return;
        }
        // Removes whatever animation is attached, including the endless blink from startFlick, and
        // the view draws untransformed again.
        view.clearAnimation();
    }

    /**
     * Does nothing when the view is already INVISIBLE, so repeated calls don't replay the fade. A
     * GONE view still passes the check and ends INVISIBLE, which gives it layout space again. The
     * view must not be null. The fade is still seen after visibility changes because a view with a
     * running animation keeps being drawn.
     */
    public static void setHideAnimation(View view, int duration) {
        if (view.getVisibility() != View.INVISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(duration);
            view.startAnimation(alphaAnimation);
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The same fade-out, fixed at 500 ms, but the view ends GONE and gives up its layout space. An
     * INVISIBLE view still fades and becomes GONE.
     */
    public static void setHideHelpAnimation(View view) {
        if (view.getVisibility() != View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            view.startAnimation(alphaAnimation);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fades in over 500 ms only from INVISIBLE or GONE; a view that is already VISIBLE is left as
     * it is, so repeated calls cause no flash.
     */
    public static void setShowAnimation(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            view.startAnimation(alphaAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the one-argument version, with the duration in milliseconds given by the caller.
     */
    public static void setShowAnimation(View view, int duration) {
        if (view.getVisibility() != View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(duration);
            view.startAnimation(alphaAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏动画
     *
     * @param view     隐藏的view
     * @param duration 动画时长
     */
    public static void setHideTranslateAnimation(final View view, int duration) {
        // A null view or a negative duration makes the call do nothing, and any running hide slide
        // keeps going.
        if (view != null && duration >= 0) {
            if (mHideTranslateAnimation != null) {
                // The previous hide slide may belong to another view. Cancelling it fires its end
                // listener, so that view goes GONE without finishing its slide, and the listener
                // clears the field before it is reassigned below.
                mHideTranslateAnimation.cancel();
            }
            // Moves horizontally from the view's own position to one full view width to the right,
            // with no vertical movement; a 200 px wide view ends 200 px to the right.
            mHideTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mHideTranslateAnimation.setDuration(duration);
            view.startAnimation(mHideTranslateAnimation);
            mHideTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                    // The identity check stops an older listener from clearing the field after a
                    // newer slide has taken its place.
                    if (mHideTranslateAnimation == animation) {
                        mHideTranslateAnimation = null;
                    }
                }
            });
        }
    }

    /**
     * 显示动画
     *
     * @param view     显示的view
     * @param duration 动画时长
     */
    public static void setShowTranslateAnimation(final View view, int duration) {
        if (view != null && duration >= 0) {
            if (mShowTranslateAnimation != null) {
                mShowTranslateAnimation.cancel();
            }
            // Measured against the parent rather than the view: the view starts one parent width
            // to the right and returns to its laid-out spot. In a 1080 px wide parent it starts
            // 1080 px to the right.
            mShowTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            mShowTranslateAnimation.setDuration(duration);
            view.startAnimation(mShowTranslateAnimation);
            mShowTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Runs when the slide ends and also when a newer show slide cancels this one,
                    // so the view is set VISIBLE either way.
                    view.setVisibility(View.VISIBLE);
                    if (mShowTranslateAnimation == animation) {
                        mShowTranslateAnimation = null;
                    }
                }
            });
        }
    }

    public static void inRightAnimation(final View view) {
        // Starts one view width to the right, in absolute pixels, and slides into place.
        // getWidth() is read now, so a view not yet laid out has width 0 and shows no motion.
        // There is no visibility check, so every call replays the slide.
        TranslateAnimation mHiddenAction = new TranslateAnimation(view.getWidth(), 0, 0, 0);
        mHiddenAction.setDuration(500);
        view.startAnimation(mHiddenAction);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void outRightAnimation(final View view) {
        // Mirror of inRightAnimation: moves right by the view's width over 500 ms and ends
        // INVISIBLE, keeping its layout space. The translation is not kept after the end, so the
        // hidden view rests at its laid-out spot.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0, view.getWidth(), 0, 0);
        mHiddenAction.setDuration(500);
        view.startAnimation(mHiddenAction);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void inTopAnimation(final View view) {
        // Runs only when the view is not VISIBLE. The view drops from one height above into place;
        // the height is read now, so a view that has never been laid out gives 0 and travels
        // nowhere.
        if (view.getVisibility() != View.VISIBLE) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, -view.getHeight(), 0);
            mHiddenAction.setDuration(500);
            view.startAnimation(mHiddenAction);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public static void outTopAnimation(final View view) {
        // Skipped when the view is already INVISIBLE, while a GONE view passes and ends INVISIBLE.
        // The view moves up by its own height, so a 120 px tall view goes from 0 to -120.
        if (view.getVisibility() != View.INVISIBLE) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, -view.getHeight());
            mHiddenAction.setDuration(500);
            view.startAnimation(mHiddenAction);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Rises from one view height below into place. When that ends, nextView fades in over 500 ms
     * through setShowAnimation, so nextView must not be null by then.
     */
    public static void inBottomAnimation(final View view, final View nextView) {
        if (view.getVisibility() != View.VISIBLE) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, view.getHeight(), 0);
            mHiddenAction.setDuration(500);
            view.startAnimation(mHiddenAction);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                    setShowAnimation(nextView);
                }
            });
        }
    }

    /**
     * Same rise from below, with no follow-up view.
     */
    public static void inBottomAnimation(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, view.getHeight(), 0);
            mHiddenAction.setDuration(500);
            view.startAnimation(mHiddenAction);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Sinks by its own height and ends INVISIBLE, then fades nextView out over 100 ms through
     * setHideAnimation, so the second view only goes after the first has left.
     */
    public static void outBottomAnimation(final View view, final View nextView) {
        if (view.getVisibility() != View.INVISIBLE) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, view.getHeight());
            mHiddenAction.setDuration(500);
            view.startAnimation(mHiddenAction);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                    setHideAnimation(nextView, 100);
                }
            });
        }
    }

    /**
     * Same sink, with no follow-up view; skipped when the view is already INVISIBLE.
     */
    public static void outBottomAnimation(final View view) {
        if (view.getVisibility() != View.INVISIBLE) {
            TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, view.getHeight());
            mHiddenAction.setDuration(500);
            view.startAnimation(mHiddenAction);
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }


    /**
     * Fades in from transparent on a decelerating curve, fast at first and then slowing. It
     * neither checks nor changes visibility.
     */
    public static void animate(View v, int duration) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        v.startAnimation(animation);
    }

    /**
     * This getter and the ones after it only hand back anim resource ids; the motion itself is
     * defined in the XML resources.
     */
    public static int upIn() {
        return R.anim.push_up_in;
    }

    public static int upOut() {
        return R.anim.push_up_out;
    }

    public static int upOut2() {
        return R.anim.push_up_out2;
    }

    public static int bottomIn() {
        return R.anim.push_bottom_in;
    }

    public static int bottomOut() {
        return R.anim.push_bottom_out;
    }

    public static int leftIn() {
        return R.anim.push_left_in;
    }

    public static int leftOut() {
        return R.anim.push_left_out;
    }

    public static int rightIn() {
        return R.anim.push_right_in;
    }

    public static int rightOut() {
        return R.anim.push_right_out;
    }

}
