/*
 * Binds an InviteActivity's views to its fields and sends their clicks to one handler, using the
 * ButterKnife Finder it is given. bind looks up each view by id in source, casts it to the field's
 * type and stores it on the target. Nine views get a debounced listener that calls target.onClick,
 * so that single method tells taps apart by view id. unbind clears the ten stored fields, so the
 * activity must not use them after that call.
 */
package com.alvatix.juxiangyou.ui.invite;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alvatix.juxiangyou.R;
import com.alvatix.juxiangyou.ui.view.CircleImageView;
import com.alvatix.juxiangyou.ui.view.HeadBar;

/**
 * The target's fields are package-private and this binder is in the same package, which is what
 * lets it assign them directly.
 */
public class InviteActivity$$ViewBinder<T extends InviteActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup uses findRequiredView, so a layout that lacks one of these ids stops binding
     * with an error that quotes the description string, rather than leaving a null field. target
     * is final because each anonymous listener captures it.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.vHeadBar = finder.castView((View) finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'"),
                R.id.headbar, "field 'vHeadBar'");
        // This view is both a field and a click source, so it is looked up once and the
        // description names both uses.
        View view = (View) finder.findRequiredView(source, R.id.include_opt1, "field 'rlOpt1' and method 'onClick'");
        target.rlOpt1 = finder.castView(view, R.id.include_opt1, "field 'rlOpt1'");
        // DebouncingOnClickListener drops further clicks, on this or any other debounced view,
        // until the main thread runs the re-enable step it posts. A fast double tap therefore
        // calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        View view2 =
                (View) finder.findRequiredView(source, R.id.include_opt2, "field 'rlOpt2' and method 'onClick'");
        target.rlOpt2 = finder.castView(view2, R.id.include_opt2, "field 'rlOpt2'");
        view2.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        View view3 =
                (View) finder.findRequiredView(source, R.id.include_friend_level_1, "field 'rlLv1' and method 'onClick'");
        target.rlLv1 = finder.castView(view3, R.id.include_friend_level_1, "");
        view3.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        View view4 =
                (View) finder.findRequiredView(source, R.id.include_friend_level_2, "field 'rlLv2' and method 'onClick'");
        target.rlLv2 = finder.castView(view4, R.id.include_friend_level_2, "");
        view4.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        View view5 =
                (View) finder.findRequiredView(source, R.id.include_friend_level_3, "field 'rlLv3' and method 'onClick'");
        target.rlLv3 = finder.castView(view5, R.id.include_friend_level_3, "");
        view5.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        View view6 =
                (View) finder.findRequiredView(source, R.id.include_friend_level_4, "field 'rlLv4' and method 'onClick'");
        target.rlLv4 = finder.castView(view6, R.id.include_friend_level_4, "");
        view6.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        // The three display views are only written by the activity, so they get no listener.
        target.tvInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'"),
                R.id.tv_info, "field 'tvInfo'");
        target.tvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"),
                R.id.tv_price, "field 'tvPrice'");
        target.ivAvatar = finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"),
                R.id.iv_avatar, "field 'ivAvatar'");
        // The copy, QR code and share buttons are never stored in fields, only given the shared
        // click handler, so unbind has nothing to clear for them.
        View view7 = (View) finder.findRequiredView(source, R.id.bt_copy, "method 'onClick'");
        view7.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        View view8 = (View) finder.findRequiredView(source, R.id.bt_qr_code, "method 'onClick'");
        view8.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
        View view9 = (View) finder.findRequiredView(source, R.id.bt_dispose, "method 'onClick'");
        view9.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }

        });
    }

    /**
     * Nulls each field that bind set. The listeners stay on the views and still point at the
     * target.
     */
    @Override
    public void unbind(T target) {
        target.vHeadBar = null;
        target.rlOpt1 = null;
        target.rlOpt2 = null;
        target.rlLv1 = null;
        target.rlLv2 = null;
        target.rlLv3 = null;
        target.rlLv4 = null;
        target.tvInfo = null;
        target.tvPrice = null;
        target.ivAvatar = null;
    }

}
