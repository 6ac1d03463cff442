/*
 * Binds SubVideoFragment's three annotated view fields by looking up their ids in the given root
 * view and clears them on unbind.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;

public class SubVideoFragment_ViewBinding implements Unbinder {
  private SubVideoFragment target;

  public SubVideoFragment_ViewBinding(SubVideoFragment target, View source) {
    this.target = target;

    // Each lookup takes the root view, an id, a field description and the expected class, and
    // assigns the result straight into the fragment's package-visible fields.
    target.refreshLayout = butterknife.a.b.a(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = butterknife.a.b.a(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.statusLayout = butterknife.a.b.a(source, R.id.status_layout, "field 'statusLayout'", StatusLayout.class);
  }

  @Override
  public void unbind() {
    SubVideoFragment target = this.target;
    // Unbinding works only once: the target reference is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.statusLayout = null;
  }
}
