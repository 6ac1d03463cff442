/*
 * Attaches ShareDialog's recyclerView field to its view by id, failing if that view is absent, and
 * wires the cancel view's taps to onCancelClick. It keeps the cancel view so that unbind can
 * detach its listener and null out the recyclerView field.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View cancelView;

  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    cancelView = view;
    // Taps go through ButterKnife's debouncing listener, which then calls onCancelClick on the
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onCancelClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops the cancel view's reference to the dialog, and does so before
    // the field is cleared.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
