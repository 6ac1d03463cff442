/*
 * A focusable popup that closes on an outside touch, has two items, and dims the host window while
 * shown. showAsDropDown lowers the window alpha to 0.6, and the dismiss listener sets it back to
 * 1.0. A tap on either item closes the popup first and then calls the matching listener method.
 */
package com.ralvalor.mediaconvergence.common.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ralvalor.mediaconvergence.R;

/**
 * The publish menu: post a dynamic or record a video. While it shows, the screen behind is dimmed.
 */
public class PublishPopupWindow extends PopupWindow {

    /**
     * May stay null, in which case item taps only close the popup.
     */
    public OnPublishItemClickListener listener;
    private final Window window;

    public PublishPopupWindow(Activity activity, Window window) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_publish, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.window = window;
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_publish_dynamic).setOnClickListener(this::onItemClick);
        getContentView().findViewById(R.id.tv_record_video).setOnClickListener(this::onItemClick);
        setOnDismissListener(() -> setDim(1.0F));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setDim(0.6F);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    private void onItemClick(View view) {
        // Dismissing first restores full alpha before the listener runs.
        dismiss();
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.tv_publish_dynamic) {
            listener.onPublishDynamic();
        } else {
            listener.onRecordVideo();
        }
    }

    private void setDim(float alpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public interface OnPublishItemClickListener {
        void onPublishDynamic();

        void onRecordVideo();
    }
}
