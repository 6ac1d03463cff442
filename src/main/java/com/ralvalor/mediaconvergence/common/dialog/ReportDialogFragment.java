/*
 * Shows a cancelable bottom sheet that lists four fixed report reasons as text rows.
 * onCreateDialog inflates and binds the layout, puts it in the sheet and fills a vertical
 * RecyclerView. onStart then expands the sheet fully, using the behavior captured during creation.
 * Row taps go to whatever the caller put in listener before the dialog was created, and the cancel
 * view dismisses the sheet.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.AdapterViewHolder;
import com.ralvalor.mediaconvergence.adapter.BaseImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportDialogFragment extends BottomSheetDialogFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private BottomSheetBehavior behavior;
    public BaseImageAdapter.OnItemClickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View navigationView = View.inflate(getContext(), R.layout.dialog_report_layout, null);
        // Binding runs on the inflated view because the content is built here, not in
        // onCreateView; the same call wires the @OnClick cancel handler.
        ButterKnife.bind(this, navigationView);

        bottomSheetDialog.setContentView(navigationView);

        // The behavior sits on the container that setContentView wrapped around the view, so this
        // has to follow setContentView; before that call the view has no parent.
        behavior = BottomSheetBehavior.from((View) navigationView.getParent());

        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setCancelable(true);

        final List<ReportItem> dataList = new ArrayList<>();
        dataList.add(new ReportItem("内容质量差"));
        dataList.add(new ReportItem("标题党"));
        dataList.add(new ReportItem("低俗"));
        dataList.add(new ReportItem("血腥暴力"));

        ReportAdapter shareAdapter = new ReportAdapter(this.getContext());
        shareAdapter.setDataList(dataList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        recyclerView.setAdapter(shareAdapter);
        shareAdapter.notifyDataSetChanged();
        // The listener is copied only here, so it must be set before the dialog is created; a
        // later assignment never reaches this adapter.
        if (listener != null) {
            shareAdapter.onItemClickListener = listener;
        }
        return bottomSheetDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // behavior is non-null here because the fragment runs onCreateDialog before onStart.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @OnClick(R.id.tv_cancel)
    void onCancelClick(View view) {
        this.dismiss();
    }

    final class ReportAdapter extends BaseImageAdapter {

        ReportAdapter(Context context) {
            super(context);
        }

        @Override
        public final AdapterViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

            return new ShareViewHolder(inflateView(R.layout.list_item_report, parent));
        }

        @Override
        public final void onBindItem(AdapterViewHolder holder, int position, Object bean) {

            // Both casts hold because this adapter creates only ShareViewHolder and its data list
            // holds only ReportItem.
            ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
            ReportItem item = (ReportItem) bean;
            shareViewHolder.tvText.setText(item.text);
        }

        class ShareViewHolder extends AdapterViewHolder {

            @BindView(R.id.tv_text)
            TextView tvText;

            ShareViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    final class ReportItem {

        String text;
        private int count = 0;

        ReportItem(String text) {
            this.text = text;
        }
    }
}
