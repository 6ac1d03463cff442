/*
 * Shows one comment passed in through the fragment arguments, then lists the replies to it and
 * lets the user like them or reply. The replies are fetched as soon as the view is set up.
 * replyList is the adapter's item list, and the like and reply callbacks index it by position.
 * Replies are posted through sendReply, which inserts the returned reply at the top of the list,
 * whether the user starts from the header, a reply row or a comment with no replies yet.
 */
package com.ralvalor.mediaconvergence.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.CommentViewBinder;
import com.ralvalor.mediaconvergence.bean.CommentBean;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.dialog.SendCommentDialogFragment;
import com.ralvalor.mediaconvergence.common.util.TimeFormatter;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class ReplyDetailsFragment extends BaseDetailFragment {

    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.user_avatar)
    MCImageView userAvatar;
    @BindView(R.id.tv_comment_time)
    TextView tvCommentTime;
    @BindView(R.id.dot)
    View dot;
    @BindView(R.id.tv_comment_content)
    TextView tvCommentContent;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_reply_user)
    TextView tvReplyUser;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.tv_all_reply)
    TextView tvAllReply;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;

    MultiTypeAdapter adapter;

    /**
     * Read from the "comment" argument; when it is null, initView sets only the title and stops.
     */
    private CommentBean comment;
    /**
     * Replaced by the fetched list and then extended by new replies; the adapter is pointed at
     * whichever list is current.
     */
    List<CommentBean> replyList = new ArrayList<>();

    /**
     * The default 1 only stands when there are no arguments, because getInt returns 0 for a
     * missing key.
     */
    private int contentType = 1;
    private int contentId;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_reply_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, comment stays null, contentType stays 1 and contentId stays 0.
        if (getArguments() == null) return;
        comment = getArguments().getParcelable("comment");
        contentType = getArguments().getInt("contentType");
        contentId = getArguments().getInt("contentId");
    }

    @Override
    public final void initView() {
        tvPageTitle.setText("回复详情");
        if (comment == null) return;
        // The back button shows only for content types 1 and 2.
        if (contentType != 1 && contentType != 2) {
            ivTopBack.setVisibility(View.GONE);
        }
        dot.setVisibility(View.GONE);

        tvUserName.setText(comment.getUserName());
        userAvatar.setImageURI(comment.getUserAvatar());
        tvCommentTime.setText(TimeFormatter.formatTimestamp(comment.getCreateTimestamp()));
        tvCommentContent.setText(comment.getCommentContent());
        tvReply.setVisibility(View.GONE);
        // A zero like count leaves the view's existing text unchanged.
        if (comment.getLikeCount() > 0) tvLikeCount.setText(String.valueOf(comment.getLikeCount()));
        tvLikeCount.setSelected(comment.getIsLiked() == 1);

        // The request is made before the adapter below exists. Its answer is posted to the main
        // thread, so it runs after initView has created the adapter.
        ApiClient.getInstance()
                .fetchCommentList(contentType, comment.getContentId(), comment.getId(), 10,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void a_(JSONObject o) {
                        super.a_(o);
                        // Replaces replyList with a new list, so the adapter is given the new
                        // reference before it is notified.
                        replyList = JsonParser.parseList(o.optJSONArray("list"), CommentBean.class);
                        adapter.setItems(replyList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                    }
                });

        adapter = new MultiTypeAdapter();
        adapter.register(CommentBean.class, new CommentViewBinder(new CommentViewBinder.OnCommentActionListener() {
            @Override
            public void onLikeClick(int position, int isLike) {
                // Sends 1 to like and 2 to unlike, based on the row's current isLike; on success
                // the flag flips and only that row is rebound.
                ApiClient.getInstance().commentLike(replyList.get(position).getId(), isLike == 0 ? 1 : 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                        .subscribe(new JsonObserver<JSONObject>() {
                            @Override
                            public void a_(JSONObject o) {
                                super.a_(o);
                                replyList.get(position).setIsLiked(isLike == 0 ? 1 : 0);
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void a(Throwable e) {
                                super.a(e);
                                showToast(e.getMessage());
                            }
                        });
            }

            @Override
            public void onItemClick(int position) {
                SendCommentDialogFragment fragment = new SendCommentDialogFragment();
                fragment.comment = replyList.get(position);
                // Within the listener, this is the listener itself, so this::submitReply binds its
                // own method, which forwards to the fragment's sendReply.
                fragment.editListener = this::submitReply;
                fragment.show(getChildFragmentManager(), "");
            }

            private void submitReply(String content, int commentId) {
                sendReply(content, commentId);
            }
        }));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setItems(replyList);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        String replyTxt = String.format(Locale.getDefault(), "回复%s", comment.getUserName());
        tvReplyUser.setText(replyTxt);

        // A comment with no replies opens the reply dialog straight away.
        if (comment.getCommentCount() == 0) {
            SendCommentDialogFragment fragment = new SendCommentDialogFragment();
            fragment.comment = comment;
            fragment.editListener = this::sendReply;
            fragment.show(getChildFragmentManager(), "");
        }
    }

    @OnClick(R.id.iv_top_back)
    void onBack(View view) {
        if (getActivity() == null) return;
        // Removes only this fragment from the parent's manager; nothing is added to the back
        // stack.
        getParentFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
    }

    @OnClick(R.id.tv_reply_user)
    void onReplyClick(View view) {
        SendCommentDialogFragment fragment = new SendCommentDialogFragment();
        fragment.comment = comment;
        fragment.editListener = this::sendReply;
        fragment.show(getChildFragmentManager(), "");
    }

    private void sendReply(String content, int commentId) {
        // Sends nothing unless both checkLogin and checkCanComment pass.
        if (!checkLogin() || !checkCanComment()) return;
        // Uses contentId and contentType from the arguments, with the comment id supplied by the
        // dialog as the reply target.
        ApiClient.getInstance()
                .submitComment(contentId, contentType, content, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver<CommentBean>() {
                    @Override
                    public void a_(CommentBean bean) {
                        super.a_(bean);
                        // The new reply goes to the top of the list rather than being placed by
                        // time.
                        replyList.add(0, bean);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                    }
                });
    }

    @OnClick(R.id.tv_like_count)
    void likeComment(View view) {
        // Likes or unlikes the header comment; only its flag and selected state change, and the
        // shown count is not updated.
        ApiClient.getInstance().commentLike(comment.getId(), comment.getIsLiked() == 0 ? 1 : 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleAndroid.bindFragment(lifecycleSubject))
                .subscribe(new JsonObserver<JSONObject>() {
                    @Override
                    public void a_(JSONObject o) {
                        super.a_(o);
                        comment.setIsLiked(comment.getIsLiked() == 0 ? 1 : 0);
                        tvLikeCount.setSelected(comment.getIsLiked() == 1);
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        showToast(e.getMessage());
                    }
                });
    }

}
