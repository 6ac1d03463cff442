package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;

/**
 * A tap on a row's close or delete button: the row's position, the tapped view and the binder's mode
 * (1 close, 2 delete).
 */
public interface ChildClickListener {
    void onItemCloseClick(int position, View view, int mode);
}
