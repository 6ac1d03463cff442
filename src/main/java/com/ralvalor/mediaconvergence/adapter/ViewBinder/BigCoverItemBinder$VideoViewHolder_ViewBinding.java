/*
 * Binds the big-cover row's views into a VideoViewHolder and routes taps on its close and delete
 * views to the holder's onDeleteOrCloseClick. The constructor looks up each required view by id,
 * casts it to the field's type, and keeps the two clickable views so their listeners can be
 * removed later. unbind nulls every holder field, detaches both click listeners and drops the
 * holder, so a second unbind throws IllegalStateException.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

public class BigCoverItemBinder$VideoViewHolder_ViewBinding implements Unbinder {

    private BigCoverItemBinder.VideoViewHolder viewHolder;
    /**
     * Kept only so unbind can clear the click listener on the close view after the holder's field
     * has been nulled.
     */
    private View closeView;
    private View deleteView;

    public BigCoverItemBinder$VideoViewHolder_ViewBinding(BigCoverItemBinder.VideoViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.mcCover = Utils.findRequiredViewAsType(view, R.id.mc_cover, "field 'mcCover'", MCImageView.class);
        viewHolder.tvVideoTitle = Utils.findRequiredViewAsType(view, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
        viewHolder.tvPlayCount = Utils.findRequiredViewAsType(view, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
        viewHolder.tvLikeCount = Utils.findRequiredViewAsType(view, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        viewHolder.tvPlayDuration = Utils.findRequiredViewAsType(view, R.id.tv_play_duration, "field 'tvPlayDuration'", TextView.class);
        viewHolder.ivPlayStatus = Utils.findRequiredViewAsType(view, R.id.iv_play_status, "field 'ivPlayStatus'", ImageView.class);
        // findRequiredView and castView are used as two steps because the same view both fills the
        // ivClose field and gets a listener.
        View closeButton = Utils.findRequiredView(view, R.id.iv_item_close, "field 'ivClose' and method 'onDeleteOrCloseClick'");
        viewHolder.ivClose = Utils.castView(closeButton, R.id.iv_item_close, "field 'ivClose'", ImageView.class);
        closeView = closeButton;
        // ButterKnife's debouncing listener ignores rapid repeat clicks. The tapped view is passed
        // on so that one handler can tell close from delete.
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                viewHolder.onDeleteOrCloseClick(view);
            }
        });
        View deleteButton = Utils.findRequiredView(view, R.id.tv_item_delete, "field 'tvItemDelete' and method 'onDeleteOrCloseClick'");
        viewHolder.tvItemDelete = Utils.castView(deleteButton, R.id.tv_item_delete, "field 'tvItemDelete'", TextView.class);
        deleteView = deleteButton;
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                viewHolder.onDeleteOrCloseClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        BigCoverItemBinder.VideoViewHolder viewHolder = this.viewHolder;
        if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        this.viewHolder = null;
        viewHolder.mcCover = null;
        viewHolder.tvVideoTitle = null;
        viewHolder.tvPlayCount = null;
        viewHolder.tvLikeCount = null;
        viewHolder.tvPlayDuration = null;
        viewHolder.ivPlayStatus = null;
        viewHolder.ivClose = null;
        viewHolder.tvItemDelete = null;
        // Listeners are removed before the references are dropped, so a later tap cannot call into
        // the cleared holder.
        closeView.setOnClickListener(null);
        closeView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
