/*
 * Shows a popup menu next to an anchor view, with an expandable report section, while dimming the
 * host window. showAtAnchor chooses above or below from the anchor's position in the window,
 * remembering that choice and the anchor location. The report item then toggles the section and,
 * only when the popup is above, moves it so its bottom stays near the anchor. Dismissal, through
 * the dismiss listener, always restores the window to full opacity.
 */
package com.ralvalor.mediaconvergence.common.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;

public class ReportPopupWindow extends PopupWindow {
    @BindView(R.id.ll_report_content)
    LinearLayout llReportContent;
    @BindView(R.id.ll_dialog)
    LinearLayout llDialog;

    private Window window;

    /**
     * Set by showAtAnchor; when true, toggling the report section has to shift the popup
     * vertically.
     */
    private boolean showingAbove = false;
    private int[] anchorLocation = new int[2];

    public OnReportClickListener listener;
    private View contentView;
    /**
     * Height of the collapsed layout, measured once in the constructor before the popup is ever
     * shown.
     */
    private int contentHeight;

    public ReportPopupWindow(Context context, Window window) {
        super();
        this.window = window;

        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_report, null);
        ButterKnife.bind(this, contentView);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            llDialog.setClipToOutline(true);
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);

        // Measuring with zero specs gives an unspecified size, so the popup's natural height is
        // known before showing and can place it above the anchor.
        contentView.measure(0, 0);
        contentHeight = contentView.getMeasuredHeight();
        llReportContent.measure(0, 0);

        setOnDismissListener(this::restoreWindowAlpha);
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1, window);
    }

    @OnClick(R.id.tv_report)
    void onReportItemClick(View view) {
        if (llReportContent.getVisibility() == View.VISIBLE) {
            llReportContent.setVisibility(View.GONE);
            if (showingAbove) {
                // Collapsed: the top goes back to the measured height above the anchor. With -1
                // for width and height, update keeps the current size.
                update(0, anchorLocation[1] - contentHeight, -1, -1);
            }
        } else {
            llReportContent.setVisibility(View.VISIBLE);
            if (showingAbove) {
                // Expanded: the top moves a fixed 280 dp above the anchor, the same threshold
                // showAtAnchor uses to decide there is room above.
                update(0, anchorLocation[1] - DisplayUtils.dpToPx(280.0f), -1, -1);
            }
        }
    }

    @OnClick(R.id.tv_no_interested)
    void onNoInterested(View view) {
        // The listener is called for the not-interested item and only after the popup is
        // dismissed; a null listener is allowed.
        dismiss();
        if (listener != null) {
            listener.onReportClick();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * 在 view 上方或下方显示，并调暗窗口
     */
    public final void showAtAnchor(View view) {
        view.getLocationInWindow(anchorLocation);
        // Anchors lower than 280 dp from the window top are shown above: an anchor at y = 1000 px
        // with contentHeight 200 px puts the popup at y = 800 px.
        if (anchorLocation[1] > DisplayUtils.dpToPx(280.0f)) {
            showingAbove = true;
            showAtLocation(view, Gravity.NO_GRAVITY, 0, anchorLocation[1] - contentHeight);
        } else {
            showingAbove = false;
            showAsDropDown(view);
        }
        setWindowAlpha(0.3f, window);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        // Every anchored drop-down, not only the one chosen by showAtAnchor, dims the host window.
        setWindowAlpha(0.3f, window);
    }

    private static void setWindowAlpha(float alpha, Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        // Setting alpha on the host window together with FLAG_DIM_BEHIND produces the dimming;
        // restoreWindowAlpha later calls this with alpha 1, and the flag stays set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    public interface OnReportClickListener {
        void onReportClick();
    }
}
