/*
 * Butter Knife binder for RedPacketActivity: finds the head bar, pull-to-refresh frame and list
 * view by their ids, casts each into its field, and sets all three fields back to null on unbind.
 */
package com.alvatix.juxiangyou.ui.redpacket;

import butterknife.ButterKnife;

import com.alvatix.juxiangyou.R;

public class RedPacketActivity$$ViewBinder<T extends RedPacketActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.vHeadBar = finder.castView(finder.findRequiredView(source, R.id.headbar, "field 'vHeadBar'"), R.id.headbar, "field 'vHeadBar'");
        target.vPtrClassicFrameLayout = finder.castView(finder.findRequiredView(source, R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'"), R.id.ptrClassicFrameLayout, "field 'vPtrClassicFrameLayout'");
        // vListView is bound from the vJazzyListView id, which must exist in the inflated layout
        // or findRequiredView fails.
        target.vListView = finder.castView(finder.findRequiredView(source, R.id.vJazzyListView, "field 'vListView'"), R.id.vJazzyListView, "field 'vListView'");
    }

    @Override
    public void unbind(T target) {
        target.vHeadBar = null;
        target.vPtrClassicFrameLayout = null;
        target.vListView = null;
    }
}
