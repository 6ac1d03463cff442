/*
 * Fills a ShareViewHolder's icon and label fields from one row view of the share list by id,
 * failing at once if either view is absent or has the wrong type, and sets both fields back to
 * null on unbind so the holder no longer points at those views.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class ShareDialog$ShareAdapter$ShareViewHolder_ViewBinding implements Unbinder {
  private ShareDialog.ShareAdapter.ShareViewHolder target;

  public ShareDialog$ShareAdapter$ShareViewHolder_ViewBinding(ShareDialog.ShareAdapter.ShareViewHolder target, View source) {
    this.target = target;

    target.ivShareItem = Utils.findRequiredViewAsType(source, R.id.iv_share_item, "field 'ivShareItem'", ImageView.class);
    target.tvShareText = Utils.findRequiredViewAsType(source, R.id.tv_share_text, "field 'tvShareText'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareDialog.ShareAdapter.ShareViewHolder target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShareItem = null;
    target.tvShareText = null;
  }
}
