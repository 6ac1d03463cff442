/*
 * Bottom sheet showing four share channels in a horizontal row. Tapping a channel records a
 * tracking event, reports the share to the server, passes the news item's title, cover and link to
 * ShareSDK, and closes the sheet. setShareData has to supply a news item before any tap; with no
 * news item, tapping does nothing and the sheet stays open. sourceType decides the tracked place,
 * the kind of share sent to the server and the page the link opens.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.BaseRecyclerAdapter;
import com.ralvalor.mediaconvergence.adapter.BaseViewHolder;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.SpaceItemDecoration;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.report.EventReporter;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialog extends BottomSheetDialog {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    public NewsBean news;
    /**
     * Only the values 0, 1 and 3 are checked; any other value takes the default branches in
     * onShareItemClick and buildShareUrl.
     */
    public int sourceType;
    public int subId;

    final class ShareAdapter extends BaseRecyclerAdapter {

        ShareAdapter(Context context) {
            super(context);
        }

        @Override
        public final void bindItem(BaseViewHolder holder, Object obj) {
            // The casts rely on every holder coming from onCreateItemViewHolder and every item
            // being a ShareItem; anything else throws ClassCastException.
            ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
            ShareItem shareItem = (ShareItem) obj;
            shareViewHolder.ivShareItem.setImageResource(shareItem.iconRes);
            shareViewHolder.tvShareText.setText(shareItem.text);
        }

        @Override
        public final BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            return new ShareViewHolder(inflate(R.layout.list_item_share, viewGroup));
        }

        class ShareViewHolder extends BaseViewHolder {
            @BindView(R.id.iv_share_item)
            ImageView ivShareItem;
            @BindView(R.id.tv_share_text)
            TextView tvShareText;

            ShareViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Icon resource and visible label for one share channel in the row.
     */
    final class ShareItem {
        int iconRes;
        String text;

        ShareItem(int i, String str) {
            this.iconRes = i;
            this.text = str;
        }
    }

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // getWindow() can be null, for example before the dialog is attached; in that case the
        // default layout is kept.
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Removing the decor padding and setting the width to the screen's pixel width, while
        // keeping the current height, makes the sheet run edge to edge along the bottom.
        decorView.setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setLayout(displayMetrics.widthPixels, attributes.height);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_share_layout);
        ButterKnife.bind(this);
        // The order of these items is relied on: positions 0 to 3 must match the platform switch
        // in onShareItemClick and the op types 90001 to 90004.
        List arrayList = new ArrayList();
        arrayList.add(new ShareItem(R.drawable.ic_share_weixin, "微信"));
        arrayList.add(new ShareItem(R.drawable.ic_share_circle_of_firends, "朋友圈"));
        arrayList.add(new ShareItem(R.drawable.ic_share_qq, "QQ"));
        arrayList.add(new ShareItem(R.drawable.ic_share_sina, "微博"));
        BaseRecyclerAdapter adapter = new ShareAdapter(getContext());
        adapter.setItems(arrayList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 34, 35));
        this.recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.onItemClickListener = (clickedAdapter, view, position) -> onShareItemClick(clickedAdapter, view, position);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void onShareItemClick(BaseRecyclerAdapter baseRecyclerAdapter, View view, int i) {
        NewsBean newsBean = this.news;
        if (newsBean != null) {
            int id = newsBean.getId();
            TrackEvent trackEvent = new TrackEvent();
            // Milliseconds are divided down to whole seconds since the epoch.
            trackEvent.setLocalTime(System.currentTimeMillis() / 1000);
            trackEvent.setOpTarget(String.valueOf(id));
            // The op type encodes the chosen share channel.
            trackEvent.setOpType(90001 + i);
            // Example: tapping position 2 gives op type 90003. sourceType 1 records place 102 and
            // the subId; sourceType 0 records place 100; every other value, including 3, records
            // place 401.
            if (this.sourceType == 1) {
                trackEvent.setOpPlace(102);
                trackEvent.setOpTargetOther(String.valueOf(this.subId));
            } else if (this.sourceType == 0) {
                trackEvent.setOpPlace(100);
            } else {
                trackEvent.setOpPlace(401);
            }
            EventReporter.report(trackEvent, true);
            // The server receives share kind 2 for sourceType 3 and kind 1 for anything else. The
            // call runs on the io scheduler and nothing waits for it, so sharing goes ahead
            // whatever its result.
            ApiClient.getInstance().contentShare(id, this.sourceType == 3 ? 2 : 1).subscribeOn(Schedulers.io()).subscribe(new JsonObserver<>());
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle(newsBean.getTitle());
            shareParams.setImageUrl(newsBean.getCoverUrl());
            shareParams.setShareType(4);
            Platform platform;
            // QQ takes the link through setTitleUrl, while the other three platforms take it
            // through setUrl; position 0 and any unknown position fall through to Wechat.
            switch (i) {
                case 1:
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    shareParams.setUrl(buildShareUrl(newsBean));
                    break;
                case 2:
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    shareParams.setTitleUrl(buildShareUrl(newsBean));
                    break;
                case 3:
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    shareParams.setUrl(buildShareUrl(newsBean));
                    break;
                default:
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    shareParams.setUrl(buildShareUrl(newsBean));
                    break;
            }
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public final void onCancel(Platform platform, int i) {
                }

                @Override
                public final void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                }

                @Override
                public final void onError(Platform platform, int i, Throwable th) {
                }
            });
            platform.SSOSetting(false);
            platform.share(shareParams);
            // The sheet closes as soon as the share is handed to the platform, without waiting for
            // any of the callbacks above.
            dismiss();
        }
    }

    /**
     * sourceType 3 links to the new-video page and all others link to the video page. Both links
     * carry the news id and GlobalConfig.customId.
     */
    private String buildShareUrl(NewsBean newsBean) {
        // Example: with id 42 and sourceType 3, the link is the H5 host followed by
        // /new-video/index.html?videoId=42&customId= and the customId value.
        if (this.sourceType == 3) {
            return GlobalConfig.getH5Host() + "/new-video/index.html?videoId=" + newsBean.getId() + "&customId=" + GlobalConfig.customId;
        }
        return GlobalConfig.getH5Host() + "/video/index.html?videoId=" + newsBean.getId() + "&customId=" + GlobalConfig.customId;
    }

    /**
     * Cancelling closes the sheet without recording any tracking event or making a server call.
     */
    @OnClick(R.id.tv_cancel)
    void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Sets the item to share, where it is shared from (sourceType) and the channel id (subId).
     */
    public void setShareData(NewsBean news, int sourceType, int subId) {
        // These values are read only when a channel is tapped, so they can be set at any point
        // before the user taps.
        this.news = news;
        this.sourceType = sourceType;
        this.subId = subId;
    }
}
