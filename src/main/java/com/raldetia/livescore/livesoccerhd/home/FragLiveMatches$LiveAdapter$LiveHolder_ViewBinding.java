/*
 * Looks up each view of one match row by id and stores it in the matching field of the row holder,
 * failing if any id is absent or has the wrong view type. unbind clears those same fields so the
 * holder no longer references the row's views. unbind may run only once: it nulls the stored
 * target first, so a second call throws.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragLiveMatches$LiveAdapter$LiveHolder_ViewBinding implements Unbinder {
    private FragLiveMatches.LiveAdapter.LiveHolder target;

    /**
     * findRequiredViewAsType throws when the id is not found or the view is not of the given
     * class, and the quoted field name appears in that error message.
     */
    public FragLiveMatches$LiveAdapter$LiveHolder_ViewBinding(FragLiveMatches.LiveAdapter.LiveHolder target, View source) {
        this.target = target;

        target.imgLiveLogoA = Utils.findRequiredViewAsType(source, R.id.imgLiveLogoA, "field 'imgLiveLogoA'", ImageView.class);
        target.tvLiveNameA = Utils.findRequiredViewAsType(source, R.id.tvLiveNameA, "field 'tvLiveNameA'", TextView.class);
        target.imgLiveLogoB = Utils.findRequiredViewAsType(source, R.id.imgLiveLogoB, "field 'imgLiveLogoB'", ImageView.class);
        target.tvLiveNameB = Utils.findRequiredViewAsType(source, R.id.tvLiveNameB, "field 'tvLiveNameB'", TextView.class);
        target.tvLiveTime = Utils.findRequiredViewAsType(source, R.id.tvLiveTime, "field 'tvLiveTime'", TextView.class);
        target.tvLiveDate = Utils.findRequiredViewAsType(source, R.id.tvLiveDate, "field 'tvLiveDate'", TextView.class);
        target.tvLiveLeague = Utils.findRequiredViewAsType(source, R.id.tvLiveLeague, "field 'tvLiveLeague'", TextView.class);
        target.imgLiveTimer = Utils.findRequiredViewAsType(source, R.id.imgLiveTimer, "field 'imgLiveTimer'", ImageView.class);
        target.tvLiveOnGoing = Utils.findRequiredViewAsType(source, R.id.tvLiveOnGoing, "field 'tvLiveOnGoing'", TextView.class);
    }

    @Override
    public void unbind() {
        FragLiveMatches.LiveAdapter.LiveHolder target = this.target;
        // A null target means unbind already ran, so a repeat call is rejected instead of quietly
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLiveLogoA = null;
        target.tvLiveNameA = null;
        target.imgLiveLogoB = null;
        target.tvLiveNameB = null;
        target.tvLiveTime = null;
        target.tvLiveDate = null;
        target.tvLiveLeague = null;
        target.imgLiveTimer = null;
        target.tvLiveOnGoing = null;
    }
}
