package com.ralvalor.mediaconvergence.fragment;

import com.ralvalor.mediaconvergence.activity.BaseActivity;

/**
 * Base of the fragments shown over a content detail screen: besides the login check of
 * BaseFragment, the host screen's check that the user may comment.
 */
public abstract class BaseDetailFragment extends BaseFragment {

    /**
     * True when the user may comment; otherwise the host screen leads to what is missing.
     */
    public boolean checkCanComment() {
        return ((BaseActivity) requireActivity()).isUserVerified();
    }
}
