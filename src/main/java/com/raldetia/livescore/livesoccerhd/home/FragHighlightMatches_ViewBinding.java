/*
 * Connects the highlights list and its pull-to-refresh layout to their views by id, and later
 * disconnects them. unbind clears the target reference first, so a second call throws instead of
 * running again.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragHighlightMatches_ViewBinding implements Unbinder {
  private FragHighlightMatches target;

  public FragHighlightMatches_ViewBinding(FragHighlightMatches target, View source) {
    this.target = target;

    // Both lookups are required, so the inflated layout must contain both ids with these widget
    // types.
    target.lvHighlight = Utils.findRequiredViewAsType(source, R.id.lvHighlight, "field 'lvHighlight'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FragHighlightMatches target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvHighlight = null;
    target.swipeRefreshLayout = null;
  }
}
