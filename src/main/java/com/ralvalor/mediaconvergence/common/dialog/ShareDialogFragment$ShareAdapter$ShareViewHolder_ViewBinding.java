/*
 * Binds a share list row holder's icon and label by id, and unbind clears them.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class ShareDialogFragment$ShareAdapter$ShareViewHolder_ViewBinding implements Unbinder {
  private ShareDialogFragment.ShareAdapter.ShareViewHolder target;

  public ShareDialogFragment$ShareAdapter$ShareViewHolder_ViewBinding(ShareDialogFragment.ShareAdapter.ShareViewHolder target, View source) {
    this.target = target;

    // The row layout must give iv_share_item as an ImageView and tv_share_text as a TextView, or
    // binding throws.
    target.ivShareItem = Utils.findRequiredViewAsType(source, R.id.iv_share_item, "field 'ivShareItem'", ImageView.class);
    target.tvShareText = Utils.findRequiredViewAsType(source, R.id.tv_share_text, "field 'tvShareText'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareDialogFragment.ShareAdapter.ShareViewHolder target = this.target;
    // Throws if this binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the holder's fields means the holder no longer references the row's views.
    target.ivShareItem = null;
    target.tvShareText = null;
  }
}
