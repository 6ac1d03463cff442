/*
 * Shows a list of Image items as swipeable full-screen pages, starting at a chosen position.
 * newInstance stores the list and the start index in the arguments bundle, and onCreate picks a
 * full-screen theme with no title. onCreateView reads both values back and fills a ViewPager
 * through an inline PagerAdapter, which builds one MCImageView per page from each Image's src and
 * removes it when the pager drops the page. It then moves the pager to the start index.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.bean.information.Image;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over an article's images, opened on the tapped one.
 */
public class ImageViewerFragment extends DialogFragment {

    /**
     * Arguments are used rather than constructor parameters, so the list and index come back with
     * the fragment when the system recreates it.
     */
    public static ImageViewerFragment newInstance(ArrayList<Image> images, int index) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("images", images);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the dialog is created, which happens after onCreate, or the style
        // and theme have no effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_viewer, container, false);
        // The arguments must hold an "images" list; getCount and instantiateItem both index into
        // it.
        List<Image> images = requireArguments().getParcelableArrayList("images");
        ViewPager pager = view.findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View page, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so a page matches a key
                // only when they are the same object.
                return page == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pagerView, int position) {
                MCImageView image = new MCImageView(pagerView.getContext());
                image.loadImage(images.get(position).getSrc());
                pagerView.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pagerView, int position, @NonNull Object object) {
                pagerView.removeView((View) object);
            }
        });
        // This is set after setAdapter because the position is resolved against the adapter's page
        // count.
        pager.setCurrentItem(requireArguments().getInt("index"));
        return view;
    }
}
