/*
 * Connects LoginActivity to its layout. It puts the title, the two input layouts and the login
 * button into the activity's fields. It routes clicks on the login button, the two rule links and
 * the three third-party buttons to onLogin, onClickText and onThirdPartyLogin. The views that get
 * listeners are kept here so unbind can remove each listener and drop each reference.
 */
package com.ralvalor.mediaconvergence.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.CommonEditLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These are kept only so unbind can reach the views; only the login button also has a field in
   * the activity.
   */
  private View viewBtLogin;
  private View viewTvUserRule;
  private View viewTvPrivacyRule;
  private View viewTvLoginWeixin;
  private View viewTvLoginQq;
  private View viewTvLoginSina;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.celMobileNum = Utils.findRequiredViewAsType(source, R.id.cel_mobile_num, "field 'celMobileNum'", CommonEditLayout.class);
    target.celVerificationCode = Utils.findRequiredViewAsType(source, R.id.cel_verification_code, "field 'celVerificationCode'", CommonEditLayout.class);
    // The login button is both a field and a click target, so it is looked up once as a View and
    // then cast; castView throws if it is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onLogin'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
    viewBtLogin = view;
    // DebouncingOnClickListener drops a second click that arrives before its posted re-enable
    // runs, so a fast double tap calls onLogin only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    // Both rule links call onClickText, which gets the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.tv_user_rule, "method 'onClickText'");
    viewTvUserRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_rule, "method 'onClickText'");
    viewTvPrivacyRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickText(p0);
      }
    });
    // All three third-party buttons call onThirdPartyLogin with the tapped view, which is how the
    // platforms are told apart.
    view = Utils.findRequiredView(source, R.id.tv_login_weixin, "method 'onThirdPartyLogin'");
    viewTvLoginWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdPartyLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_qq, "method 'onThirdPartyLogin'");
    viewTvLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdPartyLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_sina, "method 'onThirdPartyLogin'");
    viewTvLoginSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirdPartyLogin(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.celMobileNum = null;
    target.celVerificationCode = null;
    target.btLogin = null;

    // Each anonymous listener holds the final target, so removing the listeners keeps views that
    // outlive the binding from holding on to the activity.
    viewBtLogin.setOnClickListener(null);
    viewBtLogin = null;
    viewTvUserRule.setOnClickListener(null);
    viewTvUserRule = null;
    viewTvPrivacyRule.setOnClickListener(null);
    viewTvPrivacyRule = null;
    viewTvLoginWeixin.setOnClickListener(null);
    viewTvLoginWeixin = null;
    viewTvLoginQq.setOnClickListener(null);
    viewTvLoginQq = null;
    viewTvLoginSina.setOnClickListener(null);
    viewTvLoginSina = null;
  }
}
