/*
 * Binds the report popup's two layouts and sends taps on its report and not-interested views to
 * onReportItemClick and onNoInterested. Unbind clears the layouts and removes both click listeners
 * through the views kept for that purpose.
 */
package com.ralvalor.mediaconvergence.common.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class ReportPopupWindow_ViewBinding implements Unbinder {
  private ReportPopupWindow target;

  /**
   * This field and viewNoInterested are held only so unbind can detach their listeners.
   */
  private View viewReport;

  private View viewNoInterested;

  public ReportPopupWindow_ViewBinding(final ReportPopupWindow target, View source) {
    this.target = target;

    View view;
    target.llReportContent = Utils.findRequiredViewAsType(source, R.id.ll_report_content, "field 'llReportContent'", LinearLayout.class);
    target.llDialog = Utils.findRequiredViewAsType(source, R.id.ll_dialog, "field 'llDialog'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onReportItemClick'");
    viewReport = view;
    // The listeners are debounced, so a tap that arrives while an earlier debounced click is still
    // pending is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_interested, "method 'onNoInterested'");
    viewNoInterested = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoInterested(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReportPopupWindow target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llReportContent = null;
    target.llDialog = null;

    // Both views are non-null after construction, so these calls need no null check.
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewNoInterested.setOnClickListener(null);
    viewNoInterested = null;
  }
}
