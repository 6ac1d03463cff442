/*
 * Renders NewsBean items as a title, a nested three-column grid of images, a read count and a user
 * name, plus an optional close icon or delete label chosen by the display mode given at
 * construction. Each bind installs a fresh ImageAdapter on the nested RecyclerView and gives it at
 * most the first three image URLs. Row taps go to OnItemClickListener; close and delete taps go to
 * ChildClickListener together with the tapped view and the display mode, so one handler can tell
 * the two actions apart.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.ralvalor.mediaconvergence.adapter.AdapterViewHolder;
import com.ralvalor.mediaconvergence.adapter.BaseImageAdapter;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.GridSpacingItemDecoration;
import com.ralvalor.mediaconvergence.common.util.ContentTextUtils;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class ThreeImageViewBinder extends ItemViewBinder<NewsBean, ThreeImageViewBinder.ThreeImageViewHolder> {


    /**
     * 1刷新关闭按钮，2：删除按钮
     */
    private int displayMode = 3;
    private OnItemClickListener listener;
    private ChildClickListener closeListener;

    /**
     * mode replaces the field default: 1 shows only the close icon, 2 only the delete label, and
     * any other value hides both.
     */
    public ThreeImageViewBinder(OnItemClickListener listener, int mode, ChildClickListener closeListener){
        this.listener = listener;
        this.displayMode = mode;
        this.closeListener = closeListener;
    }

    @NonNull
    @Override
    public final ThreeImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent){
        return new ThreeImageViewHolder(inflater.inflate(R.layout.three_image_news_item_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull ThreeImageViewHolder holder, @NonNull NewsBean news){
       // A non-empty search title takes priority and goes through
       // ContentTextUtils.formatSearchTitle; otherwise the plain title is shown.
       if(TextUtils.isEmpty(news.getSearchTitle())){
           holder.newsTitle.setText(news.getTitle());
       }else {
           holder.newsTitle.setText(ContentTextUtils.formatSearchTitle(news.getSearchTitle()));
       }
        // Each bind sets a new adapter and a 3-span GridLayoutManager, replacing whatever the
        // recycled row held for its previous item.
        ImageAdapter adapter = new ImageAdapter(holder.itemView.getContext());
        holder.newsImage.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 3));
        holder.newsImage.setAdapter(adapter);
        // The count check adds the spacing decoration once per RecyclerView; without it every
        // rebind of a recycled row would stack another copy of the decoration.
        if(holder.newsImage.getItemDecorationCount() == 0){
            holder.newsImage.addItemDecoration(new GridSpacingItemDecoration(holder.itemView.getContext(), 3, 3));
        }
       // With fewer than three images setDataList is never called. More than three are cut to the
       // first three.
       if(news.getImageList() != null && news.getImageList().size() >= 3){
           adapter.setDataList(news.getImageList().subList(0,3));
       }
       holder.newsImage.setNestedScrollingEnabled(false);
       // On touch down the parent is told not to intercept, so the grid receives the gesture; on
       // move interception is allowed again so the surrounding list can scroll. Returning false
       // leaves the events to the grid's normal handling.
       holder.newsImage.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
           @Override
           public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
               switch (e.getAction()) {
                   case MotionEvent.ACTION_DOWN:
                       rv.getParent().requestDisallowInterceptTouchEvent(true);
                       break;

                   case MotionEvent.ACTION_MOVE:
                       rv.getParent().requestDisallowInterceptTouchEvent(false);
                       break;
               }
               return false;
           }
       });
       holder.ivClose.setVisibility(displayMode == 1 ? View.VISIBLE : View.GONE);
       holder.tvItemDelete.setVisibility(displayMode == 2 ? View.VISIBLE : View.GONE);
       // The read count uses the default locale, so a visit count of 120 shows 120 followed by the
       // read suffix; the like-count view shows the user name.
       holder.tvPlayCount.setText(String.format(Locale.getDefault(),"%d阅读", news.getVisitCount()));
       holder.tvLikeCount.setText(news.getUserName());
    }

    @Override
    public final void onBindViewHolder(@NonNull ThreeImageViewHolder holder, @NonNull NewsBean item, @NonNull List list) {
        // Delegating to super keeps payload binds on the library's default path, which performs
        // the full two-argument bind.
        super.onBindViewHolder(holder, item, list);
    }

    class ThreeImageViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.rcv_news_images)
        RecyclerView newsImage;
        @BindView(R.id.tv_news_title)
        TextView newsTitle;
        @BindView(R.id.tv_play_count)
        TextView tvPlayCount;
        @BindView(R.id.tv_like_count)
        TextView tvLikeCount;
        @BindView(R.id.iv_item_close)
        ImageView ivClose;
        @BindView(R.id.tv_item_delete)
        TextView tvItemDelete;

        /**
         * Both buttons share this handler; the listener tells them apart by the passed view and
         * also receives displayMode. Nothing happens without a ChildClickListener.
         */
        @OnClick(value = {R.id.iv_item_close, R.id.tv_item_delete})
        void onDeleteOrCloseClick(View view){
            if(closeListener != null){
                closeListener.onItemCloseClick(getAdapterPosition(), view, displayMode);
            }
        }

        ThreeImageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The row click listener is set once per holder here rather than on every bind.
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view){
            if(listener != null){
                listener.onItemClick(getAdapterPosition());
            }
        }

    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    final class ImageAdapter extends BaseImageAdapter{

        ImageAdapter(Context context) {
            super(context);
        }

        @Override
        public final AdapterViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(inflateView(R.layout.news_images_gridview_item, parent));
        }

        @Override
        public final void onBindItem(AdapterViewHolder holder, int position, Object data) {
            // Each data item is cast to String, so the list given to setDataList must hold URL
            // strings; any other type throws ClassCastException.
            String url = (String) data;
            ((ImageViewHolder)holder).newsImage.setImageURI(url);
        }

        class ImageViewHolder extends AdapterViewHolder{

            @BindView(R.id.iv_news_image)
            MCImageView newsImage;

            ImageViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }


}
