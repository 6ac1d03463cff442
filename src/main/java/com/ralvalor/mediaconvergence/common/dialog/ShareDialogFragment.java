/*
 * Shows a bottom sheet with a horizontal row of four share targets and, optionally, a second row
 * of actions for the item at position. Tapping a share target records a tracking event, tells the
 * server about the share, builds platform parameters from news, hands them to the matching
 * ShareSDK platform, and closes the sheet. The action row gets not-interested and report when
 * canReport is set, and delete when canDelete is set; a tap there passes position to
 * actionListener and closes the sheet. The public fields are read in onCreateDialog or on tap, so
 * set them before showing.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.AdapterViewHolder;
import com.ralvalor.mediaconvergence.adapter.BaseImageAdapter;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.SpaceItemDecoration;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.report.EventReporter;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_other)
    LinearLayout llOther;
    @BindView(R.id.rv_other_fun)
    RecyclerView otherFun;

    public NewsBean news;
    // 1: content page, 0: live room, anything else: special place
    public int shareSource = 1;
    /**
     * Sent as the event's opTargetOther, but only when shareSource is 1.
     */
    public int opTargetExtra;
    private BottomSheetBehavior behavior;
    // 是否显示其他操作
    public boolean showOtherActions = false;
    // 是否能举报
    public boolean canReport;
    // 是否能删除
    public boolean canDelete;

    public interface ShareListener {

        void onNotInterested(int position);

        void onReport(int position);

        void onDelete(int position);

    }

    public ShareListener actionListener;

    /**
     * The caller's index of the item this sheet acts on. actionListener receives this value, not
     * the index of the tapped row.
     */
    public int position;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View navigationView = View.inflate(getContext(), R.layout.dialog_share_layout, null);
        ButterKnife.bind(this, navigationView);

        bottomSheetDialog.setContentView(navigationView);

        // The behavior sits on the container that setContentView wrapped around the view, so this
        // has to follow setContentView.
        behavior = BottomSheetBehavior.from((View) navigationView.getParent());

        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setCancelable(true);

        final List<ShareItem> dataList = new ArrayList<>();
        // The order of this list fixes the indexes that onShareItemClick switches on: 0 is Wechat,
        // 1 is WechatMoments, 2 is SinaWeibo and 3 is QQ.
        dataList.add(new ShareItem(R.drawable.ic_share_weixin, "微信"));
        dataList.add(new ShareItem(R.drawable.ic_share_circle_of_firends, "朋友圈"));
        dataList.add(new ShareItem(R.drawable.ic_share_sina, "微博"));
        dataList.add(new ShareItem(R.drawable.ic_share_qq, "QQ"));

        ShareAdapter shareAdapter = new ShareAdapter(this.getContext());
        shareAdapter.setDataList(dataList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 34));
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.notifyDataSetChanged();
        shareAdapter.onItemClickListener = this::onShareItemClick;

        // When showOtherActions is false, llOther keeps the visibility from the layout and
        // otherFun gets no adapter.
        if (showOtherActions) {
            llOther.setVisibility(View.VISIBLE);
            // If both canReport and canDelete are false, this list stays empty and the visible row
            // has no items.
            final List<ShareItem> otherList = new ArrayList<>();
            if (canReport) {
                otherList.add(new ShareItem(R.drawable.ic_dialog_no_interested, "不感兴趣"));
                otherList.add(new ShareItem(R.drawable.ic_dialog_report, "举报"));
            }
            if (canDelete) {
                otherList.add(new ShareItem(R.drawable.ic_dialog_delete, "删除"));
            }

            ShareAdapter otherAdapter = new ShareAdapter(this.getContext());
            otherAdapter.setDataList(otherList);

            otherFun.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
            otherFun.addItemDecoration(new SpaceItemDecoration(getContext(), 34));
            otherFun.setAdapter(otherAdapter);
            otherAdapter.notifyDataSetChanged();
            otherAdapter.onItemClickListener = this::onOtherItemClick;
        }
        return bottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void onOtherItemClick(BaseImageAdapter adapter, View view, int position) {
        ImageView iv = view.findViewById(R.id.iv_share_item);
        // Actions are told apart by the icon id stored as the ImageView tag in onBindItem, not by
        // index, because the row's contents shift with the flags. For example, with only canDelete
        // set, delete sits at index 0.
        if (actionListener != null && iv.getTag() != null) {

            switch ((Integer) iv.getTag()) {
                case R.drawable.ic_dialog_delete:
                    actionListener.onDelete(this.position);
                    break;
                case R.drawable.ic_dialog_no_interested:
                    actionListener.onNotInterested(this.position);
                    break;
                case R.drawable.ic_dialog_report:
                    actionListener.onReport(this.position);
                    break;
            }
        }
        // The sheet closes after any tap in this row, even when no listener is set or the tag
        // matches no case.
        ShareDialogFragment.this.dismiss();
    }

    private void onShareItemClick(BaseImageAdapter adapter, View view, int position) {
        NewsBean newsBean = news;
        // Without a news item, nothing is tracked or shared and the sheet stays open.
        if (newsBean == null) {
            return;
        }
        int id = newsBean.getId();
        TrackEvent event = new TrackEvent();
        // Local time in whole seconds.
        event.setLocalTime(System.currentTimeMillis() / 1000);
        event.setOpTarget(String.valueOf(id));
        //设置分享目标
        event.setOpType(90001 + position);
        // opType is 90001 plus the tapped index. The place depends on shareSource: 1 gives 103
        // plus opTargetExtra, 0 gives 100, and any other value gives 401. For example, a
        // shareSource-0 share to WechatMoments gives opType 90002 and place 100.
        if (shareSource == 1) {
            //设置分享位置
            event.setOpPlace(103);
            event.setOpTargetOther(String.valueOf(opTargetExtra));
        } else if (shareSource == 0) {
            event.setOpPlace(100);
        } else {
            event.setOpPlace(401);
        }

        // The event is reported, with true as the second argument, before the server call and
        // before the share itself.
        EventReporter.report(event, true);
        // shareSource 3 sends 2 to contentShare, and every other source sends 1. The request runs
        // on the io scheduler with a JsonObserver, and its result does not affect the share.
        ApiClient.getInstance().contentShare(id, shareSource == 3 ? 2 : 1)
                .subscribeOn(Schedulers.io())
                .subscribe(new JsonObserver<>());
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Type 4 items use their content as the title and the first image, if the list is
        // non-empty. Other types use the title and the cover URL.
        if (newsBean.getType() == 4) {
            shareParams.setTitle(newsBean.getContent());
            if (newsBean.getImageList() != null && newsBean.getImageList().size() > 0) {
                shareParams.setImageUrl(newsBean.getImageList().get(0));
            }
        } else {
            shareParams.setTitle(newsBean.getTitle());
            shareParams.setImageUrl(newsBean.getCoverUrl());
        }

        // Share type 4 is set for every platform. Each case below puts the link in a
        // platform-specific field: setUrl for Wechat, WechatMoments and SinaWeibo, and setTitleUrl
        // for QQ. SinaWeibo also gets the title as its text.
        shareParams.setShareType(4);
        Platform platform;
        switch (position) {
            case 1:
                platform = ShareSDK.getPlatform(WechatMoments.NAME);

                shareParams.setUrl(buildShareUrl(newsBean));
                break;
            case 2:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                shareParams.setText(newsBean.getTitle());
                shareParams.setUrl(buildShareUrl(newsBean));
                break;
            case 3:
                platform = ShareSDK.getPlatform(QQ.NAME);
                shareParams.setTitleUrl(buildShareUrl(newsBean));
                break;
            // Index 0, and any index outside 1..3, falls back to Wechat.
            default:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                shareParams.setUrl(buildShareUrl(newsBean));
                break;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("", "");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("", "");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("", "");
            }
        });
        // SSOSetting(false) is called before share(), and the sheet is dismissed right after
        // without waiting for the platform callbacks.
        platform.SSOSetting(false);
        platform.share(shareParams);
        this.dismiss();

    }

    /**
     * Picks the page path by type and appends id, customId and type as query parameters. For
     * example, type 3 with id 42 gives the host plus
     * "/news/index.html?videoId=42&customId=...&type=3". Type 4 uses contentId as the id key, and
     * any type other than 2, 3 or 4 uses the /video/ path.
     */
    private static String buildShareUrl(NewsBean news) {
        if (news.getType() == 2) {
            return GlobalConfig.getH5Host() + "/new-video/index.html?videoId=" + news.getId() + "&customId=" + GlobalConfig.customId + "&type=" + news.getType();
        } else if (news.getType() == 3) {
            return GlobalConfig.getH5Host() + "/news/index.html?videoId=" + news.getId() + "&customId=" + GlobalConfig.customId + "&type=" + news.getType();
        } else if (news.getType() == 4) {
            return GlobalConfig.getH5Host() + "/moving/index.html?contentId=" + news.getId() + "&customId=" + GlobalConfig.customId + "&type=" + news.getType();
        } else {
            return GlobalConfig.getH5Host() + "/video/index.html?videoId=" + news.getId() + "&customId=" + GlobalConfig.customId + "&type=" + news.getType();
        }
    }

    @OnClick(R.id.tv_cancel)
    void onCancelClick(View view) {
        this.dismiss();
    }

    final class ShareAdapter extends BaseImageAdapter {

        ShareAdapter(Context context) {
            super(context);
        }

        @Override
        public final AdapterViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

            return new ShareViewHolder(inflateView(R.layout.list_item_share, parent));
        }

        @Override
        public final void onBindItem(AdapterViewHolder holder, int position, Object bean) {

            ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
            ShareItem item = (ShareItem) bean;
            shareViewHolder.ivShareItem.setImageResource(item.iconRes);
            // The tag stores the icon id so onOtherItemClick can tell which action was tapped.
            shareViewHolder.ivShareItem.setTag(item.iconRes);
            shareViewHolder.tvShareText.setText(item.text);
        }

        class ShareViewHolder extends AdapterViewHolder {

            @BindView(R.id.iv_share_item)
            ImageView ivShareItem;
            @BindView(R.id.tv_share_text)
            TextView tvShareText;

            ShareViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Both rows use this icon-and-label pair; in the action row, the icon id also serves as the
     * key for the action.
     */
    final class ShareItem {

        int iconRes;
        String text;

        ShareItem(int iconRes, String text) {
            this.iconRes = iconRes;
            this.text = text;
        }
    }
}
