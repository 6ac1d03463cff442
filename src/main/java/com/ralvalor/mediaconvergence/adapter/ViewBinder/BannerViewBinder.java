/*
 * Renders a BannerList as an auto-scrolling looping pager with a row of dot indicators beneath it.
 * onCreateViewHolder inflates the banner layout, and ButterKnife fills the holder's fields.
 * onBindViewHolder hands the item's list to one BannerPagerAdapter that the binder creates and
 * then reuses, wires it into the pager, and draws the dots with the first one selected. A
 * page-change listener then calls updateIndicator to rebuild the dots each time a page is
 * selected.
 */
package com.ralvalor.mediaconvergence.adapter.ViewBinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvalor.framework.widgets.LoopViewPager.LoopViewPager;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.BannerPagerAdapter;
import com.ralvalor.mediaconvergence.bean.BannerList;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;

import me.drakeet.multitype.ItemViewBinder;

public final class BannerViewBinder extends ItemViewBinder<BannerList, BannerViewBinder.BannerViewHolder> {

    /**
     * Created on the first bind and kept afterwards, so every banner row this binder binds shares
     * one adapter and the item list of the latest bind.
     */
    BannerPagerAdapter pagerAdapter;

    public BannerViewBinder() {

    }


    @Override
    public final BannerViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new BannerViewHolder(layoutInflater.inflate(R.layout.banner_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(BannerViewHolder holder, BannerList item) {

        if (pagerAdapter == null) {
            pagerAdapter = new BannerPagerAdapter();
        }

        //设置数据
        pagerAdapter.items = item.getList();
        pagerAdapter.notifyDataSetChanged();
        holder.loopViewPager.setAdapter(pagerAdapter);
        holder.loopViewPager.setAutoScroll(true);
        // The offscreen limit is set to the adapter's page count, so the pager keeps all of its
        // pages alive rather than recreating them while it scrolls.
        holder.loopViewPager.setOffscreenPageLimit(pagerAdapter.getPageCount());

        //更新banner indicator
        updateIndicator(holder.bannerIndicator, pagerAdapter.getPageCount(), 0);

        // Each bind sets a new listener, which replaces the one from the holder's previous bind;
        // it reads the shared adapter's page count at the moment a page is selected.
        holder.loopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                updateIndicator(holder.bannerIndicator, pagerAdapter.getPageCount(), index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     *
     * 更新指示器
     */
    static void updateIndicator(LinearLayout bannerIndicator, int count, int curIndex) {
        // Any previous dots are removed first, so repeated calls rebuild the strip instead of
        // appending to it. With count 0 the strip is left empty.
        if (bannerIndicator == null) return;

        bannerIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(bannerIndicator.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPx(9),
                    DisplayUtils.dpToPx(9));
            // Only the dot whose index equals curIndex gets the selected icon. For example, count
            // 3 and curIndex 1 gives normal, selected, normal; if curIndex is not in 0..count-1,
            // no dot is selected.
            if (i == curIndex) {
                imageView.setImageResource(R.drawable.banner_indicator_seleted_icon);
            } else {
                imageView.setImageResource(R.drawable.banner_indicator_normal_icon);
            }
            // Each dot is 9dp square with 3dp on its left and right, so adjacent dots sit 6dp
            // apart.
            params.setMargins(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
            imageView.setLayoutParams(params);
            bannerIndicator.addView(imageView);
        }
    }


    class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lvpBanner)
        LoopViewPager loopViewPager;
        @BindView(R.id.banner_indicator)
        LinearLayout bannerIndicator;

        public BannerViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }


}
