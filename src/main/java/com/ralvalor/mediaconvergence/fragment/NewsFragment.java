/*
 * News page that only supplies its layout; its view setup and lazy load do nothing.
 */
package com.ralvalor.mediaconvergence.fragment;

import com.ralvalor.mediaconvergence.R;

/**
 * 新闻界面
 */
public final class NewsFragment extends LazyLoadFragment {

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public final void initView() {

    }


    @Override
    public final void lazyLoad() {

    }
}
