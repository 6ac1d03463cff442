/*
 * Shows one news article: it fetches the article by id, builds an HTML page from its content with
 * placeholders swapped for links, images and videos, and renders it in a WebView with a bundled
 * stylesheet and script. Images start as a bundled placeholder and are downloaded separately. Each
 * finished file is pushed into the page through a setImage script, or held in imagePaths until the
 * page finishes loading. When the page finishes, the activity loads related news and the first
 * comment page together and lays them into one list, news first and comments after, with paging
 * for more comments. Like, follow and reward actions call the API and change local state only on
 * success, and a countdown that runs while the screen is resumed reports a task as done when it
 * reaches zero.
 */
package com.ralvalor.mediaconvergence.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.mob.MobSDK;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.ralvalor.framework.network.JsonObserver;
import com.ralvalor.framework.network.JsonParser;
import com.ralvalor.mediaconvergence.R;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.CommentViewBinder;
import com.ralvalor.mediaconvergence.adapter.ViewBinder.SmallCoverViewBinder;
import com.ralvalor.mediaconvergence.bean.CommentBean;
import com.ralvalor.mediaconvergence.bean.NewsBean;
import com.ralvalor.mediaconvergence.bean.TaskConfig;
import com.ralvalor.mediaconvergence.bean.TaskConfig_;
import com.ralvalor.mediaconvergence.bean.information.Image;
import com.ralvalor.mediaconvergence.bean.information.Information;
import com.ralvalor.mediaconvergence.bean.information.Link;
import com.ralvalor.mediaconvergence.bean.information.Video;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.api.ApiClient;
import com.ralvalor.mediaconvergence.common.dialog.CommentListDialogFragment;
import com.ralvalor.mediaconvergence.common.dialog.RewardDialogFragment;
import com.ralvalor.mediaconvergence.common.dialog.SendCommentDialogFragment;
import com.ralvalor.mediaconvergence.common.dialog.ShareDialog;
import com.ralvalor.mediaconvergence.common.util.BoxStoreHolder;
import com.ralvalor.mediaconvergence.common.util.DisplayUtils;
import com.ralvalor.mediaconvergence.common.util.ImageDownloader;
import com.ralvalor.mediaconvergence.common.widget.MCImageView;
import com.ralvalor.mediaconvergence.common.widget.ObservableScrollView;
import com.ralvalor.mediaconvergence.fragment.ImageViewerFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the news passed in the Intent under "news" and replaces it with the server copy once the
 * detail request answers; the click handlers read whichever copy is current at the time.
 */
public class NewsDetailActivity extends BaseActivity {

