/*
 * Binds AnnouncementDialog's views once its layout exists. It sets the tvPrivacyContent and
 * ivClose fields and routes taps on the user-rule and privacy-rule texts to onClickText through
 * debouncing listeners. unbind clears those fields and listeners and may run only once; a second
 * call throws IllegalStateException.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class AnnouncementDialog_ViewBinding implements Unbinder {
  private AnnouncementDialog target;

  /**
   * Kept so that unbind can remove the listener after the target's own fields have been cleared.
   */
  private View viewUserRule;

  private View viewPrivacyRule;

  public AnnouncementDialog_ViewBinding(final AnnouncementDialog target, View source) {
    this.target = target;

    View view;
    target.tvPrivacyContent = Utils.findRequiredViewAsType(source, R.id.tv_privacy_content, "field 'tvPrivacyContent'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_rule, "method 'onClickText'");
    viewUserRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickText(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_rule, "method 'onClickText'");
    viewPrivacyRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickText(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AnnouncementDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrivacyContent = null;
    target.ivClose = null;

    // Removing the listeners drops their references to the dialog, so these views no longer call
    // into it after unbind.
    viewUserRule.setOnClickListener(null);
    viewUserRule = null;
    viewPrivacyRule.setOnClickListener(null);
    viewPrivacyRule = null;
  }
}
