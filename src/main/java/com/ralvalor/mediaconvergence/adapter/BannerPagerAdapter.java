package com.ralvalor.mediaconvergence.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralvalor.mediaconvergence.bean.BannerInfo;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the banner: one cover image per BannerInfo of items.
 */
public class BannerPagerAdapter extends PagerAdapter {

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
        return cover;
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
