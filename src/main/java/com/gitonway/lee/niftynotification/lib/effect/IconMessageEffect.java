/*
 * Effect for a notification view that holds an icon child with android.R.id.icon and a message
 * child with android.R.id.message. On enter the icon pops in, then after a pause the message grows
 * from its left edge and fades in. On exit the message shrinks first and the icon then shrinks and
 * fades. Phase lengths are derived from duration each time the effect plays, with a fixed delay
 * between the two parts.
 */
package com.gitonway.lee.niftynotification.lib.effect;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class IconMessageEffect extends NiftyEffect {
    /**
     * Both views are looked up again from the target on every play.
     */
    View icon;
    View message;

    /**
     * These are taken from duration each time the effect plays, so they follow setDuration: the
     * default 700 gives (700-200)/2 = 250 ms.
     */
    long iconDuration = (duration-200)/2;
    /**
     * Pause in milliseconds between the end of the first part and the start of the second.
     */
    long delay = 200;
    long exitDuration = (duration-200)/2;

    @Override
    protected void playEnter(View target) {
        // duration must be at least 200 for this value to stay non-negative. For example, 700
        // gives 250.
        iconDuration = (duration-200)/2;
        icon  = target.findViewById(android.R.id.icon);
        // Without an icon child, no animators are added to the set.
        if(icon==null)return;
        message  = target.findViewById(android.R.id.message);

        //message should be invisible at start
        ViewHelper.setAlpha(message,0);

        // A top-left pivot makes scaleX grow the message rightwards from its left edge.
        ViewHelper.setPivotX(message,0.0f);
        ViewHelper.setPivotY(message,0.0f);

        //message animation
        final ObjectAnimator animator_message_scaleX = ObjectAnimator.ofFloat(message, "scaleX", 0, 0.5f, 1, 1.1f, 1).setDuration(iconDuration*2);
        // With a single value, the animator starts from the current alpha, set to 0 above, and
        // ends at 1.
        final ObjectAnimator animator_message_alpha = ObjectAnimator.ofFloat(message, "alpha", 1).setDuration(iconDuration*2);

        //start animation after icon stop animation and sleep for a while (delay)
        animator_message_scaleX.setStartDelay(iconDuration+delay);
        // At the default duration the icon pops for 250 ms, and the message waits until 450 ms and
        // then grows and fades in for 500 ms, ending at 950 ms.
        animator_message_alpha.setStartDelay(iconDuration+delay);


        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(icon, "scaleX",  0, 0.5f, 1,0.9f,1,1.2f,1).setDuration(iconDuration),
                ObjectAnimator.ofFloat(icon, "scaleY",  0, 0.5f, 1,1.2f, 1,0.9f,1).setDuration(iconDuration),
                animator_message_scaleX,animator_message_alpha
        );


    }

    @Override
    protected void playExit(View target) {
        // At the default 700 this is 250 ms, and it is recomputed so that it follows setDuration.
        exitDuration = (duration-200)/2;
        icon  = target.findViewById(android.R.id.icon);
        if(icon==null)return;
        message  = target.findViewById(android.R.id.message);

        //message animation
        final ObjectAnimator animator_message_scaleX = ObjectAnimator.ofFloat(message, "scaleX",1,1.1f,  1,0.5f,0 ).setDuration(exitDuration);


        //icon animation, starts after the message has shrunk
        final ObjectAnimator animator_icon_scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1,1.2f, 1,0.9f,  1,0.5f,0).setDuration(exitDuration*2);
        final ObjectAnimator animator_icon_scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1,0.9f, 1,1.2f,  1,0.5f,0).setDuration(exitDuration*2);
        final ObjectAnimator animator_icon_alpha = ObjectAnimator.ofFloat(icon, "alpha", 1,0).setDuration(exitDuration*2);

        // At the default duration the message shrinks over 0 to 250 ms, and the icon shrinks and
        // fades from 450 to 950 ms.
        animator_icon_scaleX.setStartDelay(exitDuration+delay);
        animator_icon_scaleY.setStartDelay(exitDuration+delay);
        animator_icon_alpha.setStartDelay(exitDuration+delay);

        getAnimatorSet().playTogether(
                animator_message_scaleX,
                animator_icon_scaleX,animator_icon_scaleY,animator_icon_alpha

        );

    }


    /**
     * Reports twice the duration plus 200, for example 1600 ms at the default 700.
     */
    @Override
    protected long computeDuration(long duration) {
        return duration*2+200;
    }

}
