/*
 * Shows text capped at three lines, with a tappable toggle under it that switches between the cap
 * and no limit. The toggle appears only when the text needs more than three lines.
 */
package com.ralvalor.mediaconvergence.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text shown in a few lines with a "展开"/"收起" toggle below it when it runs longer.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private final TextView textView;
    private final TextView toggleView;
    /**
     * The expanded state is kept across setText calls, so new text appears in whatever state the
     * last tap left.
     */
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setMaxLines(COLLAPSED_LINES);
        toggleView = new TextView(context);
        toggleView.setText("展开");
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(v -> {
            expanded = !expanded;
            textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            toggleView.setText(expanded ? "收起" : "展开");
        });
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(toggleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
        // The check is posted so the line count is read after the new text has been laid out. Five
        // lines, for example, shows the toggle, and three lines hides it.
        textView.post(() -> toggleView.setVisibility(textView.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE));
    }

    public TextView getTextView() {
        return textView;
    }
}
