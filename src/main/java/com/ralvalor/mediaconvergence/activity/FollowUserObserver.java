package com.ralvalor.mediaconvergence.activity;

import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.mediaconvergence.bean.FansFollowInfo;

import org.json.JSONObject;

/**
 * Answer to a follow/unfollow tap in FansFollowActivity: flips the entry's state and redraws its row;
 * a failure shows its message.
 */
final class FollowUserObserver extends JsonObserver<JSONObject> {
    private final FansFollowActivity activity;
    private final FansFollowInfo info;
    private final int position;

    FollowUserObserver(FansFollowActivity activity, FansFollowInfo info, int position) {
        this.activity = activity;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject data) {
        info.setIsFollow(info.getIsFollow() == 1 ? 0 : 1);
        activity.multiTypeAdapter.notifyItemChanged(position);
    }

    @Override
    public void a(Throwable e) {
        super.a(e);
        activity.showToast(e.getMessage());
    }
}
