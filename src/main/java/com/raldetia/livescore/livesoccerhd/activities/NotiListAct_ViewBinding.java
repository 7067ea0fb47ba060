/*
 * Connects NotiListAct's listView field to the required view with id listView, failing at bind
 * time if it is absent. The field is cleared on unbind, and a second unbind throws.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class NotiListAct_ViewBinding implements Unbinder {
  private NotiListAct target;

  public NotiListAct_ViewBinding(NotiListAct target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    NotiListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