    @BindView(R.id.status_layout) TextView statusLayout;
    @BindView(R.id.ctl_up_info) ConstraintLayout ctlUpInfo;
    @BindView(R.id.top_up_avatar) MCImageView topUpAvatar;
    @BindView(R.id.tv_top_up_name) TextView tvTopUpName;
    @BindView(R.id.tv_top_follow_status) ImageView tvTopFollowStatus;
    @BindView(R.id.ctl_top_up_info) ConstraintLayout ctlTopUpInfo;
    @BindView(R.id.scroll_view) ObservableScrollView scrollView;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.up_avatar) MCImageView upAvatar;
    @BindView(R.id.tv_up_name) TextView tvUpName;
    @BindView(R.id.tv_follow_status) ImageView tvFollowStatus;
    @BindView(R.id.tv_create_time) TextView tvCreateTime;
    @BindView(R.id.wv_content) WebView wv_content;
    @BindView(R.id.iv_like) ImageView ivLike;
    @BindView(R.id.tv_comment_count) TextView tvCommentCount;
    @BindView(R.id.video_full_video) FrameLayout videoFullVideo;    // 视频全屏参数
    /**
     * Current article: first the Intent copy, then the server copy from the detail request, and
     * openNews overwrites it just before finishing.
     */
    NewsBean news;
    /**
     * Parsed content of the detail response; stays null until that request answers, and the image
     * viewer reads its image list.
     */
    Information information;

    /**
     * Set once the WebView reports the page finished; decides whether a downloaded image is
     * injected at once or queued in imagePaths.
     */
    boolean pageLoaded;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    /**
     * Stays null until onPageFinished creates it; the load-more listener is attached only after
     * that.
     */
    MultiTypeAdapter adapter;
    @BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;

    /**
     * With 8 related items from the server, mergeNewsAndComments keeps the first 5.
     */
    private int newsLimit = 5;    //相关新闻列表限制数
    /**
     * Single list behind the adapter: related news fill the first positions and comments follow,
     * so the click handlers cast the item at a position to the type its binder shows.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Related news after trimming; its size marks where comments start in items and is used by the
     * empty-state check.
     */
    List<NewsBean> newsList;  //相关新闻列表
    /**
     * Reset to 1 with the first comment request; loadMoreComments raises it before each request
     * and lowers it again on error.
     */
    int page = 1;    //默认请求的页码
    private final int pageSize = 10;    //默认每次请求的数据量

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once when the Intent has no "news" parcelable, so every later step can read
        // news without a null check.
        if (getIntent().getParcelableExtra("news") == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);
        news = getIntent().getParcelableExtra("news");

        // Zoom gestures are on while the on-screen zoom buttons stay hidden; JavaScript has to be
        // enabled because image injection calls the page's setImage function.
        wv_content.getSettings().setSupportZoom(true);
        wv_content.getSettings().setBuiltInZoomControls(true);
        wv_content.getSettings().setDisplayZoomControls(false);
        wv_content.getSettings().setAllowFileAccess(true);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.getSettings().setDatabaseEnabled(true);
        wv_content.getSettings().setUserAgentString(wv_content.getSettings().getUserAgentString() + "ZQAndroid");
        // Full-screen video from an HTML video element is hosted in videoFullVideo, and it is
        // removed again when the page leaves full screen.
        wv_content.setWebChromeClient(new WebChromeClient() {

            @Override public void onShowCustomView(View view, CustomViewCallback callback) {
                videoFullVideo.setVisibility(View.VISIBLE);
                videoFullVideo.addView(view);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }


            @Override public void onHideCustomView() {
                videoFullVideo.setVisibility(View.GONE);
                videoFullVideo.removeAllViews();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });
        wv_content.setWebViewClient(new WebViewClient() {

            @Override public void onPageFinished(WebView view, String url) {
                // Marked loaded before the queued images are replayed, so downloads that finish
                // after this point inject directly instead of being queued.
                pageLoaded = true;
                // Replays each image that finished downloading before the page was ready; the key
                // is the image index in the page and the value a file path.
                for (int i = 0; i < imagePaths.size(); i++) {
                    String script = "javascript:setImage(" + imagePaths.keyAt(i) + ",'" + imagePaths.valueAt(i) + "');";
                    // On API 19 and later the script runs through evaluateJavascript and continue
                    // skips the fallback; if that throws, or on older versions, the same
                    // javascript: URL is loaded instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        try {
                            wv_content.evaluateJavascript(script, null);
                            continue;
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    wv_content.loadUrl(script);
                }
                // Related news and the first comment page are requested only after the article
                // page has rendered.
                Observable<JSONObject> newsObservable = ApiClient.getInstance().fetchRelationVideo(3, news.getId());
                // Resetting page keeps loadMoreComments in step with this first request, which
                // asks for page 1.
                page = 1;
                Observable<JSONObject> commentObservable = ApiClient.getInstance()
                        .fetchCommentList(3, news.getId(), 0, pageSize, page);
                adapter = new MultiTypeAdapter();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewsDetailActivity.this, LinearLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                adapter.register(NewsBean.class, new SmallCoverViewBinder(NewsDetailActivity.this::openNews));
                adapter.register(CommentBean.class, new CommentViewBinder(new CommentViewBinder.OnCommentActionListener() {

                    @Override
                    public void onItemClick(int adapterPosition) {
                        // A tap opens the comment dialog with this comment set as the one being
                        // replied to.
                        CommentBean comment = (CommentBean) items.get(adapterPosition);
                        CommentListDialogFragment commentDialog = new CommentListDialogFragment();
                        commentDialog.contentType = 3;
                        commentDialog.contentId = news.getId();
                        commentDialog.replyComment = comment;
                        commentDialog.show(getSupportFragmentManager(), "CommentListDialogFragment");
                    }


                    @Override public void onLikeClick(int position, int likeStatus) {
                        if (!checkLogin()) return;
                        // likeStatus 0 means not yet liked: it sends 1 and, on success, marks the
                        // comment liked; any other value sends 2 and marks it not liked.
                        ApiClient.getInstance().commentLike(((CommentBean) items.get(position)).getId(), likeStatus == 0 ? 1 : 2)
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                                 .subscribe(new JsonObserver<JSONObject>() {

                                     @Override public void onNext(JSONObject response) {
                                         super.onNext(response);
                                         ((CommentBean) items.get(position)).setIsLiked(likeStatus == 0 ? 1 : 0);
                                         // Only the changed row is rebound.
                                         adapter.notifyItemChanged(position);
                                     }


                                     @Override public void onError(Throwable e) {
                                         super.onError(e);
                                         NewsDetailActivity.this.showToast(e.getMessage());
                                     }
                                 });
                    }
                }));
                // zipWith waits for both responses and merges them once; if either request fails,
                // onError shows the message and no items are set.
                newsObservable.zipWith(commentObservable, (BiFunction<JSONObject, JSONObject, List>) (newsJson, commentJson) -> mergeNewsAndComments(newsJson,
                                                                                                          commentJson))
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                   .subscribe(new JsonObserver<List>() {

                       @Override public void onNext(List response) {
                           super.onNext(response);
                           // The empty-state view shows when there are no items or the items are
                           // only related news; for example 5 news and 0 comments gives 5 == 5.
                           if (items.size() == 0 || items.size() == newsList.size()) {
                               statusLayout.setVisibility(View.VISIBLE);
                           } else {
                               statusLayout.setVisibility(View.GONE);
                           }
                           // mergeNewsAndComments has already filled items, so the emitted list is
                           // that same list and only items is used.
                           adapter.setItems(items);
                           adapter.notifyDataSetChanged();
                       }


                       @Override public void onError(Throwable e) {
                           super.onError(e);
                           NewsDetailActivity.this.showToast(e.getMessage());
                       }
                   });
                mRecyclerView.setAdapter(adapter);
                // Nested scrolling is off, so the outer scroll view moves the list instead of the
                // RecyclerView scrolling on its own.
                mRecyclerView.setNestedScrollingEnabled(false);
                refreshLayout.setEnableRefresh(false);//禁止下拉刷新数据
                refreshLayout.setEnableLoadMore(true);//开启上拉加载
                // Each load-more pull fetches the next comment page.
                refreshLayout.setOnLoadMoreListener(refresh -> NewsDetailActivity.this.loadMoreComments(refresh));//刷新的监听事件

                // The header is filled only while it is still hidden, so this block runs once even
                // if the page finishes again.
                if (ctlUpInfo.getVisibility() != View.VISIBLE) {
                    ctlUpInfo.setVisibility(View.VISIBLE);
                    tvTopUpName.setText(news.getUserName());
                    tvUpName.setText(news.getUserName());
                    topUpAvatar.setImageURI(news.getUserAvatar());
                    upAvatar.setImageURI(news.getUserAvatar());
                    tvTopFollowStatus.setSelected(news.getIsFollow() == 1);
                    tvFollowStatus.setSelected(news.getIsFollow() == 1);

                    //设置滚动监听
                    int top = ctlUpInfo.getTop() + ctlTopUpInfo.getHeight();
                    scrollView.setOnScrollListener(y -> updateTopUpVisibility(top, y));
                    tvCreateTime.setText(news.getCreatedTime());
                }
            }


            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links in the custom viewimage scheme carry an image index after the 19-character
                // prefix; for .../viewimage/2 the viewer opens at image 2.
                if (url.toLowerCase().startsWith("mcnews://viewimage/")) {
                    String imageIndex = url.substring(19);
                    ImageViewerFragment.newInstance((ArrayList<Image>) information.getImages(), Integer.valueOf(imageIndex))
                                       .show(getSupportFragmentManager(), "ZQImageViewer");
                } else if (!super.shouldOverrideUrlLoading(view, url)) {
                    Intent intent = new Intent(MobSDK.getContext(), WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "网页");
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        });

        // The article request starts here; its answer builds the HTML whose loading later triggers
        // onPageFinished.
        ApiClient.getInstance().obtainNewsDetail(news.getId(), 3)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                 .subscribe(new JsonObserver<JSONObject>() {

                     @Override public void onNext(JSONObject response) {
                         super.onNext(response);
                         // Both objects come from the same "content" node, and news is replaced by
                         // the server copy. The lines after this request run before it answers, so they read
                         // the copy from the Intent.
                         information = Information.parseInformation(response.optJSONObject("content"));
                         news = JsonParser.parseObject(response.optJSONObject("content"), NewsBean.class);

                         if (information != null) tvTitle.setText(information.getTitle());
                         if (information != null) {
                             // The page is assembled as the title, then a summary line with the
                             // publish time, then the body, whose placeholders are replaced in the
                             // loops below.
                             String content = "<p id='title'>" + information.getTitle() + "</p>";
                             content += "<p id='summary'>";
                             content += "<span id='publish-time'>" + information.getAddTime() + "</span>";
                             content += "</p>";

                             content += information.getContent();
                             List<Link> links = information.getLinks();
                             if (links != null && links.size() > 0) {
                                 for (int i = 0; i < links.size(); i++) {
                                     Link theLink = links.get(i);
                                     if (theLink != null) {
                                         // Each link placeholder (getRef) is swapped for an anchor
                                         // whose href and title are HTML-encoded.
                                         content = content.replace(theLink.getRef(), "<p><a href='" + TextUtils.htmlEncode(String.valueOf(theLink.getHref())) + "'><span class='link'>" + TextUtils.htmlEncode(String.valueOf(theLink.getTitle())) + "</span></a></p>");
                                     }
                                 }
                             }
                             List<Image> images = information.getImages();
                             if (images != null && images.size() > 0) {
                                 for (int i = 0; i < images.size(); i++) {
                                     Image theImage = images.get(i);
                                     if (theImage != null) {
                                         // Copied into a final local so the download callback
                                         // knows which image in the page it belongs to.
                                         final int imageIndex = i;
                                         // Small images keep their size: for width 300,
                                         // dpToPx(324) is compared with two thirds of the screen
                                         // width (720 on a 1080-pixel screen); below that the
                                         // image gets image-actualsize, otherwise image-fullsize.
                                         // Every image starts with the bundled default cover and
                                         // the id image<i>, so setImage can replace it later.
                                         String imageUrl = "<p><a href='mcnews://viewimage/" + i + "'><img id='image" + i + "' class='" + (DisplayUtils.dpToPx(theImage.getWidth() + 24) < DisplayUtils.getScreenWidth() * 2 / 3 ? "image-actualsize" : "image-fullsize") + "' src='file:///android_asset/game_default_cover_image.png'/></a>";
                                         if (!TextUtils.isEmpty(theImage.getAlt()))
                                             imageUrl += "<span class='image-title' id='image-title" + i + "'>" + TextUtils.htmlEncode(theImage.getAlt()) + "</span>";
                                         imageUrl += "</p>";
                                         content = content.replace(theImage.getRef(), imageUrl);
                                         // The download URL carries the image's declared width and
                                         // height as query parameters.
                                         ImageDownloader.download(theImage.getSrc() + "?imageView2/1/w/" + theImage.getWidth() + "/h/" + theImage.getHeight() + "/ignore-error/1", new ImageDownloader.FileSubscriber(MobSDK.getContext()) {

                                             @Override public void onFileReady(File file) {
                                                 // wv_content is null after onDestroy, so a download
                                                 // that finishes late does nothing.
                                                 if (wv_content != null) {
                                                     if (pageLoaded) // 页面在下载图片的过程中就已经加载完成了
                                                     {
                                                         String script = "javascript:setImage(" + imageIndex + ",'file://" + file.getAbsolutePath() + "');";
                                                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                             try {
                                                                 wv_content.evaluateJavascript(script, null);
                                                                 return;
                                                             } catch (Exception e) {
                                                                 // ignore
                                                             }
                                                         }
                                                         wv_content.loadUrl(script);
                                                     } else {
                                                         // The page is not ready yet, so the path is queued
                                                         // and onPageFinished injects it.
                                                         imagePaths.put(imageIndex, "file://" + file.getAbsolutePath());
                                                     }
                                                 }
                                             }


                                             @Override
                                             public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                                             }
                                         });
                                     }
                                 }
                             }

                             List<Video> videos = information.getVideos();
                             if (videos != null && videos.size() > 0) {
                                 for (int i = 0; i < videos.size(); i++) {
                                     Video theVideo = videos.get(i);
                                     if (theVideo != null) {
                                         // Each video gets an optional encoded title and a video
                                         // element that preloads only metadata and shows the cover
                                         // as its poster.
                                         String videoUrl = "<p>";
                                         if (!TextUtils.isEmpty(theVideo.getTitle()))
                                             videoUrl += "<span class='video-title'>" + TextUtils.htmlEncode(theVideo.getTitle()) + "</span>";
                                         videoUrl += "<video controls preload='metadata' poster='" + TextUtils.htmlEncode(String.valueOf(theVideo.getCover())) + "' src='" + TextUtils.htmlEncode(String.valueOf(theVideo.getUrl())) + "' />";
                                         videoUrl += "</p>";
                                         content = content.replace(theVideo.getRef(), videoUrl);
                                     }
                                 }
                             }

                             String footer = "<p id='footer'><span id='source'>来源：" + information.getSource() + "</span>";
                             footer += "</p>";

                             // The bundled stylesheet and script are appended after the footer;
                             // the base URL gives the page an http origin, while the asset URLs
                             // point into the app's assets.
                             wv_content.loadDataWithBaseURL("http://m.mcnews.example/", content + footer + "<link rel='stylesheet' type='text/css' href='file:///android_asset/information.css'/><script type='text/javascript' src='file:///android_asset/information.js'></script>", "text/html", "UTF-8", null);
                         }
                     }


                     @Override public void onError(Throwable e) {
                         super.onError(e);
                         NewsDetailActivity.this.showToast(e.getMessage());
                         // A failed article load closes the screen, since there is nothing to
                         // show.
                         NewsDetailActivity.this.finish();
                     }
                 });
        // A count of zero leaves the layout's default text in place.
        if (news.getCommentCount() > 0) tvCommentCount.setText(String.valueOf(news.getCommentCount()));
        ivLike.setSelected(news.getIsLike() == 1);

        //获取任务配置
        taskConfig = BoxStoreHolder.getBoxStore().boxFor(TaskConfig.class).query().equal(TaskConfig_.type, 3L).build().findFirst();
        // The countdown length comes from the first stored task config whose type is 3, and it
        // replaces the default of 10.
        countdownSeconds = taskConfig.getDuration();//时长通过X秒赋值更新
    }


    /**
     * Shows the sticky header once the scroll offset y reaches top; with top 400 it is shown at y
     * 400 and hidden at 399.
     */
    private void updateTopUpVisibility(int top, int y) {
        if (y >= top) {
            ctlTopUpInfo.setVisibility(View.VISIBLE);
        } else {
            ctlTopUpInfo.setVisibility(View.GONE);
        }
    }


    @Override public void onResume() {
        super.onResume();
        // The timer starts only while seconds remain; once it has counted down to 0, later resumes
        // start nothing.
        if (countdownSeconds != 0) {
            // Any earlier timer is disposed first so two timers never decrement the same counter.
            stopTaskTimer();
            Log.d("test", "startTaskTimer :" + countdownSeconds);
            // take uses the remaining seconds, so time adds up across pauses: with 30 seconds and
            // a stop after 12 ticks, the next resume runs 18 more.
            Observable.interval(1, TimeUnit.SECONDS).take(countdownSeconds).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {

                @Override
                public void onNext(Long aLong) {
                    countdownSeconds--;
                    Log.d("test", "onNext :" + aLong.intValue());
                }


                @Override
                public void onSubscribe(Disposable disposable) {
                    // Kept so onStop and the next onResume can cancel this timer.
                    timerDisposable = disposable;
                }


                @Override
                public void onComplete() {
                    // The full configured duration is reported, not the remaining count.
                    long duration = taskConfig.getDuration();
                    ApiClient.getInstance()
                             .taskDone(3, (int) duration, news.getId(), taskConfig.getTaskId())
                             .subscribeOn(Schedulers.io())
                             .subscribe(new JsonObserver<JSONObject>() {

                                 @Override public void onNext(JSONObject response) {
                                     super.onNext(response);
                                     // The server's coin total replaces the cached balance that
                                     // the reward dialog reads.
                                     UserManager.getInstance().user.setCoinCount(response.optInt("coin"));

                                     JSONArray sucList = response.optJSONArray("list");
                                     // Only the first entry of the list is shown as the reward
                                     // message.
                                     if (sucList.length() > 0) {
                                         JSONObject sucjsonObject = sucList.optJSONObject(0);
                                         showCoinReward(sucjsonObject.optInt("score"), sucjsonObject.optString("suc_msg"));
                                     }
                                 }
                             });
                }


                @Override
                public void onError(Throwable e) {

                }
            });
        }
    }


    /**
     * Stopping disposes the timer while countdownSeconds keeps the remaining value for onResume.
     */
    @Override public void onStop() {
        super.onStop();
        stopTaskTimer();
    }


    @Override public void onDestroy() {
        // Nulling the field after destroy makes late image callbacks skip the WebView.
        if (wv_content != null) {
            wv_content.removeAllViews();
            wv_content.destroy();
            wv_content = null;
        }
        super.onDestroy();
    }


    @Override public final void share() {
        ShareDialog dialog = new ShareDialog(this);
        // Passes the same share data as the share button.
        dialog.setShareData(news, 4, 0);
        dialog.show();
    }


    @OnClick({ R.id.iv_like }) public void onLikeClick(View v) {
        if (!checkLogin()) return;
        ApiClient.getInstance()
                 .userLike(news.getId(), news.getIsLike() == 0 ? 1 : 2, 3)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                 .subscribe(new JsonObserver<JSONObject>() {

                     @Override public void onNext(JSONObject response) {
                         super.onNext(response);
                         // Local like state flips only after the server accepts: 0 sends 1 and
                         // becomes 1, and any other value sends 2 and becomes 0.
                         news.setIsLike(news.getIsLike() == 0 ? 1 : 0);
                         ivLike.setSelected(news.getIsLike() == 1);
                     }


                     @Override public void onError(Throwable e) {
                         super.onError(e);
                         NewsDetailActivity.this.showToast(e.getMessage());
                     }
                 });
    }


    @OnClick({ R.id.iv_share }) public void onShare() {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setShareData(news, 4, 0);
        dialog.show();
    }


    @OnClick({ R.id.tv_comment1 }) public void onWriteComment(View v) {
        // Writing a comment needs both a login and a verified user.
        if (!checkLogin() || !isUserVerified()) return;
        SendCommentDialogFragment sendCommentDialog = new SendCommentDialogFragment();
        // The dialog hands back the entered text, and submitComment posts it for this article.
        sendCommentDialog.editListener = (contentText, commentId) -> NewsDetailActivity.this.submitComment(contentText,
                                                                                                             commentId);
        sendCommentDialog.show(getSupportFragmentManager(), "");
    }


    @OnClick({ R.id.ll_comment_list, R.id.tv_comment_count }) public void onCommentCountClick(View v) {
        // Scrolls the outer view so the list of related news and comments starts at the top.
        scrollView.scrollTo(0, mRecyclerView.getTop());
    }


    /**
     * 打开资讯详情
     */
    private void openNews(int position) {
        // Replaces this screen with a new one for the tapped related news item; the position
        // indexes items, where related news come first.
        news = (NewsBean) items.get(position);
        Intent intent = new Intent();
        intent.setClass(MobSDK.getContext(), NewsDetailActivity.class);
        intent.putExtra("news", news);
        startActivity(intent);
        finish();
    }


    private List mergeNewsAndComments(JSONObject newsJson, JSONObject commentJson) throws Exception {
        // Rebuilds the shared items list from scratch, and the zip's onNext then hands it to the
        // adapter.
        items.clear();
        newsList = JsonParser.parseList(newsJson.optJSONArray("list"), NewsBean.class);
        if (newsList != null) {
            if (newsList.size() <= newsLimit) {
                items.addAll(newsList);
            } else {
                newsList = newsList.subList(0, newsLimit);
                items.addAll(newsList);
            }
        }
        // Comments are appended after the related news, so their positions start at
        // newsList.size().
        List list = parseComments(commentJson);
        items.addAll(list);
        return items;
    }


    private static List parseComments(JSONObject jsonObject) throws Exception {
        // Reads the "list" array of a comment page as CommentBean objects; loadMoreComments reuses
        // this as its mapping step.
        List list = JsonParser.parseList(jsonObject.optJSONArray("list"), CommentBean.class);
        return list;
    }


    @OnClick(R.id.btn_back) public void onBackClick(View view) {
        finish();
    }


    @OnClick({ R.id.top_up_avatar, R.id.tv_top_up_name }) public void enterPersonalHomePage(View view) {
        // Does nothing while news is null.
        if (news == null) return;
        Intent intent = new Intent();
        intent.setClass(this, PersonalHomepageActivity.class);
        intent.putExtra("userId", news.getUserId());
        startActivity(intent);
    }


    @OnClick({ R.id.tv_follow_status, R.id.tv_top_follow_status }) public void followUser(final View view) {
        if (!checkLogin()) return;
        ApiClient.getInstance()
                 .followUser(news.getUserId(), news.getIsFollow() == 1 ? 2 : 1)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                 .subscribe(new JsonObserver<JSONObject>() {

                     @Override public void onNext(JSONObject response) {
                         super.onNext(response);
                         // isFollow 1 sends 2 and becomes 0; any other value sends 1 and becomes
                         // 1. Both follow buttons are updated together.
                         news.setIsFollow(news.getIsFollow() == 1 ? 0 : 1);
                         tvFollowStatus.setSelected(news.getIsFollow() == 1);
                         tvTopFollowStatus.setSelected(news.getIsFollow() == 1);
                     }


                     @Override public void onError(Throwable e) {
                         super.onError(e);
                         NewsDetailActivity.this.showToast(e.getMessage());
                     }
                 });
    }


    /**
     * 打赏
     */
    @OnClick(R.id.iv_reward) public void showRewardDialog(View view) {
        if (!checkLogin()) return;
        final RewardDialogFragment rewardDialog = new RewardDialogFragment();
        rewardDialog.rewardListener = new RewardDialogFragment.RewardListener() {

            @Override public void onReward(int coinNum) {
                ApiClient.getInstance()
                         .reward(coinNum, news.getUserId(), 3, news.getId())
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                         .subscribe(new JsonObserver<JSONObject>() {

                             @Override public void onNext(JSONObject response) {
                                 super.onNext(response);
                                 // The dialog closes only on success, so after an error the user
                                 // can try again from it.
                                 rewardDialog.dismiss();
                                 NewsDetailActivity.this.showToast("打赏成功");
                             }


                             @Override public void onError(Throwable e) {
                                 super.onError(e);
                                 NewsDetailActivity.this.showToast(e.getMessage());
                             }
                         });
            }
        };
        // The dialog is given the cached coin balance, which the task reward also updates.
        rewardDialog.coinBalance = UserManager.getInstance().user.getCoinCount();
        rewardDialog.show(getSupportFragmentManager(), "rewardDialog");
    }


    /**
     * Does nothing when no timer has started or it has already been disposed.
     */
    private void stopTaskTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }


    private void loadMoreComments(final RefreshLayout layout) {
        // The page number advances before the request: with page 1 loaded, a pull asks for page 2,
        // and a failure drops it back to 1 so the next pull asks again.
        page += 1; //刷新更多
        ApiClient.getInstance().fetchCommentList(3, news.getId(), 0, pageSize, page)
                 .map(NewsDetailActivity::parseComments)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                 .subscribe(new JsonObserver<List>() {

                     @Override public void onNext(List response) {
                         super.onNext(response);
                         // An empty page ends paging and shows the no-more-data footer.
                         if (response.size() == 0) {
                             refreshLayout.finishLoadMoreWithNoMoreData();//提示没有更多数据
                         } else {
                             items.addAll(response);
                             adapter.setItems(items);
                             adapter.notifyDataSetChanged();
                             refreshLayout.finishLoadMore();
                         }
                         // Repeats the empty-state rule used after the first load.
                         if (items.size() == 0 || items.size() == newsList.size()) {
                             statusLayout.setVisibility(View.VISIBLE);
                         } else {
                             statusLayout.setVisibility(View.GONE);
                         }
                     }


                     @Override public void onError(Throwable e) {
                         super.onError(e);
                         refreshLayout.finishLoadMore();
                         page -= 1;
                     }
                 });
    }


    private void submitComment(String contentText, final int commentId) {
        ApiClient.getInstance().submitComment(news.getId(), 3, contentText, 0)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                 .subscribe(new JsonObserver<CommentBean>() {

                     @Override public void onNext(CommentBean response) {
                         super.onNext(response);
                         // Before the related news and comments have loaded there is no list yet;
                         // the new comment comes with that first page.
                         if (newsList == null) {
                             return;
                         }
                         if (statusLayout.getVisibility() == View.VISIBLE) {
                             statusLayout.setVisibility(View.GONE);
                         }
                         // A new comment goes right after the related news, at the top of the
                         // comments; with 5 related items it lands at index 5.
                         items.add(newsList.size(), response);
                         adapter.setItems(items);
                         adapter.notifyDataSetChanged();
                         // Scrolling waits 100 ms so the list can lay out the new row before the
                         // list's top is read.
                         scrollView.postDelayed(() -> scrollToComments(), 100);
                     }


                     // Reuses the comment-count handler, which needs no view.
                     private void scrollToComments() { onCommentCountClick(null); }


                     @Override public void onError(Throwable e) {
                         super.onError(e);
                         NewsDetailActivity.this.showToast(e.getMessage());
                     }
                 });
    }

    /**
     * Handle of the running countdown; replaced each time a timer starts.
     */
    Disposable timerDisposable;
    /**
     * Task config read in onCreate; it gives the countdown length and the task id reported when
     * the countdown ends.
     */
    TaskConfig taskConfig;
    /**
     * Seconds left on the countdown; onCreate overwrites the 10 with the configured duration, and
     * each tick lowers it by one.
     */
    long countdownSeconds = 10;

    /**
     * Maps an image index to a local file path for downloads that finished before the page loaded.
     */
    SparseArray<String> imagePaths = new SparseArray<>();
}
