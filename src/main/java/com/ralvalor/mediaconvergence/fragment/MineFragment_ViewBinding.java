/*
 * Looks up the profile page's views in a source view, assigns the three views MineFragment keeps
 * as fields, and attaches click listeners to seven views, each calling the matching handler.
 * unbind clears those fields, removes every listener and drops the stored view references; calling
 * it a second time throws.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvalor.mediaconvergence.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    /**
     * One reference per clickable view, so that unbind can remove exactly the listeners set in the
     * constructor.
     */
    private View viewIvEditProfile;
    private View viewSdvUserAvatar;
    private View viewTvNickName;
    private View viewItemAccountSettings;
    private View viewItemMyLikes;
    private View viewItemFeedback;
    private View viewItemAboutUs;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // A single local is reused for each lookup; each block assigns it before using it, so the
        // blocks do not depend on one another.
        View view;
        // findRequiredView fails with the quoted description if the id is missing from source;
        // castView then checks that the view has the field's type.
        view = Utils.findRequiredView(source, R.id.iv_edit_profile, "field 'ivEditProfile' and method 'onEditProfileClick'");
        target.ivEditProfile = Utils.castView(view, R.id.iv_edit_profile, "field 'ivEditProfile'", ImageView.class);
        viewIvEditProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each doClick passes the clicked view to the fragment method named in that
                // block's description string.
                target.onEditProfileClick(v);
            }
        });
        // The avatar is both a field and a click target.
        view = Utils.findRequiredView(source, R.id.sdv_user_avatar, "field 'sdvUserAvatar' and method 'onAvatarClick'");
        target.sdvUserAvatar = Utils.castView(view, R.id.sdv_user_avatar, "field 'sdvUserAvatar'", SimpleDraweeView.class);
        viewSdvUserAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAvatarClick(v);
            }
        });
        // Bound to the same handler as the avatar, so a tap on the nickname behaves exactly like a
        // tap on the avatar.
        view = Utils.findRequiredView(source, R.id.tv_nickName, "field 'tvNickName' and method 'onAvatarClick'");
        target.tvNickName = Utils.castView(view, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
        viewTvNickName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAvatarClick(v);
            }
        });
        // The four menu rows get click handlers only; none of them is assigned to a fragment
        // field.
        view = Utils.findRequiredView(source, R.id.item_account_settings, "method 'onAccountSettingsClick'");
        viewItemAccountSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAccountSettingsClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_my_likes, "method 'onLikesClick'");
        viewItemMyLikes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLikesClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_feedback, "method 'onFeedbackClick'");
        viewItemFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeedbackClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_about_us, "method 'onAboutUsClick'");
        viewItemAboutUs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAboutUsClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears only the three fields the constructor assigned; the row views were never stored
        // on the fragment.
        target.ivEditProfile = null;
        target.sdvUserAvatar = null;
        target.tvNickName = null;

        // Each listener is removed before its reference is cleared, since after that this object
        // has no way to reach the view.
        viewIvEditProfile.setOnClickListener(null);
        viewIvEditProfile = null;
        viewSdvUserAvatar.setOnClickListener(null);
        viewSdvUserAvatar = null;
        viewTvNickName.setOnClickListener(null);
        viewTvNickName = null;
        viewItemAccountSettings.setOnClickListener(null);
        viewItemAccountSettings = null;
        viewItemMyLikes.setOnClickListener(null);
        viewItemMyLikes = null;
        viewItemFeedback.setOnClickListener(null);
        viewItemFeedback = null;
        viewItemAboutUs.setOnClickListener(null);
        viewItemAboutUs = null;
    }
}
