/*
 * ButterKnife binding that assigns MoreAppsAct's list view and progress bar from the root view in
 * its constructor, and nulls them in unbind. findRequiredViewAsType throws if an id is missing or
 * its view has a different type.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class MoreAppsAct_ViewBinding implements Unbinder {
  private MoreAppsAct target;

  public MoreAppsAct_ViewBinding(MoreAppsAct target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MoreAppsAct target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.progressBar = null;
  }
}
