package com.ralvalor.mediaconvergence.apiservice;

import com.ralvalor.mediaconvergence.bean.CommentBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonService {
    /**
     * Appended verbatim to the reportLog path. It must stay a compile-time constant because
     * annotation values require one.
     */
    String LOG = "?uid=&log_type=&log_version";
    String TOKEN = "?sid=";

    /**
     * 获取新闻频道列表
     */
    @GET("1.0/channel/list")
    Observable<JSONObject> obtainChannelList(@Query("type") int type);

    /**
     * 首页推荐新闻列表
     */
    @GET("1.0/content/recommendList")
    Observable<JSONObject> obtainNewRecommend(@Query("type") int type, @Query("expect_nums") int expectNums);

    /**
     * 获取指定频道的新闻列表
     *
     * @param type      类型
     * @param channelId 频道id
     * @param pageSize  分页大小
     */
    @GET("1.0/content/viewList")
    Observable<JSONObject> obtainChannelContent(@Query("type") int type,
                                         @Query("channel_id") int channelId,
                                         @Query("content_id") String contentId,
                                         @Query("direction") String direction,
                                         @Query("page_size") String pageSize);

    /**
     * 短视频
     *
     * @param type 视频类型
     */
    @GET("1.0/content/viewList")
    Observable<JSONObject> obtainShortVideo(@Query("type") int type,
                                     @Query("content_id") String shortVideoId,
                                     @Query("direction") String shortVideoCmd,
                                     @Query("page_size") String count);

    /**
     * Each map entry becomes one form field. Retrofit rejects a null key or value in a field map.
     */
    @FormUrlEncoded
    @POST("1.0/user/feedback")
    Observable<JSONObject> feedback(@FieldMap Map<String, String> map);

    /**
     * 点赞或者取消点赞
     */
    @FormUrlEncoded
    @POST("1.0/user_content/like")
    Observable<JSONObject> userLike(@Field("content_id") int contentId, @Field("action") int action, @Field("type") int type);

    /**
     * 分享
     */
    @GET("1.0/content/share")
    Observable<JSONObject> contentShare(@Query("content_id") int contentId, @Query("type") int type);

    /**
     * 播放
     *
     * @param contentId 文章id
     * @param type      类型
     */
    @GET("1.0/content/play")
    Observable<JSONObject> contentPlay(@Query("content_id") int contentId, @Query("type") int type);

    /**
     * The list is sent as the request body, and the LOG query string is part of the fixed path.
     */
    @POST("1.0/log/log" + LOG)
    Observable<JSONObject> reportLog(@Body List<Map<String, Object>> info);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("1.0/user/thirdLogin")
    Observable<JSONObject> thirdLogin(@FieldMap Map<String, Object> map);

    /**
     * 搜索相关功能
     */
    @GET("1.0/content/searchList")
    Observable<JSONObject> searchByKeyword(@Query("page") int page, @Query("page_size") int pageSize, @Query("keyword") String title);

    /**
     * Takes the same paging and keyword parameters as searchByKeyword, but sends them to the
     * short-video search endpoint.
     */
    @GET("1.0/content/videoVSearchList")
    Observable<JSONObject> searchSVideoByKeyword(@Query("page") int page, @Query("page_size") int pageSize, @Query("keyword") String title);

    /**
     * 新闻的点赞列表
     */
    @FormUrlEncoded
    @POST("1.0/user_content/likedList")
    Observable<JSONObject> obtainUserLikedList(@Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 短视频的点赞列表
     */
    @FormUrlEncoded
    @POST("1.0/user_content/videoVLikedList")
    Observable<JSONObject> obtainShortVideoLikedList(@Field("page") int page, @Field("page_size") int pageSize);

    /**
     * 粉丝列表
     */
    @GET("1.0/user_follow/fansList" + TOKEN)
    Observable<JSONObject> fetchFansList(@Query("page_size") int pageSize, @Query("page") int page);

    /**
     * 关注列表
     */
    @GET("1.0/user_follow/followList" + TOKEN)
    Observable<JSONObject> fetchFollowList(@Query("page_size") int pageSize, @Query("page") int page);

    /**
     * 消息通知列表
     */
    @GET("1.0/message/noticeList" + TOKEN)
    Observable<JSONObject> fetchNoticeList(@Query("page_size") int pageSize, @Query("page") int page);

    /**
     * 签到: the day's sign-in, once a day
     */
    @POST("1.0/task/sign" + TOKEN)
    Observable<JSONObject> sign();

    /**
     * 任务列表 with the coin balance as "total"
     */
    @GET("1.0/task/list" + TOKEN)
    Observable<JSONObject> fetchTaskList();

    /**
     * 金币明细: newest first, by month; lastId is the id of the last entry shown (0 for the first page)
     */
    @GET("1.0/coin/budget" + TOKEN)
    Observable<JSONObject> fetchCoinBudget(@Query("page_size") int pageSize, @Query("last_id") int lastId);

    /**
     * 内容详情: "content" holds the item with its uploader and the user's like/follow state.
     */
    @GET("1.0/content/detail" + TOKEN)
    Observable<JSONObject> obtainNewsDetail(@Query("content_id") int contentId, @Query("type") int type);

    /**
     * 关注(action 1)或取消关注(action 2)
     */
    @FormUrlEncoded
    @POST("1.0/user/follow" + TOKEN)
    Observable<JSONObject> followUser(@Field("user_id") int userId, @Field("action") int action);

    /**
     * 相关推荐
     */
    @GET("1.0/content/relationList")
    Observable<JSONObject> fetchRelationVideo(@Query("type") int type, @Query("content_id") int contentId);

    /**
     * 评论列表: the comments of a content item (parentId 0) or the replies to comment parentId.
     */
    @GET("1.0/comment/list")
    Observable<JSONObject> fetchCommentList(@Query("type") int type, @Query("content_id") int contentId,
                                            @Query("parent_id") int parentId, @Query("page_size") int pageSize,
                                            @Query("page") int page);

    /**
     * 评论点赞(action 1)或取消(action 2)
     */
    @FormUrlEncoded
    @POST("1.0/comment/like")
    Observable<JSONObject> commentLike(@Field("comment_id") int commentId, @Field("action") int action);

    /**
     * 发表评论; replyId is the comment answered, 0 for a new comment. Answers the stored comment.
     */
    @FormUrlEncoded
    @POST("1.0/comment/submit" + TOKEN)
    Observable<CommentBean> submitComment(@Field("content_id") int contentId, @Field("type") int type,
                                          @Field("content") String content, @Field("reply_id") int replyId);

    /**
     * 打赏: coin coins from the user to userId for a content item.
     */
    @FormUrlEncoded
    @POST("1.0/user/reward" + TOKEN)
    Observable<JSONObject> reward(@Field("coin") int coin, @Field("user_id") int userId,
                                  @Field("type") int type, @Field("content_id") int contentId);

    /**
     * 任务完成: answers the user's "coin" balance and the rewards granted under "list".
     */
    @FormUrlEncoded
    @POST("1.0/task/done" + TOKEN)
    Observable<JSONObject> taskDone(@Field("type") int type, @Field("duration") int duration,
                                    @Field("content_id") int contentId, @Field("task_id") int taskId);

    /**
     * 热门话题: each page is the next few topics, round the list
     */
    @GET("1.0/topic/hotList")
    Observable<JSONObject> fetchHotTopic(@Query("page") int page);

    /**
     * 精品内容: posts, videos and articles of the topics, newest first; type 0 is every kind
     */
    @GET("1.0/topic/hotContentList" + TOKEN)
    Observable<JSONObject> fetchHotContentList(@Query("page_size") int pageSize, @Query("page") int page, @Query("type") int type);

    /**
     * 话题详情 by its title
     */
    @GET("1.0/topic/detail")
    Observable<JSONObject> fetchTopicDetail(@Query("title") String title);

    /**
     * A topic's items of one channel: 0 all, 4 posts, 1 videos, 2 short videos
     */
    @GET("1.0/topic/contentList" + TOKEN)
    Observable<JSONObject> fetchTopicContentList(@Query("topic_id") int topicId, @Query("channel_id") int channelId,
                                                 @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * 动态详情: "content" holds the post
     */
    @GET("1.0/topic/dynamicDetail" + TOKEN)
    Observable<JSONObject> fetchDynamicDetail(@Query("dynamic_id") int dynamicId);

    /**
     * 发布动态 under a topic
     */
    @FormUrlEncoded
    @POST("1.0/topic/publish" + TOKEN)
    Observable<JSONObject> publishDynamic(@Field("topic_id") int topicId, @Field("content") String content);

    /**
     * 推荐页轮播图
     */
    @GET("1.0/content/bannerList")
    Observable<JSONObject> fetchRecommendBanner();
}
