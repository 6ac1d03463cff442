/*
 * Builds one full-size cover image per banner when the pager asks for a page, and removes that
 * view again when the pager drops the page. Each view is itself the page's key object, and
 * isViewFromObject matches it by identity. A tap builds an Intent from the banner's type and jump
 * value and starts the matching screen; a banner of any other type does nothing.
 */
package com.ralvalor.mediaconvergence.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvalor.mediaconvergence.activity.NewsDetailActivity;
import com.ralvalor.mediaconvergence.activity.VideoPlayActivity;
import com.ralvalor.mediaconvergence.activity.WebViewActivity;
import com.ralvalor.mediaconvergence.bean.BannerInfo;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the banner: one cover image per BannerInfo of items. A tap opens the page's jump:
 * a video, an article or an outer link.
 */
public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Public and replaceable. A null list counts as zero pages, and as with any PagerAdapter,
     * notifyDataSetChanged must be called after the list changes.
     */
    public List<BannerInfo> items = new ArrayList<>();

    public int getPageCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        return getPageCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MCImageView cover = new MCImageView(container.getContext());
        cover.setImageURI(items.get(position).getBannerCoverUrl());
        cover.setContentDescription(items.get(position).getTitle());
        container.addView(cover, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The banner is captured when the page is built, so a tap opens the banner this page shows
        // even if items changes later.
        BannerInfo banner = items.get(position);
        cover.setOnClickListener(v -> open(v.getContext(), banner));
        return cover;
    }

    private static void open(Context context, BannerInfo banner) {
        Intent intent = new Intent();
        if (banner.getType() == BannerInfo.TYPE_VIDEO) {
            intent.setClass(context, VideoPlayActivity.class);
            // For video and news banners the jump value must be a decimal integer id; otherwise
            // parseInt throws a NumberFormatException on tap.
            intent.putExtra("videoId", Integer.parseInt(banner.getJumpValue()));
        } else if (banner.getType() == BannerInfo.TYPE_NEWS) {
            NewsBean news = new NewsBean();
            news.setId(Integer.parseInt(banner.getJumpValue()));
            intent.setClass(context, NewsDetailActivity.class);
            intent.putExtra("news", news);
        } else if (banner.getType() == BannerInfo.TYPE_OUTER_CHAIN) {
            intent.setClass(context, WebViewActivity.class);
            intent.putExtra("url", banner.getJumpValue());
            intent.putExtra("title", banner.getTitle());
        } else {
            // Any other banner type returns before startActivity, so the tap does nothing.
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
