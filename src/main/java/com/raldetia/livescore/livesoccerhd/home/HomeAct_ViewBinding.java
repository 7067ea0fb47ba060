/*
 * Connects a HomeAct instance to the views of its inflated layout. The constructor looks up each
 * required view in source by id and stores it in the matching HomeAct field. It also wires the
 * menu and notification buttons to target's onClick and notiClick. unbind reverses this once: it
 * nulls every field and detaches both click listeners, so the views no longer reference the
 * activity.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;
import com.lib.slidingtab.SlidingTabLayout;

public class HomeAct_ViewBinding implements Unbinder {
    private HomeAct target;
    /**
     * Kept apart from target's fields so unbind can still reach the button views after those
     * fields are nulled, and remove their listeners.
     */
    private View btnMenuView;
    private View btnNotiView;

    /**
     * Each lookup throws if the id is missing from source or the view has the wrong type, naming
     * the quoted field in the message. A layout that drops one of these ids fails here, not later
     * with a null field.
     */
    public HomeAct_ViewBinding(final HomeAct target, View source) {
        this.target = target;

        target.actionBar = Utils.findRequiredViewAsType(source, R.id.layoutActionBar, "field 'actionBar'", RelativeLayout.class);
        target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'tvActionBarTitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mSlidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabs'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        // The view is fetched untyped because it also receives a click listener; castView then
        // checks that it is an ImageView.
        View view = Utils.findRequiredView(source, R.id.btnMenu, "field 'btnMenu' and method 'onClick'");
        target.btnMenu = Utils.castView(view, R.id.btnMenu, "field 'btnMenu'", ImageView.class);
        btnMenuView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding one to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // btnNoti is a plain View field, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.btnNoti, "field 'btnNoti' and method 'notiClick'");
        target.btnNoti = view;
        btnNotiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.notiClick(view);
            }
        });
        target.tvNotiNo = Utils.findRequiredViewAsType(source, R.id.tvNotificationNo, "field 'tvNotiNo'", TextView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    }

    @Override
    public void unbind() {
        HomeAct target = this.target;
        // Clearing this.target first makes a second unbind call fail here instead of touching the
        // views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionBar = null;
        target.tvActionBarTitle = null;
        target.progressBar = null;
        target.mSlidingTabs = null;
        target.mViewPager = null;
        target.btnMenu = null;
        target.btnNoti = null;
        target.tvNotiNo = null;
        target.mDrawerLayout = null;

        // The listeners capture target, so removing them lets the activity be released.
        btnMenuView.setOnClickListener(null);
        btnMenuView = null;
        btnNotiView.setOnClickListener(null);
        btnNotiView = null;
    }
}
