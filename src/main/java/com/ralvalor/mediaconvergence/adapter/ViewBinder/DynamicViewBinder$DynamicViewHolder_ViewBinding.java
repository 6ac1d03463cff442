/*
 * The constructor fills ten holder fields from the row view and keeps four clickable views
 * (follow, close, like, share) in its own fields. Each has a debounced listener that calls the
 * matching holder method. unbind nulls the holder fields, removes those four listeners and drops
 * its references, so no tap reaches the holder afterwards. Only one unbind is allowed.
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
import com.ralvalor.mediaconvergence.common.widget.ExpandableTextView;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

/**
 * Binds a post row's views and routes like, share, close and follow taps to the holder.
 */
public class DynamicViewBinder$DynamicViewHolder_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind; a null target marks the binding as spent.
     */
    private DynamicViewBinder.DynamicViewHolder target;
    /**
     * Kept so unbind can remove the listener it set; like and share have no holder field.
     */
    private View viewLike;
    private View viewShare;
    private View viewClose;
    private View viewFollow;

    public DynamicViewBinder$DynamicViewHolder_ViewBinding(final DynamicViewBinder.DynamicViewHolder target, View source) {
        this.target = target;
        target.upAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'upAvatar'", MCImageView.class);
        target.upName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'upName'", TextView.class);
        // Found once and used both as the ivFollowStatus field and as the follow click target;
        // castView checks that it is an ImageView.
        viewFollow = Utils.findRequiredView(source, R.id.iv_follow_status, "field 'ivFollowStatus' and method 'onFollowClick'");
        target.ivFollowStatus = Utils.castView(viewFollow, R.id.iv_follow_status, "field 'ivFollowStatus'", ImageView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
        target.tvDynamicContent = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_content, "field 'tvDynamicContent'", ExpandableTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        // The close button follows the same pattern: one lookup serves ivClose and the
        // onItemCloseClick target.
        viewClose = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onItemCloseClick'");
        target.ivClose = Utils.castView(viewClose, R.id.iv_close, "field 'ivClose'", ImageView.class);
        target.tvItemDelete = Utils.findRequiredViewAsType(source, R.id.tv_item_delete, "field 'tvItemDelete'", TextView.class);
        // The like and share containers are click targets only.
        viewLike = Utils.findRequiredView(source, R.id.ll_like_container, "method 'onLikeClick'");
        viewShare = Utils.findRequiredView(source, R.id.ll_share_container, "method 'onShareClick'");
        // ButterKnife's debouncing drops a tap that comes right after another debounced tap,
        // before the main thread re-enables clicks, so a quick double tap reaches the holder once.
        viewFollow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowClick(v);
            }
        });
        viewClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemCloseClick(v);
            }
        });
        viewLike.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLikeClick(v);
            }
        });
        viewShare.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DynamicViewBinder.DynamicViewHolder target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.upAvatar = null;
        target.upName = null;
        target.ivFollowStatus = null;
        target.tvCreateTime = null;
        target.tvDynamicContent = null;
        target.recyclerView = null;
        target.tvLikeCount = null;
        target.tvCommentCount = null;
        target.ivClose = null;
        target.tvItemDelete = null;
        // The listeners capture the holder, so they are removed; otherwise a tap after unbind
        // would still call it.
        viewFollow.setOnClickListener(null);
        viewClose.setOnClickListener(null);
        viewLike.setOnClickListener(null);
        viewShare.setOnClickListener(null);
        // Nulled last, after their listeners are gone.
        viewFollow = null;
        viewClose = null;
        viewLike = null;
        viewShare = null;
    }
}
