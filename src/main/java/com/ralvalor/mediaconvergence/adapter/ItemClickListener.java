package com.ralvalor.mediaconvergence.adapter;

/**
 * A tap on a list row, by its adapter position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
