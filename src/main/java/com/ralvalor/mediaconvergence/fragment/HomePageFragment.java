/*
 * Builds a tabbed home screen. The first tab is fixed, and the remaining tabs are added once a
 * channel list arrives from the server. initView creates a one-page pager and the tab listener.
 * lazyLoad then appends one title and one page per channel to the lists that were passed to the
 * adapter, and calls notifyDataSetChanged. The titles, fragments and channels lists share order
 * with an offset of one: tab n maps to channels entry n-1.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.activity.SearchActivity;
import com.ralvalor.mediaconvergence.bean.NavItem;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.common.adapter.TabPagerAdapter;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.report.EventReporter;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomePageFragment extends LazyLoadFragment {
    @BindView(R.id.tl_homepage)
    TabLayout tlHomepage;
    @BindView(R.id.vp_container)
    ViewPager vpContainer;

    /**
     * Starts with the fixed tab's title so that index 0 lines up with the first page added in
     * initView; channel titles are appended after it.
     */
    private List<String> titles = new ArrayList<>(Arrays.asList("推荐"));
    /**
     * Pages in tab order: index 0 is the page created without a channelId, and each later page
     * carries one channel's id.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    /**
     * Replaced wholesale when the channel list arrives; the tab listener reads it at position - 1,
     * so its order must match the tabs appended after the fixed one.
     */
    private List<NavItem> channels = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    public final void initView() {

        // The fixed first page never gets a channelId.
        SubHomePageFragment subHomePageFragment = new SubHomePageFragment();
        fragments.add(subHomePageFragment);

        // Built once over the titles and fragments lists; lazyLoad grows those same lists and
        // notifies this adapter instead of creating a new one.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        pagerAdapter.notifyDataSetChanged();
        vpContainer.setAdapter(pagerAdapter);
        // Tabs take their titles from the pager's adapter, so a tab's position equals its page
        // index.
        tlHomepage.setupWithViewPager(vpContainer);
        tlHomepage.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Every selection reports one event of the same kind; only the target differs. For
                // example, selecting position 2 reports the channelId of channels.get(1).
                TrackEvent event = new TrackEvent().createEvent(102, 40000);
                if (position == 0) {
                    event.setOpTarget("");
                } else {
                    // the first tab is the fixed one, channel tabs follow it
                    event.setOpTarget(String.valueOf(channels.get(position - 1).getChannelId()));
                }
                EventReporter.report(event);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @OnClick(R.id.tv_search)
    void onSearchClick(View view) {
        // When the fragment has no context, the navigation and the event report are both skipped.
        if (getContext() != null) {
            Intent intent1 = new Intent();
            intent1.setClass(getContext(), SearchActivity.class);
            startActivity(intent1);
            TrackEvent event = new TrackEvent().createEvent(101, 30000);
            EventReporter.report(event);
        }
    }

    @Override
    public final void lazyLoad() {

        // Fetches the channel list on an IO thread and handles the reply on the main thread;
        // bindFragment(lifecycleSubject) ties the subscription to the fragment's lifecycle.
        ApiClient.getInstance().obtainChannelList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver<Object>() {
                    @Override
                    public void a_(Object obj) {
                        JSONObject j = (JSONObject) obj;
                        super.a_(j);

                        // Parses the "list" array into NavItem objects and replaces the previous
                        // channel list.
                        channels = JsonParser.parseList(j.optJSONArray("list"), NavItem.class);

                        // Appends a title and a page carrying that channel's id for each channel;
                        // with three channels, both lists grow from one entry to four.
                        for (NavItem channel : channels) {
                            titles.add(channel.getChannelTitle());
                            SubHomePageFragment subHomePageFragment = new SubHomePageFragment();
                            subHomePageFragment.channelId = channel.getChannelId();
                            fragments.add(subHomePageFragment);
                        }
                        vpContainer.setCurrentItem(0);
                        pagerAdapter.notifyDataSetChanged();
                        // The limit equals the tab count, so with four tabs the limit is 4 and no
                        // page is destroyed when swiping.
                        vpContainer.setOffscreenPageLimit(titles.size());
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        // After the parent handler runs, the throwable's message is shown as a
                        // toast.
                        showToast(e.getMessage());

                    }
                });
    }

    /**
     * Forwards visibility to the child pages: hiding this fragment hides every page, while showing
     * it marks only the current page visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            for (Fragment fragment : fragments) {
                fragment.setUserVisibleHint(false);
            }
            return;
        }
        // vpContainer is null until the views are bound, so an early hint updates only this
        // fragment's own state.
        if (vpContainer != null) {
            fragments.get(vpContainer.getCurrentItem()).setUserVisibleHint(true);
        }
    }
}
