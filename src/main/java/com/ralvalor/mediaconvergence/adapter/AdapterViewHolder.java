package com.ralvalor.mediaconvergence.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of a BaseImageAdapter row.
 */
public class AdapterViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolder(View itemView) {
        super(itemView);
    }
}
