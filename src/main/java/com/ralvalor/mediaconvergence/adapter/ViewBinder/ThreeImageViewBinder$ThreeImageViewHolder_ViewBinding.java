/*
 * Connects a ThreeImageViewBinder.ThreeImageViewHolder to its inflated row: six views are looked
 * up by id and stored on the holder. The close icon and the delete label both get a debouncing
 * click listener that forwards to onDeleteOrCloseClick. unbind reverses this by clearing the
 * holder fields and detaching both listeners; a second call throws IllegalStateException.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;

public class ThreeImageViewBinder$ThreeImageViewHolder_ViewBinding implements Unbinder {
  private ThreeImageViewBinder.ThreeImageViewHolder target;

  /**
   * closeView and deleteView keep the clickable views so unbind can still remove their listeners
   * after the holder's own fields have been nulled.
   */
  private View closeView;

  private View deleteView;

  public ThreeImageViewBinder$ThreeImageViewHolder_ViewBinding(
      final ThreeImageViewBinder.ThreeImageViewHolder target, View source) {
    this.target = target;

    View view;
    target.newsImage = Utils.findRequiredViewAsType(source, R.id.rcv_news_images, "field 'newsImage'", RecyclerView.class);
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'newsTitle'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_item_close, "field 'ivClose' and method 'onDeleteOrCloseClick'");
    target.ivClose = Utils.castView(view, R.id.iv_item_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener filters clicks that follow one another in quick succession, so
    // rapid taps on the close icon do not reach the handler repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteOrCloseClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_delete, "field 'tvItemDelete' and method 'onDeleteOrCloseClick'");
    target.tvItemDelete = Utils.castView(view, R.id.tv_item_delete, "field 'tvItemDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteOrCloseClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThreeImageViewBinder.ThreeImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newsImage = null;
    target.newsTitle = null;
    target.tvPlayCount = null;
    target.tvLikeCount = null;
    target.ivClose = null;
    target.tvItemDelete = null;

    // Detaching here keeps both views from calling back into a holder whose fields are now null.
    closeView.setOnClickListener(null);
    closeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
