/*
 * Binds TopicItemBean rows showing an avatar, a title wrapped in hash marks and an introduction,
 * in one of two styles picked by which constructor is used. The compact style loads the avatar as
 * a background image, shades both texts and hides the divider; the default style only recolors the
 * texts. Tapping a row reports its adapter position to the item listener.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ItemClickListener;
import com.ralvalor.mediaconvergence.bean.TopicItemBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public final class TopicItemViewBinder extends ItemViewBinder<TopicItemBean, TopicItemViewBinder.TopicItemViewHolder> {

    ItemClickListener itemListener;
    /**
     * Fixed for the life of the binder; only the two-argument constructor sets it to true.
     */
    private boolean compact = false;

    public TopicItemViewBinder(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    // The second argument only selects the compact style; its value is ignored.
    public TopicItemViewBinder(ItemClickListener itemListener, byte compactFlag) {
        this.itemListener = itemListener;
        this.compact = true;
    }

    @NonNull
    @Override
    public final TopicItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TopicItemViewHolder(inflater.inflate(R.layout.layout_item_topic, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull TopicItemViewHolder holder, @NonNull TopicItemBean topicItem) {
        holder.avatar.setImageURI(topicItem.getTopicAvatar());
        // A title of News becomes #News#.
        holder.tvTopicTitle.setText(String.format(Locale.getDefault(), "#%s#", topicItem.getTitle()));
        holder.tvIntroduction.setText(topicItem.getIntroduction());
        // Because compact is fixed per binder, every row this binder handles takes the same
        // branch, so neither branch needs to undo the other's settings.
        if (compact) {
            holder.itemBackground.loadImage(topicItem.getTopicAvatar());
            // Gives the title and introduction a thin black shadow with radius 0.5, shifted 0.5
            // down.
            holder.tvTopicTitle.setShadowLayer(0.5f, 0f, 0.5f, Color.parseColor("#000000"));
            holder.tvIntroduction.setShadowLayer(0.5f, 0f, 0.5f, Color.parseColor("#000000"));
            holder.divdingLine.setVisibility(View.GONE);
        } else {
            holder.tvTopicTitle.setTextColor(Color.parseColor("#628499"));
            holder.tvIntroduction.setTextColor(Color.parseColor("#999999"));
        }
    }

    class TopicItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_background)
        MCImageView itemBackground;
        @BindView(R.id.avatar)
        MCImageView avatar;
        @BindView(R.id.tv_topic_title)
        TextView tvTopicTitle;
        @BindView(R.id.tv_introduction)
        TextView tvIntroduction;
        @BindView(R.id.divding_line)
        View divdingLine;

        TopicItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The position is read when the row is tapped; a null listener ignores the tap.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            if (itemListener != null) {
                itemListener.onItemClick(getAdapterPosition());
            }
        }

    }
}
