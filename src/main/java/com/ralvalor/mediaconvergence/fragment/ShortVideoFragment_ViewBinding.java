/*
 * Connects the six view fields of ShortVideoFragment to views found by id under a source view, and
 * clears them again on unbind. The constructor looks up each view with
 * Utils.findRequiredViewAsType, giving it the field name and the expected class. unbind nulls
 * target before clearing the fields, so a second call throws.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;

public class ShortVideoFragment_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind so that unbind knows which fragment's fields to clear.
   */
  private ShortVideoFragment target;

  public ShortVideoFragment_ViewBinding(ShortVideoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivTopBack = Utils.findRequiredViewAsType(source, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    target.topTitleBar = Utils.findRequiredViewAsType(source, R.id.top_title_bar, "field 'topTitleBar'", ConstraintLayout.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
  }

  @Override
  public void unbind() {
    ShortVideoFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views it no longer uses.
    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.ivTopBack = null;
    target.tvPageTitle = null;
    target.topTitleBar = null;
    target.statusLayout = null;
  }
}
