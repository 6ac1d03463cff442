/*
 * Binds the fragment's recycler view, play overlay and refresh layout from the inflated view, with
 * Utils failing if a required view is absent, and routes taps on the overlay to onVideoPlay.
 * unbind clears those fields and the click listener.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralvalor.mediaconvergence.R;

public class PlayVideoFragment_ViewBinding implements Unbinder {
    private PlayVideoFragment target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View imgPlayView;

    public PlayVideoFragment_ViewBinding(final PlayVideoFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_list, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onVideoPlay'");
        target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
        imgPlayView = view;
        // The debouncing listener drops a click that follows another before the next frame.
        imgPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoPlay(v);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PlayVideoFragment bound = this.target;
        // Clearing target before the fields makes a second unbind return here at once.
        if (bound == null) {
            return;
        }
        this.target = null;
        bound.mRecyclerView = null;
        bound.imgPlay = null;
        bound.refreshLayout = null;
        imgPlayView.setOnClickListener(null);
        imgPlayView = null;
    }

}
