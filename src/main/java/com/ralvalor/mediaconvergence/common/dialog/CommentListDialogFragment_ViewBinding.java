/*
 * Fills CommentListDialogFragment's view fields from the inflated source view and makes the bottom
 * tool bar call onWriteComment when tapped. Each required lookup throws if its id is missing or
 * the view has another type. unbind nulls every field set here and detaches the tool bar listener;
 * it throws if called twice.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Finds CommentListDialogFragment's views by id and wires the write-comment bar to
 * onWriteComment.
 */
public class CommentListDialogFragment_ViewBinding implements Unbinder {
  private CommentListDialogFragment target;
  /**
   * Holds the tool bar separately from target.bottomToolBar because unbind nulls the target's
   * fields before removing the listener from this view.
   */
  private View bottomToolBarView;

  public CommentListDialogFragment_ViewBinding(final CommentListDialogFragment target, View source) {
    this.target = target;

    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.tvWriteComment = Utils.findRequiredViewAsType(source, R.id.tv_write_comment, "field 'tvWriteComment'", TextView.class);
    target.tvAlignRight = Utils.findRequiredViewAsType(source, R.id.tv_align_right, "field 'tvAlignRight'", TextView.class);
    // This is the one view bound both as a field and as a click target, so it is looked up once
    // and then cast, with an error description that names both uses.
    View bottomToolBar = Utils.findRequiredView(source, R.id.bottom_tool_bar, "field 'bottomToolBar' and method 'onWriteComment'");
    target.bottomToolBar = Utils.castView(bottomToolBar, R.id.bottom_tool_bar, "field 'bottomToolBar'", ConstraintLayout.class);
    bottomToolBarView = bottomToolBar;
    // The debouncing listener ignores further taps until the main thread has handled the first
    // one, so a double tap does not open the writer twice.
    bottomToolBar.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWriteComment(v);
      }
    });
    target.topTitleBar = Utils.findRequiredViewAsType(source, R.id.top_title_bar, "field 'topTitleBar'", ConstraintLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'mRecyclerView'", RecyclerView.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
  }

  @Override
  public void unbind() {
    CommentListDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind hits the check above and throws instead of
    // clearing the fields again.
    this.target = null;

    target.ivTopBack = null;
    target.tvPageTitle = null;
    target.tvWriteComment = null;
    target.tvAlignRight = null;
    target.bottomToolBar = null;
    target.topTitleBar = null;
    target.mRecyclerView = null;
    target.flContainer = null;
    target.refreshLayout = null;
    target.statusLayout = null;

    bottomToolBarView.setOnClickListener(null);
    bottomToolBarView = null;
  }
}
