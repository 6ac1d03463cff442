/*
 * Fills ImageViewHolder's newsImage from the iv_news_image view, and the lookup fails if that view
 * is missing or is not an MCImageView. unbind clears the field, and a second unbind throws
 * IllegalStateException.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

public class ThreeImageViewBinder$ImageAdapter$ImageViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the binding as cleared.
   */
  private ThreeImageViewBinder.ImageAdapter.ImageViewHolder target;

  public ThreeImageViewBinder$ImageAdapter$ImageViewHolder_ViewBinding(ThreeImageViewBinder.ImageAdapter.ImageViewHolder target,
      View source) {
    this.target = target;

    target.newsImage = Utils.findRequiredViewAsType(source, R.id.iv_news_image, "field 'newsImage'", MCImageView.class);
  }

  @Override
  public void unbind() {
    ThreeImageViewBinder.ImageAdapter.ImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsImage = null;
  }
}
