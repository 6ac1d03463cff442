package com.ralvalor.mediaconvergence.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvalor.mediaconvergence.R;

/**
 * Covers a list with a message when it has nothing to show: empty, a network error, or any text.
 */
public class StatusLayout extends TextView {

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void showEmpty(String message) {
        showMessage(message);
    }

    public void showError() {
        showMessage(getContext().getString(R.string.network_error));
    }

    public void showMessage(String message) {
        setText(message);
        setVisibility(VISIBLE);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public StatusLayout(Context context) {
        this(context, null);
    }
}
