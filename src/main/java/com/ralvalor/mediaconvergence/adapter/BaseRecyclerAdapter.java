/*
 * Rows come from one list reference: getItemCount and getItemViewType ask isStatusRow, and
 * onCreateViewHolder either wraps the shared status view or asks the subclass for a row and adds
 * the tap handler. onBindViewHolder passes each item on to bindItem. The status row needs two
 * things at once, statusShown set by showStatusView and an empty dataList. Setting items hides it
 * without clearing the flag, so emptying the list again brings it back.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items: subclasses create their rows (onCreateItemViewHolder) and fill them
 * (bindItem); a tap on a row goes to onItemClickListener. While the list is empty, a status view
 * set with setStatusView can stand in as the only row (showStatusView).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType only for the status row; every item row here gets type 0, which
     * is the viewType onCreateItemViewHolder receives.
     */
    private static final int TYPE_STATUS = -1;

    public interface OnItemClickListener {
        /**
         * The adapter itself is passed so one listener can serve several adapters and look the
         * item up with getItem.
         */
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    protected final Context context;
    /** The list given to setItems, kept as the same object. */
    public List<T> dataList = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    private View statusView;
    private boolean statusShown;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    protected abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItem(BaseViewHolder holder, Object data);

    public void setItems(List<T> items) {
        // A null list makes the next getItemCount throw NullPointerException.
        dataList = items;
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        // An out-of-range position, such as -1 or size(), gives null instead of throwing.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    protected final View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public void setStatusView(View view) {
        statusView = view;
    }

    public void showStatusView() {
        // With no status view set the flag goes false, so this call also switches a shown status
        // row off.
        statusShown = statusView != null;
        notifyDataSetChanged();
    }

    private boolean isStatusRow() {
        return statusShown && dataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return isStatusRow() ? 1 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isStatusRow() ? TYPE_STATUS : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_STATUS) {
            // The same View object is reused for every status holder, so it is removed from its
            // last parent first, since a View that has a parent can't be added to another.
            if (statusView.getParent() != null) {
                ((ViewGroup) statusView.getParent()).removeView(statusView);
            }
            statusView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new BaseViewHolder(statusView);
        }
        BaseViewHolder holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(view -> {
            // Read at tap time so a moved row reports its current position; NO_POSITION during a
            // pending removal or layout is skipped.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, view, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWithPayloads((BaseViewHolder) holder, position, new ArrayList<>());
    }

    public void bindWithPayloads(BaseViewHolder holder, int position, List payloads) {
        // The status view needs no binding, and payloads are not used here.
        if (!isStatusRow()) {
            bindItem(holder, getItem(position));
        }
    }
}
