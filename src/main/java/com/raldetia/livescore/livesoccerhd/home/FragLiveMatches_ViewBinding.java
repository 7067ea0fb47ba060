/*
 * Binds the list and pull-to-refresh views by id from the screen's root view, and unbind nulls
 * both fields. unbind throws if called a second time, because the first call clears the stored
 * target.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragLiveMatches_ViewBinding implements Unbinder {
    private FragLiveMatches target;

    public FragLiveMatches_ViewBinding(FragLiveMatches target, View source) {
        this.target = target;

        // Both views are required, so a missing id or wrong view class throws here.
        target.lvLive = Utils.findRequiredViewAsType(source, R.id.lvLive, "field 'lvLive'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FragLiveMatches target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvLive = null;
        target.swipeRefreshLayout = null;
    }
}
