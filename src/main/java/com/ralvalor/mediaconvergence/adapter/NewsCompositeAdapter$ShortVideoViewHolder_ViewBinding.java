/*
 * Fills the holder's tip and all labels and its nested list from the row view, and unbind nulls
 * the three fields again.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

/**
 * Looks up the views of NewsCompositeAdapter's ShortVideoViewHolder by id and clears them on unbind.
 */
public class NewsCompositeAdapter$ShortVideoViewHolder_ViewBinding implements Unbinder {
  private NewsCompositeAdapter.ShortVideoViewHolder target;

  public NewsCompositeAdapter$ShortVideoViewHolder_ViewBinding(NewsCompositeAdapter.ShortVideoViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws, naming the field.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsCompositeAdapter.ShortVideoViewHolder target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind reaches the check above.
    this.target = null;

    target.tvTip = null;
    target.tvAll = null;
    target.recyclerView = null;
  }
}
