/*
 * Base for the app's fragments. It inflates the layout a subclass names once and keeps that view,
 * and it binds ButterKnife views and calls initView each time the view is requested. Every
 * lifecycle callback is pushed into a BehaviorSubject, so subclasses can tie Rx requests to the
 * fragment's lifecycle. It also offers helpers for toasts, starting an activity and checking login
 * before an action.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.ralvalor.mediaconvergence.activity.LoginActivity;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * 基础Fragment
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Cached root view. It survives view recreation, so the layout is inflated at most once per
     * fragment instance.
     */
    private View rootView;
    /**
     * Receives one FragmentEvent per lifecycle callback below. As a BehaviorSubject it hands a new
     * subscriber the latest event first. Subclasses pass it to RxLifecycleAndroid.bindFragment so
     * a request is disposed at the matching teardown event.
     */
    final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * @return fragment的xml布局文件
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 在{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}中执行
     */
    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the cached view. ButterKnife binding and
        // initView still run every time, so initView must cope with being called again on the same
        // views.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Returns silently when the fragment is not attached, because getContext is then null.
     */
    protected final void showToast(String content) {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转到指定Activity
     *
     * @param cls 指定的Activity
     */
    public final void openActivity(Class<?> cls) {
        // Same guard as showToast: with no context there is nothing to start the activity from.
        if (getContext() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getContext(), cls);
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown callbacks emit before calling super, while setup callbacks emit after it. Bound
        // streams therefore see each event while the fragment is still in the state that event
        // names.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * For actions that need an account: true when logged in; otherwise opens LoginActivity and
     * returns false, and the caller skips its action.
     */
    public boolean checkLogin() {
        // Opening the login screen is a side effect. The caller learns the outcome only from the
        // returned boolean.
        if (!UserManager.getInstance().isLoggedIn()) {
            openActivity(LoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * Ends the refresh of the page's list; feeds with a refresh layout override it.
     */
    public void stopRefreshing() {
    }
}
