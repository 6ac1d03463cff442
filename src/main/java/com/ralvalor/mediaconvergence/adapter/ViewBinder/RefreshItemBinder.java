/*
 * Draws the refresh divider row of a MultiType list. The binder inflates list_item_refresh and
 * binds nothing per item, because RefreshItem carries no data. Each holder passes a tap anywhere
 * on the row to the shared ItemClickListener, along with its adapter position.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ItemClickListener;
import com.ralvalor.mediaconvergence.bean.RefreshItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The "seen up to here, tap to refresh" row; a tap reports its position.
 */
public class RefreshItemBinder extends ItemViewBinder<RefreshItem, RefreshItemBinder.RefreshViewHolder> {

    /**
     * Every holder this binder creates shares this listener, and the click lambda calls it without
     * a null check, so it must be set before a row is tapped.
     */
    private final ItemClickListener listener;

    public RefreshItemBinder(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected RefreshViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RefreshViewHolder(inflater.inflate(R.layout.list_item_refresh, parent, false));
    }

    /**
     * There is nothing to bind; the row looks the same for every item, since its look comes wholly
     * from the layout.
     */
    @Override
    protected void onBindViewHolder(@NonNull RefreshViewHolder holder, @NonNull RefreshItem item) {
    }

    class RefreshViewHolder extends RecyclerView.ViewHolder {
        RefreshViewHolder(View itemView) {
            super(itemView);
            // The position is read when the tap happens, not when the holder is created, so it
            // stays correct after rows are inserted or moved. While the row is being removed it
            // can be RecyclerView.NO_POSITION (-1).
            itemView.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
        }
    }
}
