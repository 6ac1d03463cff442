/*
 * Binds a NewsBean into a feed row with the author, the time, the text, the like and comment
 * counts and an image grid, for a MultiType list. onCreateViewHolder inflates the row.
 * DynamicViewHolder sends clicks on the row, like, share, close and follow views to the
 * DynamicActionListener with the adapter position. The full bind rebuilds the row, while the
 * payload bind only refreshes like and follow state whenever the payload list is non-empty. The
 * mode given to the constructor chooses between the close icon (1) and the delete text (2), and it
 * is passed back with each close click.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.DynamicImageBean;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.GridSpacingItemDecoration;
import com.ralvalor.mediaconvergence.common.util.ContentTextUtils;
import com.ralvalor.mediaconvergence.common.widget.ExpandableTextView;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Display options are fixed at construction and apply to every row this binder fills.
 */
public class DynamicViewBinder extends ItemViewBinder {

    /**
     * When true, each row shows the follow icon, and its selected state tracks item.getIsFollow()
     * == 1.
     */
    private boolean showFollowStatus;
    /**
     * May be null, and every click handler in the holder then drops the click.
     */
    private DynamicActionListener listener;
    //1 显示关闭按钮，2 显示删除按钮
    private int mode = 1;

    /**
     * A mode other than 1 or 2 hides both the close icon and the delete text, because each is
     * shown only for its own value.
     */
    public DynamicViewBinder(boolean showFollowStatus, int mode, DynamicActionListener listener) {
        this.showFollowStatus = showFollowStatus;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new DynamicViewHolder(inflater.inflate(R.layout.list_item_dynamic, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object itemObject) {
        DynamicViewHolder holder = (DynamicViewHolder) viewHolder;
        NewsBean item = (NewsBean) itemObject;
        // For example, mode 2 gives a gone close icon and a visible delete text, and mode 1 gives
        // the reverse.
        holder.ivClose.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        holder.ivFollowStatus.setVisibility(showFollowStatus ? View.VISIBLE : View.GONE);
        holder.ivFollowStatus.setSelected(item.getIsFollow() == 1);
        holder.tvItemDelete.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        holder.upAvatar.setImageURI(item.getUserAvatar());
        holder.upName.setText(item.getUserName());
        holder.tvCreateTime.setText(item.getCreatedTime());
        // A non-empty search title takes priority over the content, and content is turned into
        // link text only when ContentTextUtils finds a link in it.
        if (TextUtils.isEmpty(item.getSearchTitle())) {
            if (ContentTextUtils.containsLink(item.getContent())) {
                holder.tvDynamicContent.setText(ContentTextUtils.buildLinkText(item.getContent()));
                //这句必须加上，否则超链接不会有效果
                holder.tvDynamicContent.getTextView().setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.tvDynamicContent.setText(item.getContent());
            }
        } else {
            holder.tvDynamicContent.setText(ContentTextUtils.formatSearchTitle(item.getSearchTitle()));
        }
        holder.tvCommentCount.setText(String.valueOf(item.getCommentCount()));
        // A like count of zero or less shows the like string resource instead of a number, so 0
        // shows the label and 3 shows "3".
        if (item.getLikeCount() > 0) {
            holder.tvLikeCount.setText(String.valueOf(item.getLikeCount()));
        } else {
            holder.tvLikeCount.setText(R.string.like);
        }
        holder.tvLikeCount.setSelected(item.getIsLike() == 1);
        // Built fresh on every bind; in the no-image branch it is used only to empty the adapter
        // left over from an earlier bind.
        final List<DynamicImageBean> images = new ArrayList<>();
        if (item.getImageList() != null && item.getImageList().size() > 0) {
            for (int i = 0; i < item.getImageList().size(); i++) {
                DynamicImageBean dynamicImageBean = new DynamicImageBean();
                dynamicImageBean.setImageUrl(item.getImageList().get(i));
                dynamicImageBean.setType(2);
                images.add(dynamicImageBean);
            }
            final MultiTypeAdapter adapter = new MultiTypeAdapter();
            adapter.setItems(images);
            // Image cells are bound by DynamicImageViewBinder, which is built here with a null
            // argument.
            adapter.register(DynamicImageBean.class, new DynamicImageViewBinder(null));

            // One or two images give two columns and three or more give three, so 4 images lay out
            // as 3 columns over 2 rows.
            int spanCount = 2;
            if (item.getImageList().size() > 2) {
                spanCount = 3;
            }

            // The inner grid does not take part in nested scrolling.
            holder.recyclerView.setNestedScrollingEnabled(false);
            // While the inner grid is being dragged or is settling, the row stops being clickable
            // so that a swipe does not also trigger onItemClick; it becomes clickable again in any
            // other state.
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        holder.itemView.setClickable(false);
                    } else {
                        holder.itemView.setClickable(true);
                    }
                }
            });
            // A new layout manager is set on each bind because a recycled holder may last have
            // shown an item with a different span count.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), spanCount));
            // A recycled holder already carries a decoration from an earlier bind, so the first
            // one is swapped for a new one with the current span count and spacing 5 instead of
            // being added on top.
            if (holder.recyclerView.getItemDecorationCount() == 0) {
                holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(holder.itemView.getContext(), 5, spanCount));
            } else {
                //移除第一个分割线后再添加新的
                holder.recyclerView.removeItemDecoration(holder.recyclerView.getItemDecorationAt(0));
                holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(holder.itemView.getContext(), 5, spanCount));
            }
            // The adapter is replaced on every bind, so the grid never keeps the previous item's
            // image list.
            holder.recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // With no images, an adapter left by an earlier bind is emptied so that old pictures
            // do not appear in this row; a holder that never had images is left as it is.
            if (holder.recyclerView.getAdapter() != null) {
                MultiTypeAdapter adapter = (MultiTypeAdapter) holder.recyclerView.getAdapter();
                images.clear();
                adapter.setItems(images);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any non-empty payload list, whatever it contains, updates only the like text and selection
     * and the follow selection, and leaves the text and images as they are.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object itemObject, List payloads) {
        DynamicViewHolder holder = (DynamicViewHolder) viewHolder;
        NewsBean item = (NewsBean) itemObject;
        if (payloads.size() > 0) {
            if (item.getLikeCount() > 0) {
                holder.tvLikeCount.setText(String.valueOf(item.getLikeCount()));
            } else {
                holder.tvLikeCount.setText(R.string.like);
            }
            holder.tvLikeCount.setSelected(item.getIsLike() == 1);
            holder.ivFollowStatus.setSelected(item.getIsFollow() == 1);
        } else {
            // An empty payload list goes to the base class, which falls back to the full bind
            // above.
            super.onBindViewHolder(holder, item, payloads);
        }
    }

    class DynamicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        MCImageView upAvatar;
        @BindView(R.id.tv_name)
        TextView upName;
        @BindView(R.id.iv_follow_status)
        ImageView ivFollowStatus;
        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;
        @BindView(R.id.tv_dynamic_content)
        ExpandableTextView tvDynamicContent;
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.tv_like_count)
        TextView tvLikeCount;
        @BindView(R.id.tv_comment_count)
        TextView tvCommentCount;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.tv_item_delete)
        TextView tvItemDelete;

        DynamicViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A click passes the row's position to the listener. Nothing happens when no listener is set.
            itemView.setOnClickListener(v -> onItemViewClick(v));
        }

        private void onItemViewClick(View view) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        /**
         * Like and share clicks come from the container views, not from the count text itself.
         */
        @OnClick({R.id.ll_like_container})
        public void onLikeClick(View view) {
            if (listener != null) {
                listener.onLikeClick2(getAdapterPosition());
            }
        }

        @OnClick({R.id.ll_share_container})
        public void onShareClick(View view) {
            if (listener != null) {
                listener.onShareClick2(getAdapterPosition());
            }
        }

        //动态列表上的关闭按钮事件
        @OnClick({R.id.iv_close})
        public void onItemCloseClick(View view) {
            if (listener != null) {
                // Besides the position, the tapped icon is passed as anchorView, together with the
                // binder's mode.
                listener.onItemCloseClick2(getAdapterPosition(), view, mode);
            }
        }

        @OnClick({R.id.iv_follow_status})
        public void onFollowClick(View view) {
            if (listener != null) {
                listener.onFollowClick2(getAdapterPosition());
            }
        }
    }

    //动态列表的用户交互监听器
    public interface DynamicActionListener {
        /**
         * Every callback receives only the adapter position, so the listener must look the item up
         * in its own list.
         */
        void onItemClick(int position);

        void onLikeClick2(int position);

        void onShareClick2(int position);

        void onFollowClick2(int position);

        void onItemCloseClick2(int position, View anchorView, int mode);
    }
}
