/*
 * Connects PlayHighlightAct's fields to views found by id in a source view and routes clicks on
 * the four video link buttons to clickAlternativeLink. Every lookup is required, so a missing id
 * fails when binding instead of leaving a null field. The buttons are also kept in this object's
 * own fields, so unbind can remove their click listeners after it has nulled the activity's
 * fields.
 */
package com.raldetia.livescore.livesoccerhd.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;
import com.raldetia.livescore.livesoccerhd.views.VideoWebView;

public class PlayHighlightAct_ViewBinding implements Unbinder {
  private PlayHighlightAct target;

  /**
   * Kept apart from the activity's button fields because unbind nulls those before it detaches the
   * listeners.
   */
  private View btnHighLightView;
  private View btnHalfFirstView;
  private View btnHalfSecondView;
  private View btnFullMatchView;

  /**
   * target is final because the anonymous click listeners capture it and call clickAlternativeLink
   * on it.
   */
  public PlayHighlightAct_ViewBinding(final PlayHighlightAct target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.adViewContainer, "field 'adViewContainer'", RelativeLayout.class);
    target.nonVideoLayout = Utils.findRequiredView(source, R.id.nonVideoLayout, "field 'nonVideoLayout'");
    View view;
    // Each button is found once, cast to Button for the field, and reused as the click source, so
    // the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.btnHighlight, "field 'btnHighLight' and method 'clickAlternativeLink'");
    target.btnHighLight = Utils.castView(view, R.id.btnHighlight, "field 'btnHighLight'", Button.class);
    btnHighLightView = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession, so a rapid burst
    // of taps reaches clickAlternativeLink once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlternativeLink(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHalfFirst, "field 'btnHalfFirst' and method 'clickAlternativeLink'");
    target.btnHalfFirst = Utils.castView(view, R.id.btnHalfFirst, "field 'btnHalfFirst'", Button.class);
    btnHalfFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlternativeLink(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHalfSecond, "field 'btnHalfSecond' and method 'clickAlternativeLink'");
    target.btnHalfSecond = Utils.castView(view, R.id.btnHalfSecond, "field 'btnHalfSecond'", Button.class);
    btnHalfSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlternativeLink(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFullMatch, "field 'btnFullMatch' and method 'clickAlternativeLink'");
    target.btnFullMatch = Utils.castView(view, R.id.btnFullMatch, "field 'btnFullMatch'", Button.class);
    btnFullMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAlternativeLink(p0);
      }
    });
    target.webViewContent = Utils.findRequiredViewAsType(source, R.id.webViewContent, "field 'webViewContent'", WebView.class);
    target.videoWebView = Utils.findRequiredViewAsType(source, R.id.videoWebView, "field 'videoWebView'", VideoWebView.class);
    target.layoutAlternativeLinks = Utils.findRequiredView(source, R.id.layoutAlternativeLinks, "field 'layoutAlternativeLinks'");
  }

  @Override
  public void unbind() {
    PlayHighlightAct target = this.target;
    // Reading and then nulling this.target first makes unbind one-shot, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.header = null;
    target.adViewContainer = null;
    target.nonVideoLayout = null;
    target.btnHighLight = null;
    target.btnHalfFirst = null;
    target.btnHalfSecond = null;
    target.btnFullMatch = null;
    target.webViewContent = null;
    target.videoWebView = null;
    target.layoutAlternativeLinks = null;

    // Removing the listeners stops the buttons from calling back into the activity once the
    // bindings are cleared.
    btnHighLightView.setOnClickListener(null);
    btnHighLightView = null;
    btnHalfFirstView.setOnClickListener(null);
    btnHalfFirstView = null;
    btnHalfSecondView.setOnClickListener(null);
    btnHalfSecondView = null;
    btnFullMatchView.setOnClickListener(null);
    btnFullMatchView = null;
  }
}
