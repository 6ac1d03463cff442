/*
 * Each bind sets the cell's image from the bean's URL. The tap handler is attached once per holder
 * and reports getAdapterPosition at tap time.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ItemClickListener;
import com.ralvalor.mediaconvergence.bean.DynamicImageBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One cell of a post's image grid; a tap reports its position when a listener is given.
 */
public class DynamicImageViewBinder extends ItemViewBinder<DynamicImageBean, DynamicImageViewBinder.ImageViewHolder> {

    /**
     * May be null, in which case taps are ignored.
     */
    private final ItemClickListener listener;

    public DynamicImageViewBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the cell itself; parent still
        // supplies the layout params.
        return new ImageViewHolder(inflater.inflate(R.layout.list_item_dynamic_image, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ImageViewHolder holder, @NonNull DynamicImageBean item) {
        holder.image.setImageURI(item.getImageUrl());
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        final MCImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            // Set in the constructor rather than on bind, so a recycled cell keeps one handler and
            // still reports its current position.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
