/*
 * Binds the share dialog's two lists and the layout around the other-functions list, and sends
 * cancel taps to onCancelClick. Unbind clears the three fields, then detaches the listener from
 * the cancel view kept for that purpose.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  private ShareDialogFragment target;

  private View viewCancel;

  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    // recycler_view and rv_other_fun are both RecyclerViews, held in recyclerView and otherFun; a
    // missing id throws here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'llOther'", LinearLayout.class);
    target.otherFun = Utils.findRequiredViewAsType(source, R.id.rv_other_fun, "field 'otherFun'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    viewCancel = view;
    // Taps that arrive while an earlier debounced click is still being handled are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llOther = null;
    target.otherFun = null;

    // viewCancel is non-null here because the constructor always sets it.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
