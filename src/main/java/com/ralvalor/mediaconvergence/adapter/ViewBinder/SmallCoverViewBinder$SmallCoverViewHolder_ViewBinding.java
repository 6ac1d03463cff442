/*
 * Fills the holder's ivCover, tvTitle and ivClose fields from the inflated row, using
 * ButterKnife's Utils lookups. Each lookup fails if its id is missing or the view has a different
 * class. unbind nulls the fields again and can run only once per binding.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Wires SmallCoverViewHolder's fields to the views of list_item_small_cover.
 */
public class SmallCoverViewBinder$SmallCoverViewHolder_ViewBinding implements Unbinder {
  private SmallCoverViewBinder.SmallCoverViewHolder target;

  public SmallCoverViewBinder$SmallCoverViewHolder_ViewBinding(SmallCoverViewBinder.SmallCoverViewHolder target,
      View source) {
    this.target = target;

    // The description string goes into the error a failed lookup raises, so it names the field
    // whose view was not found.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", MCImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_item_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmallCoverViewBinder.SmallCoverViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.ivClose = null;
  }
}
