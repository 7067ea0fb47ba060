/*
 * Connects NotiDetailAct's title, web view and progress bar fields to views found by id in a
 * source view, and clears them again on unbind. Each lookup is required, so a layout missing one
 * of these ids fails at bind time instead of leaving a null field.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class NotiDetailAct_ViewBinding implements Unbinder {
  private NotiDetailAct target;

  public NotiDetailAct_ViewBinding(NotiDetailAct target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'titleView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NotiDetailAct target = this.target;
    // Reading and then nulling this.target makes unbind one-shot, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.webView = null;
    target.progressBar = null;
  }
}
