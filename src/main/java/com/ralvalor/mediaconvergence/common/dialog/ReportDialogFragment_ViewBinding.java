/*
 * Binds the report dialog's list and routes taps on its cancel view to onCancelClick. Unbind drops
 * the list field and the listener, so it must come after the dialog no longer needs either.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class ReportDialogFragment_ViewBinding implements Unbinder {
  private ReportDialogFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the cancel view.
   */
  private View viewCancel;

  public ReportDialogFragment_ViewBinding(final ReportDialogFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    viewCancel = view;
    // ButterKnife's debouncing listener drops a tap that arrives before the main thread has
    // finished handling the previous debounced click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
