/*
 * Fills the three row views of a video list item into a VideoHolder, and clears them again in
 * unbind. The constructor throws if any id is missing or has the wrong type. unbind nulls the
 * fields and may be called only once, because a second call finds target already null and throws.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragVideoList$VideoAdapter$VideoHolder_ViewBinding implements Unbinder {
    private FragVideoList.VideoAdapter.VideoHolder target;

    public FragVideoList$VideoAdapter$VideoHolder_ViewBinding(FragVideoList.VideoAdapter.VideoHolder target, View source) {
        this.target = target;

        target.imgVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.imgVideoThumbnail, "field 'imgVideoThumbnail'", ImageView.class);
        target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tvVideoTitle, "field 'tvVideoTitle'", TextView.class);
        target.tvVideoContent = Utils.findRequiredViewAsType(source, R.id.tvVideoContent, "field 'tvVideoContent'", TextView.class);
    }

    @Override
    public void unbind() {
        FragVideoList.VideoAdapter.VideoHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgVideoThumbnail = null;
        target.tvVideoTitle = null;
        target.tvVideoContent = null;
    }
}
