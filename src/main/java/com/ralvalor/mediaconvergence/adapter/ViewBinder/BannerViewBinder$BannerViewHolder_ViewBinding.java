/*
 * Binds the banner row's pager and dot strip into a BannerViewHolder by view id, and clears them
 * again. The constructor fills the holder's two fields from the inflated row. unbind nulls those
 * fields and the kept holder reference, so calling it a second time throws IllegalStateException.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvalor.framework.widgets.LoopViewPager.LoopViewPager;
import com.ralvalor.mediaconvergence.R;

public class BannerViewBinder$BannerViewHolder_ViewBinding implements Unbinder {

    private BannerViewBinder.BannerViewHolder viewHolder;

    public BannerViewBinder$BannerViewHolder_ViewBinding(BannerViewBinder.BannerViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.loopViewPager = Utils.findRequiredViewAsType(view, R.id.lvpBanner, "field 'loopViewPager'", LoopViewPager.class);
        viewHolder.bannerIndicator = Utils.findRequiredViewAsType(view, R.id.banner_indicator, "field 'bannerIndicator'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BannerViewBinder.BannerViewHolder viewHolder = this.viewHolder;
        // The held reference doubles as the "already unbound" flag, so it is read into a local
        // before it is cleared.
        if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
        this.viewHolder = null;

        viewHolder.loopViewPager = null;
        viewHolder.bannerIndicator = null;
    }

}
