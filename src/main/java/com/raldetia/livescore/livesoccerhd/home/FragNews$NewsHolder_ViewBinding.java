/*
 * Assigns the five view fields of a FragNews.NewsHolder by looking each one up by id in the item
 * view, and sets them back to null on unbind. Each lookup is required and typed, so a layout that
 * lacks one of these ids, or holds the wrong view type under it, fails when the holder is built.
 */
package com.raldetia.livescore.livesoccerhd.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldetia.livescore.livesoccerhd.R;

public class FragNews$NewsHolder_ViewBinding implements Unbinder {
  private FragNews.NewsHolder target;

  public FragNews$NewsHolder_ViewBinding(FragNews.NewsHolder target, View source) {
    this.target = target;

    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.newsTitle, "field 'newsTitle'", TextView.class);
    target.newsDesc = Utils.findRequiredViewAsType(source, R.id.newsDescription, "field 'newsDesc'", TextView.class);
    target.newsThumbnail = Utils.findRequiredViewAsType(source, R.id.newsThumbnail, "field 'newsThumbnail'", ImageView.class);
    target.postedTime = Utils.findRequiredViewAsType(source, R.id.newsPostedTime, "field 'postedTime'", TextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    FragNews.NewsHolder target = this.target;
    // Unbinding works only once: the target is cleared before its fields, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsTitle = null;
    target.newsDesc = null;
    target.newsThumbnail = null;
    target.postedTime = null;
    target.btnShare = null;
  }
}
