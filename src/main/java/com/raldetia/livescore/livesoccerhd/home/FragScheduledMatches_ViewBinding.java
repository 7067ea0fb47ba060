/*
 * Binds the scheduled-matches screen's views into a FragScheduledMatches instance and releases
 * them again. The constructor finds each required view in the source hierarchy, stores it in the
 * target's fields, and sends clicks on the league and day labels to the target's onClick. unbind
 * undoes this by clearing the target fields and detaching both listeners. It may run only once per
 * binding, because the first call sets the target reference to null.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragScheduledMatches_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the binding as cleared.
     */
    private FragScheduledMatches target;
    /**
     * These are kept apart from the target's fields so unbind can still detach the listeners after
     * those fields are nulled.
     */
    private View viewTimeTableLeague;
    private View viewTimeTableDay;

    public FragScheduledMatches_ViewBinding(final FragScheduledMatches target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in source, and its message names the field and
        // method that need the view.
        view = Utils.findRequiredView(source, R.id.tvTimeTableLeague, "field 'tvTimeTableLeague' and method 'onClick'");
        target.tvTimeTableLeague = Utils.castView(view, R.id.tvTimeTableLeague, "field 'tvTimeTableLeague'", TextView.class);
        viewTimeTableLeague = view;
        // The debouncing listener drops rapid repeated clicks, so a double tap reaches onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both labels share target.onClick, which has to tell them apart by the clicked
                // view.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTimeTableDay, "field 'tvTimeTableDay' and method 'onClick'");
        target.tvTimeTableDay = Utils.castView(view, R.id.tvTimeTableDay, "field 'tvTimeTableDay'", TextView.class);
        viewTimeTableDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lvTimeTable = Utils.findRequiredViewAsType(source, R.id.lvTimeTable, "field 'lvTimeTable'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // actionBar is stored as a plain View, so no type check is made for it.
        target.actionBar = Utils.findRequiredView(source, R.id.layoutActionBar, "field 'actionBar'");
    }

    @Override
    public void unbind() {
        FragScheduledMatches target = this.target;
        // A second unbind fails here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTimeTableLeague = null;
        target.tvTimeTableDay = null;
        target.lvTimeTable = null;
        target.progressBar = null;
        target.actionBar = null;

        // Removing the listeners stops the views from holding the target through the anonymous
        // listener classes.
        viewTimeTableLeague.setOnClickListener(null);
        viewTimeTableLeague = null;
        viewTimeTableDay.setOnClickListener(null);
        viewTimeTableDay = null;
    }
}
