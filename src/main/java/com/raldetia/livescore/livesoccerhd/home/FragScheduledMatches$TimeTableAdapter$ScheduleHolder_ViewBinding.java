/*
 * Fills the eight view fields of a schedule row holder from the row view by id and clears them on
 * unbind. The adapter inflates either a regular or a demo row layout, and the same lookups serve
 * both. Each of these ids, with a matching view type, must therefore exist in both layouts, or
 * creating the holder fails. Unbinding can happen once, because the target reference is dropped
 * before the fields are nulled.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragScheduledMatches$TimeTableAdapter$ScheduleHolder_ViewBinding implements Unbinder {
  private FragScheduledMatches.TimeTableAdapter.ScheduleHolder target;

  public FragScheduledMatches$TimeTableAdapter$ScheduleHolder_ViewBinding(
      FragScheduledMatches.TimeTableAdapter.ScheduleHolder target, View source) {
    this.target = target;

    // The card and the title are the two views bindSchedule switches between when a row is a
    // section header or a match.
    target.cardviewTimeTable = Utils.findRequiredViewAsType(source, R.id.cardviewTimeTable, "field 'cardviewTimeTable'", CardView.class);
    target.imgTimeTableLogoA = Utils.findRequiredViewAsType(source, R.id.imgTimeTableLogoA, "field 'imgTimeTableLogoA'", ImageView.class);
    target.tvTimeTableNameA = Utils.findRequiredViewAsType(source, R.id.tvTimeTableNameA, "field 'tvTimeTableNameA'", TextView.class);
    target.imgTimeTableLogoB = Utils.findRequiredViewAsType(source, R.id.imgTimeTableLogoB, "field 'imgTimeTableLogoB'", ImageView.class);
    target.tvTimeTableNameB = Utils.findRequiredViewAsType(source, R.id.tvTimeTableNameB, "field 'tvTimeTableNameB'", TextView.class);
    target.tvTimeTableTime = Utils.findRequiredViewAsType(source, R.id.tvTimeTableTime, "field 'tvTimeTableTime'", TextView.class);
    target.tvTimeTableContent = Utils.findRequiredViewAsType(source, R.id.tvTimeTableContent, "field 'tvTimeTableContent'", TextView.class);
    target.tvTimeTableTitle = Utils.findRequiredViewAsType(source, R.id.tvTimeTableTitle, "field 'tvTimeTableTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FragScheduledMatches.TimeTableAdapter.ScheduleHolder target = this.target;
    // Throws on a repeat call, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardviewTimeTable = null;
    target.imgTimeTableLogoA = null;
    target.tvTimeTableNameA = null;
    target.imgTimeTableLogoB = null;
    target.tvTimeTableNameB = null;
    target.tvTimeTableTime = null;
    target.tvTimeTableContent = null;
    target.tvTimeTableTitle = null;
  }
}
