/*
 * Binds the report list row holder's single text field by id, and unbind releases it.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class ReportDialogFragment$ReportAdapter$ShareViewHolder_ViewBinding implements Unbinder {
  private ReportDialogFragment.ReportAdapter.ShareViewHolder target;

  public ReportDialogFragment$ReportAdapter$ShareViewHolder_ViewBinding(ReportDialogFragment.ReportAdapter.ShareViewHolder target, View source) {
    this.target = target;

    // Binding fails with an exception if the row layout lacks tv_text or that view is not a
    // TextView.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportDialogFragment.ReportAdapter.ShareViewHolder target = this.target;
    // A second unbind throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}
