/*
 * Handles the two taps on a fans/follow row. A follow tap sends a follow request for that user on
 * an IO thread and hands the reply, on the main thread, to FollowUserObserver with the item and
 * its position. An avatar tap opens that user's PersonalHomepageActivity. Both look the row up by
 * position in the activity's fansFollowList, the same list the adapter shows.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;

import com.ralvalor.mediaconvergence.adapter.ViewBinder.FollowViewBinder;
import com.ralvalor.mediaconvergence.bean.FansFollowInfo;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

final class FansFollowActionListener implements FollowViewBinder.FollowActionListener {
    final FansFollowActivity activity;

    FansFollowActionListener(FansFollowActivity activity) {
        this.activity = activity;
    }

    /**
     * The position must index fansFollowList. The request's second argument is 2 when
     * getIsFollow() is 1 and 1 otherwise, so a flag of 1 sends 2 and a flag of 0 sends 1.
     */
    @Override public void onFollowClick(int position) {
        FansFollowInfo info = activity.fansFollowList.get(position);
        ApiClient.getInstance().followUser(info.getUserId(), info.getIsFollow() == 1 ? 2 : 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindActivity(activity.lifecycleSubject)).subscribe(new FollowUserObserver(activity, info, position));
    }

    @Override public void onAvatarClick(int position) {
        Intent intent = new Intent();
        intent.setClass(activity, PersonalHomepageActivity.class);
        intent.putExtra("userId", activity.fansFollowList.get(position).getUserId());
        activity.startActivity(intent);
    }
}
