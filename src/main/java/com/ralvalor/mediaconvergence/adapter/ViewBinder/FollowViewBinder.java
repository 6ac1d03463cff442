/*
 * Each bind shows the item's avatar, nickname and follow state. Taps on the avatar and on the
 * follow button go to the listener with the row's position read at tap time, and any state change
 * is left to the caller.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.FansFollowInfo;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of the fans/follow list: avatar, nickname and a follow button showing "关注" or "已关注".
 */
public class FollowViewBinder extends ItemViewBinder<FansFollowInfo, FollowViewBinder.FollowViewHolder> {

    public interface FollowActionListener {
        void onFollowClick(int position);

        void onAvatarClick(int position);
    }

    /**
     * Called without a null check, so it must not be null.
     */
    private final FollowActionListener listener;

    public FollowViewBinder(FollowActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected FollowViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false; the list adds the row itself.
        return new FollowViewHolder(inflater.inflate(R.layout.list_item_follow, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull FollowViewHolder holder, @NonNull FansFollowInfo item) {
        holder.avatar.setImageURI(item.getAvatar());
        holder.tvName.setText(item.getNickName());
        // isFollow 1 shows the followed text and the selected state; any other value shows follow.
        holder.tvFollow.setText(item.getIsFollow() == 1 ? R.string.followed : R.string.follow);
        holder.tvFollow.setSelected(item.getIsFollow() == 1);
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {
        final MCImageView avatar;
        final TextView tvName;
        final TextView tvFollow;

        FollowViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvFollow = itemView.findViewById(R.id.tv_follow);
            // Handlers are attached once per holder in the constructor; the follow button's look
            // changes only when the row is bound again.
            avatar.setOnClickListener(v -> listener.onAvatarClick(getAdapterPosition()));
            tvFollow.setOnClickListener(v -> listener.onFollowClick(getAdapterPosition()));
        }
    }
}
