/*
 * Connects PlayLiveAct's annotated view fields to the views inside a given root: the constructor
 * looks each one up by id and stores it, and unbind clears them again. Every lookup is required,
 * so the layout must hold all twelve ids, and each typed lookup must find a view of the declared
 * class. The fields it writes cannot be private, because they are assigned from this separate
 * class.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;
import com.google.android.exoplayer2.ui.PlayerView;

public class PlayLiveAct_ViewBinding implements Unbinder {
  private PlayLiveAct target;

  /**
   * The quoted text names the field in the error raised when a view is missing or has the wrong
   * type.
   */
  public PlayLiveAct_ViewBinding(PlayLiveAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.nonVideoLayout = Utils.findRequiredView(source, R.id.nonVideoLayout, "field 'nonVideoLayout'");
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.countdownView, "field 'countdownView'", CountdownView.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", RelativeLayout.class);
    target.btnExpandVideo = Utils.findRequiredView(source, R.id.btnExpandVideo, "field 'btnExpandVideo'");
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'tvAlert'", TextView.class);
    target.videoWebView = Utils.findRequiredViewAsType(source, R.id.videoWebView, "field 'videoWebView'", VideoWebView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.layoutVideoControls = Utils.findRequiredView(source, R.id.layoutVideoControls, "field 'layoutVideoControls'");
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    PlayLiveAct target = this.target;
    // A second unbind throws instead of doing nothing. target is cleared before the fields, so the
    // binding keeps no reference to the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.header = null;
    target.listView = null;
    target.nonVideoLayout = null;
    target.countdownView = null;
    target.adViewContainer = null;
    target.btnExpandVideo = null;
    target.tvAlert = null;
    target.videoWebView = null;
    target.loadingView = null;
    target.layoutVideoControls = null;
    target.playerView = null;
  }
}
