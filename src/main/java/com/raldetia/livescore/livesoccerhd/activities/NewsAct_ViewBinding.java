/*
 * ButterKnife binding that fills NewsAct's four view fields from the root view when constructed
 * and nulls them in unbind. Each lookup throws if the id is missing or the view has another type.
 * The webView id is checked against VideoWebView, so the layout must use that custom view for it.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;

public class NewsAct_ViewBinding implements Unbinder {
  private NewsAct target;

  public NewsAct_ViewBinding(NewsAct target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.tvActionBarTitle, "field 'titleView'", TextView.class);
    target.videoWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'videoWebView'", VideoWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.layoutVideoFull = Utils.findRequiredViewAsType(source, R.id.layoutVideoFull, "field 'layoutVideoFull'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewsAct target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.videoWebView = null;
    target.progressBar = null;
    target.layoutVideoFull = null;
  }
}
