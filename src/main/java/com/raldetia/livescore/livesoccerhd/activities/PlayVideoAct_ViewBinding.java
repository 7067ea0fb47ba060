/*
 * Binds PlayVideoAct's five view fields to required views found by id in a root view. Each typed
 * lookup must find a view of the declared class. unbind nulls all five fields again and throws if
 * it runs a second time.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;

public class PlayVideoAct_ViewBinding implements Unbinder {
  private PlayVideoAct target;

  public PlayVideoAct_ViewBinding(PlayVideoAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.nonVideoLayout = Utils.findRequiredView(source, R.id.nonVideoLayout, "field 'nonVideoLayout'");
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", RelativeLayout.class);
    target.videoWebView = Utils.findRequiredViewAsType(source, R.id.videoWebView, "field 'videoWebView'", VideoWebView.class);
  }

  @Override
  public void unbind() {
    PlayVideoAct target = this.target;
    // target is read and cleared first, so any later unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.header = null;
    target.nonVideoLayout = null;
    target.adViewContainer = null;
    target.videoWebView = null;
  }
}
