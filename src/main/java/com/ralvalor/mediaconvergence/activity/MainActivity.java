/*
 * Hosts four tab fragments in fl_container under a bottom bar and starts on the home tab. A tab
 * click reports a track event for that tab and calls switchTab. switchTab adds a fragment the
 * first time and shows it afterwards, hides the previous one, and moves the user-visible hint and
 * the selected tab view along. currentFragment and selectedTabView hold the state switchTab reads
 * on each call; the four fragment fields are made once in onCreate and reused after that.
 */
package com.ralvalor.mediaconvergence.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.TrackEvent;
import com.ralvalor.mediaconvergence.fragment.HomePageFragment;
import com.ralvalor.mediaconvergence.fragment.MineFragment;
import com.ralvalor.mediaconvergence.fragment.NewsFragment;
import com.ralvalor.mediaconvergence.fragment.ShortVideoFragment;
import com.ralvalor.mediaconvergence.report.EventReporter;

public class MainActivity extends BaseActivity {
    private View selectedTabView;
    private Fragment currentFragment;
    private Fragment homePageFragment;
    private Fragment shortVideoFragment;

    private Fragment newsFragment;

    private Fragment mineFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Fragments brought back with a restored activity are dropped, so only the tabs made below
        // fill the container.
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            restored.remove(fragment);
        }
        // commitNow carries out the removals before the new fragments are added, so the old ones
        // cannot appear alongside them.
        restored.commitNow();
        mineFragment = new MineFragment();
        homePageFragment = new HomePageFragment();
        shortVideoFragment = new ShortVideoFragment();
        newsFragment = new NewsFragment();

        // The first switch runs while currentFragment and selectedTabView are null, so it only
        // records them.
        View view = findViewById(R.id.tv_home_page);
        switchTab(homePageFragment, "HomePage", view);
    }

    @OnClick({R.id.tv_home_page, R.id.tv_short_video, R.id.tv_news, R.id.tv_personal_profile})
    void onBottomItemClick(View view) {
        TrackEvent trackEvent = new TrackEvent();
        trackEvent.setOpPlace(300);
        // Local time is sent in whole seconds, so 12999 ms becomes 12.
        trackEvent.setLocalTime(System.currentTimeMillis() / 1000L);
        // Every click is reported, including one on the tab already shown.
        switch (view.getId()) {
            case R.id.tv_home_page:
                trackEvent.setOpType(20001);
                switchTab(homePageFragment, "HomePage", view);
                break;
            case R.id.tv_short_video:
                trackEvent.setOpType(20002);
                switchTab(shortVideoFragment, "ShortVideo", view);
                break;
            case R.id.tv_news:
                trackEvent.setOpType(20003);
                switchTab(newsFragment, "News", view);
                break;
            case R.id.tv_personal_profile:
                trackEvent.setOpType(20004);
                switchTab(mineFragment, "mine", view);
                break;
        }

        EventReporter.report(trackEvent);
    }

    private void switchTab(Fragment desFragment, String desTag, View tabView) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment is given its tag only the first time, while isAdded() is false. Later
        // switches pass it to show(desFragment) instead.
        if (!desFragment.isAdded()) {
            transaction.add(R.id.fl_container, desFragment, desTag);
        } else {
            transaction.show(desFragment);
        }

        // Selecting the current tab again hides nothing; the fragment is shown again and keeps the
        // visible hint.
        if (currentFragment == null) {
            currentFragment = desFragment;
        } else if (currentFragment != desFragment) {
            transaction.hide(currentFragment);
            currentFragment.setUserVisibleHint(false);
            currentFragment = desFragment;
        }
        // commitAllowingStateLoss does not throw when the activity state is already saved, but the
        // change may then be lost when that state is restored.
        transaction.commitAllowingStateLoss();
        // Set after the transaction is queued, so the chosen tab is marked visible on every call,
        // repeats included.
        currentFragment.setUserVisibleHint(true);


        //重置tab状态
        tabView.setSelected(true);
        // The tab highlight follows the same rule as the fragment: the old view is cleared only
        // when a different one is picked.
        if (selectedTabView == null) {
            selectedTabView = tabView;
        } else if (selectedTabView != tabView) {
            selectedTabView.setSelected(false);
            selectedTabView = tabView;
        }
    }
}
