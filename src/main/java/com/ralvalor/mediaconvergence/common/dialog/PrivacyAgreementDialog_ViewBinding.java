/*
 * Binds the privacy agreement dialog's six view fields by id from a source view, and unbind clears
 * them again. The source must already hold the dialog's inflated layout, because every lookup is
 * required.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class PrivacyAgreementDialog_ViewBinding implements Unbinder {
  private PrivacyAgreementDialog target;

  /**
   * Each lookup throws an exception naming the field if its id is missing or the view has another
   * class, so the layout must contain all six views.
   */
  public PrivacyAgreementDialog_ViewBinding(PrivacyAgreementDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrivacyContent = Utils.findRequiredViewAsType(source, R.id.tv_privacy_content, "field 'tvPrivacyContent'", TextView.class);
    target.tvPrivacyRule = Utils.findRequiredViewAsType(source, R.id.tv_privacy_rule, "field 'tvPrivacyRule'", TextView.class);
    target.tvOnlyBrowse = Utils.findRequiredViewAsType(source, R.id.only_browse, "field 'tvOnlyBrowse'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyAgreementDialog target = this.target;
    // Unbind may run only once; a second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPrivacyContent = null;
    target.tvPrivacyRule = null;
    target.tvOnlyBrowse = null;
    target.tvAgree = null;
    target.llBottom = null;
  }
}
