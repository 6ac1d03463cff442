/*
 * Shows one topic, chosen by its title. onCreate requires a title extra, fetches the topic, and
 * parses it into a TopicItemBean on the io thread; on the main thread it then fills the header and
 * builds four tabbed lists scoped to the topic's id. The page title switches between a fixed label
 * and the topic name as the app bar collapses and expands. The publish button opens a popup that
 * leads to posting or recording for this topic. topicItem is assigned before initTopicViews runs,
 * and the offset listener that reads it is registered only there.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.NavItem;
import com.ralvalor.mediaconvergence.bean.TopicItemBean;
import com.ralvalor.mediaconvergence.common.adapter.TabPagerAdapter;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;
import com.ralvalor.mediaconvergence.common.widget.PublishPopupWindow;
import com.ralvalor.mediaconvergence.fragment.ShortVideoFragment;
import com.ralvalor.mediaconvergence.fragment.TypeDataListFragment;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TopicDetailsActivity extends BaseActivity {

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.collapse_toolbar_layout)
    CollapsingToolbarLayout collapseToolbarLayout;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.topic_background)
    MCImageView topicBackground;

    @BindView(R.id.topic_avatar)
    MCImageView topicAvatar;

    @BindView(R.id.tv_topic_title)
    TextView tvTopicTitle;

    @BindView(R.id.topic_introduction)
    TextView topicIntroduction;

    @BindView(R.id.vp_container)
    ViewPager vpContainer;

    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;

    /**
     * Null until the detail response arrives; the publish handlers pass it to the next screen as
     * the "topic" extra.
     */
    TopicItemBean topicItem;

    /**
     * Kept in step with tabFragments: index i of each list belongs to the same tab, and the pager
     * adapter receives both lists.
     */
    List<String> tabTitles = new ArrayList<>();
    List<Fragment> tabFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_details);

        ButterKnife.bind(this);
        // Without a title there is nothing to fetch, so the activity closes and returns before any
        // request is made.
        if(!getIntent().hasExtra("title")) {
            finish();
            return;
        }

        String title = getIntent().getStringExtra("title");

        ApiClient.getInstance().fetchTopicDetail(title)
                .map((o) -> {
                    return parseTopicDetail(o);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new JsonObserver() {

                    @Override
                    public void a_(Object o) {
                        super.a_(o);
                        topicItem = (TopicItemBean) o;
                        initTopicViews();
                    }
                });

        // The title starts as the fixed label; onAppBarOffsetChanged later swaps it for the topic
        // name.
        tvPageTitle.setText(R.string.topic_detail);

    }

    private static TopicItemBean parseTopicDetail(JSONObject object) throws Exception {
        return JsonParser.parseObject(object, TopicItemBean.class);
    }

    /**
     * Treats the bar as collapsed once the scrolled distance reaches the total scroll range minus
     * the toolbar's minimum height. For example, a range of 500 and a minimum of 150 mean
     * collapsed for offsets -350 through -500. Each branch compares the current text first, so
     * setText runs only when the title actually changes.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (Math.abs(verticalOffset) >= (appBarLayout.getTotalScrollRange() - collapseToolbarLayout.getMinimumHeight())) {
            if (getResources().getString(R.string.topic_detail).equals(tvPageTitle.getText().toString()))
                tvPageTitle.setText(topicItem.getTitle());
        } else {
            if (topicItem.getTitle().equals(tvPageTitle.getText().toString()))
                tvPageTitle.setText(R.string.topic_detail);
        }
    }

    @OnClick(R.id.iv_publish)
    public void onPublishClick(View view) {
        PublishPopupWindow popupWindow = new PublishPopupWindow(this, getWindow());
        popupWindow.listener = new PublishPopupWindow.OnPublishItemClickListener() {
            @Override
            public void onPublishDynamic() {
                // Posting a dynamic needs a logged-in and verified user, while recording a video
                // below checks only login.
                if(!checkLogin()) return ;
                if(!isUserVerified()) return ;

                Intent intent = new Intent();
                intent.putExtra("topic", topicItem);
                intent.setClass(TopicDetailsActivity.this, PublishDynamicActivity.class);
                startActivity(intent);
            }

            @Override
            public void onRecordVideo() {
                if(!checkLogin()) return ;

                Intent intent = new Intent();
                intent.putExtra("topic", topicItem);
                intent.setClass(TopicDetailsActivity.this, RecordVideoActivity.class);
                startActivity(intent);
            }
        };
        // Opens the popup under the button, shifted 60dp left and 10dp down after conversion to
        // pixels.
        popupWindow.showAsDropDown(view, -DisplayUtils.dpToPx(60.0F), DisplayUtils.dpToPx(10.0F));
    }

    @OnClick(R.id.iv_back)
    void onBackClick(View view) {
        finish();
    }

    private void initTopicViews() {
        // The same avatar address feeds both the avatar and the header background.
        topicAvatar.setImageURI(topicItem.getTopicAvatar());
        topicBackground.loadImage(topicItem.getTopicAvatar());
        topicIntroduction.setText(topicItem.getIntroduction());
        // The title is wrapped in # marks, so a title Rain shows as #Rain#.
        tvTopicTitle.setText(String.format(Locale.getDefault(), "#%s#", topicItem.getTitle()));
        tvTopicTitle.setShadowLayer(0.5F, 0.0F, 0.5F, Color.parseColor("#000000"));
        topicIntroduction.setShadowLayer(0.5F, 0.0F, 0.5F, Color.parseColor("#000000"));
        // Registered only here, after topicItem is set, because onAppBarOffsetChanged reads its
        // title.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, offset) -> onAppBarOffsetChanged(layout, offset));
        // Builds four fixed tabs in order. Each case sets the channel id and title, and appends
        // the same title to tabTitles so that titles and fragments line up.
        for (int i = 0; i < 4; i++) {
            NavItem item = new NavItem();
            switch (i) {
                case 0:
                    item.setChannelId(0);
                    item.setChannelTitle("\u5168\u90e8");
                    tabTitles.add("\u5168\u90e8");
                    break;
                case 1:
                    item.setChannelId(4);
                    item.setChannelTitle("\u52a8\u6001");
                    tabTitles.add("\u52a8\u6001");
                    break;
                case 2:
                    item.setChannelId(1);
                    item.setChannelTitle("\u89c6\u9891");
                    tabTitles.add("\u89c6\u9891");
                    break;
                default:
                    item.setChannelId(2);
                    item.setChannelTitle("\u5c0f\u89c6\u9891");
                    tabTitles.add("\u5c0f\u89c6\u9891");
                    break;
            }
            item.setType(1004);
            Bundle bundle = new Bundle();
            Fragment fragment;
            // channel 2 is shown as short videos
            if (item.getChannelId() == 2) {
                fragment = new ShortVideoFragment();
                bundle.putInt("from", 1007);
            } else {
                fragment = new TypeDataListFragment();
            }
            // Every tab receives its nav item and the topic id, which ties each list to this
            // topic.
            bundle.putParcelable("navItem", item);
            bundle.putInt("subjectId", topicItem.getId());
            fragment.setArguments(bundle);
            tabFragments.add(fragment);
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        vpContainer.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Selected tabs get a custom view and unselected ones have it removed, so only the current
        // tab shows the inflated layout.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setCustomView(createTabView(tab));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Called after the listener is added; setupWithViewPager creates the tabs from the
        // adapter's titles.
        tabLayout.setupWithViewPager(vpContainer);
    }

    private View createTabView(TabLayout.Tab tab) {
        // Inflated without a parent; the label copies the tab's text and the TabLayout's text
        // color list.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_layout_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_item);
        textView.setText(tab.getText());
        textView.setTextColor(tabLayout.getTabTextColors());
        return view;
    }
}
