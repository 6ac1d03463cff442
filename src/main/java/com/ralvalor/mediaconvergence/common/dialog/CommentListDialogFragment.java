/*
 * Shows the comments on one piece of content in a fixed-height dialog, or, when replyComment is
 * set, opens straight into a ReplyDetailsFragment for that comment. The caller fills contentType,
 * contentId, commentCount and, if needed, replyComment before showing it. In list mode one page of
 * comments is fetched and parsed on an io thread, then bound on the main thread. Tapping a row
 * pushes a ReplyDetailsFragment into fl_container on the child back stack, while the like button
 * and the write bar call the API and update the shared comments list.
 */
package com.ralvalor.mediaconvergence.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.CommentViewBinder;
import com.ralvalor.mediaconvergence.bean.CommentBean;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;
import com.ralvalor.mediaconvergence.common.widget.StatusLayout;
import com.ralvalor.mediaconvergence.fragment.ReplyDetailsFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class CommentListDialogFragment extends DialogFragment {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.tv_write_comment)
    TextView tvWriteComment;
    @BindView(R.id.tv_align_right)
    TextView tvAlignRight;
    @BindView(R.id.bottom_tool_bar)
    ConstraintLayout bottomToolBar;
    @BindView(R.id.top_title_bar)
    ConstraintLayout topTitleBar;
    @BindView(R.id.rv_comments)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.status_layout)
    StatusLayout statusLayout;
    /**
     * Backs the adapter. Item clicks and likes index into it by adapter position, so it must stay
     * in step with the adapter's items.
     */
    List<CommentBean> comments = new ArrayList<>();
    MultiTypeAdapter adapter;

    /**
     * When set before showing, the dialog skips the list and opens that comment's replies; the
     * adapter and the fetch are then never set up.
     */
    public CommentBean replyComment;

    public int contentType = 1;
    public int contentId = 0;
    public int commentCount = 0;
    /**
     * The fetch in onCreateView asks for page 1 with 10 items per page.
     */
    private int pageSize = 10;
    int page = 1;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // BaseDialog's dialogHeight fixes the dialog at 505dp, converted to pixels for the device.
        BaseDialog dialog = new BaseDialog(requireContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.dialogHeight = DisplayUtils.dpToPx(505.0F);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_comment_layout, container, false);
        ButterKnife.bind(this, contentView);
        if (replyComment != null) {
            // Passes the comment as a Parcelable along with the content id and type. It is added
            // over fl_container with a back-stack entry, so back returns to the dialog's own view.
            ReplyDetailsFragment replyDetailsFragment = new ReplyDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("comment", replyComment);
            bundle.putInt("contentId", contentId);
            bundle.putInt("contentType", contentType);
            replyDetailsFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().addToBackStack("ReplyDetailsFragment").add(R.id.fl_container, replyDetailsFragment).commit();
        } else {
            // In list mode the back arrow is hidden, and the title uses the count passed in rather
            // than the size of the loaded page; e.g. a commentCount of 12 gives "12条评论".
            ivTopBack.setVisibility(View.GONE);
            tvPageTitle.setText(String.format(Locale.getDefault(), "%d条评论", commentCount));
            adapter = new MultiTypeAdapter();
            LinearLayoutManager lm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mRecyclerView.setLayoutManager(lm);
            adapter.register(CommentBean.class, new CommentViewBinder(new CommentViewBinder.OnCommentActionListener() {
                @Override
                public void onItemClick(int position) {
                    // The position comes from the adapter, so it indexes comments as last set by
                    // the fetch or extended by sendComment.
                    CommentBean comment = comments.get(position);
                    ReplyDetailsFragment replyDetailsFragment = new ReplyDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("comment", comment);
                    bundle.putInt("contentId", contentId);
                    bundle.putInt("contentType", contentType);
                    replyDetailsFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction().addToBackStack("ReplyDetailsFragment").add(R.id.fl_container, replyDetailsFragment).commit();
                }

                @Override
                public void onLikeClick(int position, int isLiked) {
                    // Sends 1 to like and 2 to unlike; the row changes once the server accepts.
                    ApiClient.getInstance()
                            .commentLike(comments.get(position).getId(), isLiked == 0 ? 1 : 2)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonObserver<JSONObject>() {
                                @Override
                                public void a_(JSONObject response) {
                                    // Flips the local flag only after the server succeeds, 0
                                    // becomes 1 and any other value becomes 0, then redraws just
                                    // that row.
                                    comments.get(position).setIsLiked(isLiked == 0 ? 1 : 0);
                                    adapter.notifyItemChanged(position);
                                }
                            });
                }
            }));
            // The third argument is passed as 0. parseComments runs in map, above observeOn, so
            // JSON parsing stays off the main thread.
            ApiClient.getInstance()
                    .fetchCommentList(contentType, contentId, 0, pageSize, page)
                    .map(CommentListDialogFragment::parseComments)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<CommentBean>>() {
                        @Override
                        public void accept(List<CommentBean> comments) {
                            // Replaces the field with the parsed list, so later clicks, likes and
                            // inserts act on the items the adapter shows.
                            CommentListDialogFragment.this.comments = comments;
                            adapter.setItems(comments);
                            adapter.notifyDataSetChanged();
                            statusLayout.showContent();
                        }
                    }, e -> statusLayout.showMessage(e.getMessage()));
            // Setting the adapter after subscribing still works, because results arrive later on
            // the main thread.
            mRecyclerView.setAdapter(adapter);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        }
        return contentView;
    }

    @OnClick(R.id.bottom_tool_bar)
    public void onWriteComment(View v) {
        // The send dialog hands back the text and an anonymous flag through editListener, which
        // calls sendComment.
        SendCommentDialogFragment fragment = new SendCommentDialogFragment();
        fragment.editListener = this::sendComment;
        fragment.show(getChildFragmentManager(), "");
    }

    private static List<CommentBean> parseComments(@NonNull JSONObject jsonObject) throws Exception {
        // Reads the "list" array from the response and maps each element to a CommentBean.
        return JsonParser.parseList(jsonObject.optJSONArray("list"), CommentBean.class);
    }


    private void sendComment(String comment, int anonymous) {
        // Posts the text for the same contentId and contentType as the list; a failure is shown as
        // a short toast.
        ApiClient.getInstance()
                .submitComment(contentId, contentType, comment, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentBean>() {
                    @Override
                    public void accept(CommentBean success) {
                        // On success the stored comment goes first in comments and the list is
                        // redrawn.
                        // A dialog opened on a reply thread has no list to redraw.
                        if (success != null && adapter != null) {
                            comments.add(0, success);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, e -> Toast.makeText(tvPageTitle.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show());
    }
}
