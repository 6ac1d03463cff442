/*
 * Sends taps on the upload image dialog's cancel, select album and take photo views to the one
 * onClick method, which tells them apart by the view it receives. No fields of the dialog are
 * bound; only the three click views are kept, for unbind.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class UploadImageDialog_ViewBinding implements Unbinder {
  private UploadImageDialog target;

  /**
   * These three fields exist only so unbind can remove the listeners set in the constructor.
   */
  private View viewTvCancel;
  private View viewTvSelectAlbum;
  private View viewTvTakePhoto;

  public UploadImageDialog_ViewBinding(final UploadImageDialog target, View source) {
    this.target = target;

    View view;
    // The local view is reused for all three lookups, and each of the three ids must exist or
    // binding throws.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_album, "method 'onClick'");
    viewTvSelectAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "method 'onClick'");
    viewTvTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This binding nulls its own field directly, and there are no dialog fields to clear because
    // none were bound.
    target = null;

    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvSelectAlbum.setOnClickListener(null);
    viewTvSelectAlbum = null;
    viewTvTakePhoto.setOnClickListener(null);
    viewTvTakePhoto = null;
  }
}
