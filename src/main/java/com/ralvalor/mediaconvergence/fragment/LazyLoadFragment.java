/*
 * Runs a subclass's lazyLoad at most once. It waits until the fragment has been resumed and marked
 * visible to the user, and until its parent fragment, if there is one, is a LazyLoadFragment that
 * is also marked visible. Once it has loaded, it lets its visible child LazyLoadFragments try to
 * load as well.
 */
package com.ralvalor.mediaconvergence.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 懒加载Fragment(当{@link #setUserVisibleHint}方法的参数为true时执行{@link #lazyLoad()}
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private boolean visibleHint;

    private boolean resumed;

    /**
     * Once set it is never cleared, so later resumes or visibility changes do not reload.
     */
    private boolean loaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleHint = isVisibleToUser;
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // Both flags are needed because setUserVisibleHint can arrive before or after onResume;
        // whichever of the two comes last triggers the load.
        if (!resumed || !visibleHint) {
            return;
        }
        //判断父Fragment是否可见
        if (!isParentVisible()) {
            return;
        }
        //加载
        if (!loaded) {
            lazyLoad();
            loaded = true;
            // A child that was already resumed and visible was turned away earlier by
            // isParentVisible while this parent was hidden; this call retries it now that the
            // parent has loaded.
            lazyLoadChildren();
        }
    }

    /**
     * 没有父Fragment或父Fragment可见才返回true,否则返回false
     */
    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        // A parent that is not a LazyLoadFragment counts as not visible, so children of such a
        // parent never reach lazyLoad.
        return parent == null
                || parent instanceof LazyLoadFragment && ((LazyLoadFragment) parent).visibleHint;
    }

    /**
     * 懒加载方法
     */
    public abstract void lazyLoad();


    /**
     * 让可见的子Fragment尝试懒加载
     */
    private void lazyLoadChildren() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.isEmpty()) {
            return;
        }

        //让子级也进行懒加载
        for (Fragment childFragment : fragments) {
            if (childFragment instanceof LazyLoadFragment) {
                LazyLoadFragment childLazy = (LazyLoadFragment) childFragment;
                if (childLazy.visibleHint) {
                    childLazy.tryLazyLoad();
                }
            }
        }
    }
}
