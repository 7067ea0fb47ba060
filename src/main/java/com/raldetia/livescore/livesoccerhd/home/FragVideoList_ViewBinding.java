/*
 * Fills the video grid, the refresh layout and the empty-list label of a FragVideoList from its
 * inflated view, and clears them again in unbind. The constructor throws if any of the three ids
 * is missing or has the wrong type. unbind nulls the fields and throws on a second call, because
 * the first call sets target to null.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragVideoList_ViewBinding implements Unbinder {
    private FragVideoList target;

    public FragVideoList_ViewBinding(FragVideoList target, View source) {
        this.target = target;

        target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lvVideo, "field 'lvVideo'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvNoVideoFound = Utils.findRequiredViewAsType(source, R.id.tvNoVideoFound, "field 'tvNoVideoFound'", TextView.class);
    }

    @Override
    public void unbind() {
        FragVideoList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvVideo = null;
        target.swipeRefreshLayout = null;
        target.tvNoVideoFound = null;
    }
}
