/*
 * Fills VerifyMobileActivity's view fields by id from a view tree and sends taps on the next
 * button to onBtnClick. unbind clears the fields and detaches that listener, and it may run only
 * once.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.CommonEditLayout;

public class VerifyMobileActivity_ViewBinding implements Unbinder {
  private VerifyMobileActivity target;

  private View viewBtNext;

  public VerifyMobileActivity_ViewBinding(final VerifyMobileActivity target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the btNext field and the click binding; castView then checks
    // that the view is a Button before it is assigned.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onBtnClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    // Kept separately so unbind can still detach the listener after it has already cleared
    // target.btNext.
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    target.celMobileNum = Utils.findRequiredViewAsType(source, R.id.cel_mobile_num, "field 'celMobileNum'", CommonEditLayout.class);
    // The tvPageTitle field is bound to the view with id tv_title.
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvPageTitle'", TextView.class);
    target.ctlCurMobile = Utils.findRequiredViewAsType(source, R.id.ctl_cur_mobile, "field 'ctlCurMobile'", ConstraintLayout.class);
    target.tvMobileNum = Utils.findRequiredViewAsType(source, R.id.tv_mobile_num, "field 'tvMobileNum'", TextView.class);
    target.celVerificationCode = Utils.findRequiredViewAsType(source, R.id.cel_verification_code, "field 'celVerificationCode'", CommonEditLayout.class);
  }

  @Override
  public void unbind() {
    VerifyMobileActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btNext = null;
    target.celMobileNum = null;
    target.tvPageTitle = null;
    target.ctlCurMobile = null;
    target.tvMobileNum = null;
    target.celVerificationCode = null;

    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
