package com.ralvalor.mediaconvergence.bean;

import java.util.List;

/**
 * The banner row of the recommend feed: all banners together.
 */
public class BannerList {
    private List<BannerInfo> list;

    public List<BannerInfo> getList() {
        return list;
    }

    public void setList(List<BannerInfo> list) {
        this.list = list;
    }
}
