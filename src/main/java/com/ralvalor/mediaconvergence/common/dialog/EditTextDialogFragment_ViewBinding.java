/*
 * Attaches EditTextDialogFragment's etNickname and btSure fields to the views with matching ids in
 * an inflated layout, failing at bind time if either view is absent or of the wrong type, and
 * clears both fields again on unbind.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class EditTextDialogFragment_ViewBinding implements Unbinder {
  private EditTextDialogFragment target;

  public EditTextDialogFragment_ViewBinding(EditTextDialogFragment target, View source) {
    this.target = target;

    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
    target.btSure = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'btSure'", Button.class);
  }

  @Override
  public void unbind() {
    EditTextDialogFragment target = this.target;
    // A binding can be undone only once; a second unbind throws, because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNickname = null;
    target.btSure = null;
  }
}
