/*
 * Looks up four tappable views by id and keeps them in view, sending each debounced tap to the
 * dialog's onClick along with the tapped view. unbind detaches all four listeners and throws if it
 * is called a second time.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

/**
 * Sends taps on the four rows of dialog_reply_msg_notice to MsgNoticeReplyDialog.onClick.
 */
public class MsgNoticeReplyDialog_ViewBinding implements Unbinder {
  private MsgNoticeReplyDialog target;

  private View view[] = new View[4];

  public MsgNoticeReplyDialog_ViewBinding(final MsgNoticeReplyDialog target, View source) {
    this.target = target;

    // view has four slots, and the loop indexes view by the position in ids, so the two arrays
    // must stay the same length.
    int[] ids = {R.id.tv_reply, R.id.tv_view_original, R.id.tv_cancel, R.id.tv_more_action};
    for (int i = 0; i < ids.length; i++) {
      view[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      view[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    for (int i = 0; i < view.length; i++) {
      view[i].setOnClickListener(null);
      view[i] = null;
    }
  }
}
