/*
 * Binds StandingsActivity's webView and progressBar to required views found by id in a root view,
 * each checked against its class. unbind nulls both fields and may run only once.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class StandingsActivity_ViewBinding implements Unbinder {
  private StandingsActivity target;

  public StandingsActivity_ViewBinding(StandingsActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StandingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
