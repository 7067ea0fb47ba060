/*
 * Connects a highlight row holder to the widgets inside one inflated row, and later disconnects
 * them. The constructor looks up each widget by id under the row's root view and stores the cast
 * view in the matching holder field. unbind takes the holder reference, clears it, and then nulls
 * every field. Because the reference is cleared, the binding can be undone only once.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragHighlightMatches$HighlightAdapter$HighlightHolder_ViewBinding implements Unbinder {
  private FragHighlightMatches.HighlightAdapter.HighlightHolder target;

  /**
   * source is the row's root view. Each lookup is a required lookup, so a layout that lacks one of
   * these ids, or gives it a different widget type, fails here rather than during binding. Both
   * row layouts chosen in createHolder therefore need all ten ids.
   */
  public FragHighlightMatches$HighlightAdapter$HighlightHolder_ViewBinding(
      FragHighlightMatches.HighlightAdapter.HighlightHolder target, View source) {
    this.target = target;

    target.tvHighlightTitle = Utils.findRequiredViewAsType(source, R.id.tvHighlightTitle, "field 'tvHighlightTitle'", TextView.class);
    target.cvHighlightContent = Utils.findRequiredViewAsType(source, R.id.cvHighlightContent, "field 'cvHighlightContent'", CardView.class);
    target.imgHighlightThumbnail = Utils.findRequiredViewAsType(source, R.id.imgHighlightThumbnail, "field 'imgHighlightThumbnail'", ImageView.class);
    target.imgHighlightLogoA = Utils.findRequiredViewAsType(source, R.id.imgHighlightLogoA, "field 'imgHighlightLogoA'", ImageView.class);
    target.tvHighlightNameA = Utils.findRequiredViewAsType(source, R.id.tvHighlightNameA, "field 'tvHighlightNameA'", TextView.class);
    target.tvHighlightHomeScore = Utils.findRequiredViewAsType(source, R.id.tvHighlightHomeScore, "field 'tvHighlightHomeScore'", TextView.class);
    target.tvHighlightAwayScore = Utils.findRequiredViewAsType(source, R.id.tvHighlightAwayScore, "field 'tvHighlightAwayScore'", TextView.class);
    target.tvHighlightLeague = Utils.findRequiredViewAsType(source, R.id.tvHighlightLeague, "field 'tvHighlightLeague'", TextView.class);
    target.imgHighlightLogoB = Utils.findRequiredViewAsType(source, R.id.imgHighlightLogoB, "field 'imgHighlightLogoB'", ImageView.class);
    target.tvHighlightNameB = Utils.findRequiredViewAsType(source, R.id.tvHighlightNameB, "field 'tvHighlightNameB'", TextView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied into a local so that the field can be nulled before the holder's
    // views are released.
    FragHighlightMatches.HighlightAdapter.HighlightHolder target = this.target;
    // A second call finds target already null and throws. Calling unbind twice on one binding is
    // an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHighlightTitle = null;
    target.cvHighlightContent = null;
    target.imgHighlightThumbnail = null;
    target.imgHighlightLogoA = null;
    target.tvHighlightNameA = null;
    target.tvHighlightHomeScore = null;
    target.tvHighlightAwayScore = null;
    target.tvHighlightLeague = null;
    target.imgHighlightLogoB = null;
    target.tvHighlightNameB = null;
  }
}
