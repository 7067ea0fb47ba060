/*
 * Assigns the list, refresh layout and empty-state label of a FragNews from its root view by id,
 * using required typed lookups. Unbind sets all three back to null, so the fragment no longer
 * holds those views.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragNews_ViewBinding implements Unbinder {
  private FragNews target;

  public FragNews_ViewBinding(FragNews target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoNewsFound = Utils.findRequiredViewAsType(source, R.id.tvNoNewsFound, "field 'tvNoNewsFound'", TextView.class);
  }

  @Override
  public void unbind() {
    FragNews target = this.target;
    // A second unbind throws because the first one cleared target before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swipeRefreshLayout = null;
    target.tvNoNewsFound = null;
  }
}
