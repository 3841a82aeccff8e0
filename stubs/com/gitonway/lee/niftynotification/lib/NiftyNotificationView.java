package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.gitonway.lee.niftynotification.lib.effect.NiftyEffect;

/**
 * Stand-in for NiftyNotification's core (not served by any registry): the notification view.
 * show adds a text bar to the ViewGroup with the given id, plays
 * the effect's entry, and after the display time plays its exit and removes the bar.
 */
public class NiftyNotificationView {
    private final Activity activity;
    private final CharSequence text;
    private final Effects effects;
    private final int viewGroupResId;
    private final Configuration configuration;
    private View.OnClickListener onClickListener;

    private NiftyNotificationView(Activity activity, CharSequence text, Effects effects, int viewGroupResId, Configuration configuration) {
        this.activity = activity;
        this.text = text;
        this.effects = effects;
        this.viewGroupResId = viewGroupResId;
        this.configuration = configuration;
    }

    public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effects, int viewGroupResId, Configuration configuration) {
        return new NiftyNotificationView(activity, text, effects, viewGroupResId, configuration);
    }

    public NiftyNotificationView setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public void show() {
        final ViewGroup parent = (ViewGroup) activity.findViewById(viewGroupResId);
        // Only text is shown; NiftyNotification's own view can also carry an icon.
        final TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.parseColor(configuration.textColor));
        view.setBackgroundColor(Color.parseColor(configuration.backgroundColor));
        view.setPadding(configuration.textPadding, configuration.textPadding, configuration.textPadding, configuration.textPadding);
        view.setGravity(configuration.textGravity);
        view.setMaxLines(configuration.textLines);
        view.setOnClickListener(onClickListener);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, configuration.viewHeight));
        // The effects move by the view's size, so they start once it is laid out.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                effects.newEffect().setDuration(configuration.animDuration).show(view);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NiftyEffect exit = effects.newEffect().setDuration(configuration.animDuration);
                        exit.hide(view);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parent.removeView(view);
                            }
                        }, exit.getTotalDuration());
                    }
                }, configuration.animDuration + configuration.displayDuration);
                return true;
            }
        });
    }
}
