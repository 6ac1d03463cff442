/*
 * Holds a list of rows and leaves creating each holder and binding each element to subclasses,
 * while this class handles click wiring and the row count. The click listener is attached once per
 * holder when it is created and reads the holder's current adapter position at tap time, so it
 * stays correct after rows move or are rebound. setDataList swaps in a new list and redraws every
 * row.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small list adapter over dataList: subclasses make and fill the holders; a tap on a row goes to
 * onItemClickListener with its position.
 */
public abstract class BaseImageAdapter extends RecyclerView.Adapter<AdapterViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(BaseImageAdapter adapter, View view, int position);
    }

    protected final Context context;
    /**
     * A raw list: each element reaches onBindItem as an Object, and the subclass must cast it.
     */
    protected List dataList = new ArrayList();
    public OnItemClickListener onItemClickListener;

    public BaseImageAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public View inflateView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public abstract AdapterViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItem(AdapterViewHolder holder, int position, Object bean);

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AdapterViewHolder holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // Read at each tap, so the listener may be set or replaced after the holders already
            // exist.
            if (onItemClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while a row is being removed, and
                // that value is passed on unchanged.
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder holder, int position) {
        onBindItem(holder, position, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
