/*
 * Part of the API server stand-in: topics, their posts ("topic_posts", type 4) and linked items
 * ("topic_contents"), the featured feed ("featured"), post detail and publishing. Posts join
 * "contents" on first use, so that the like route of ContentRoutes counts them too. Items are
 * handed out as ContentRoutes' views.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class TopicRoutes {

    private static final int HOT_TOPIC_PAGE = 3;

    static void register(ApiServer server) {
        // Each page is the next few topics, going round the list.
        server.route("1.0/topic/hotList", request -> {
            JsonArray topics = server.list("topics");
            int page = request.intParam("page", 1);
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(HOT_TOPIC_PAGE, topics.size()); i++) {
                list.add(topics.get(((page - 1) * HOT_TOPIC_PAGE + i) % topics.size()));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        server.route("1.0/topic/hotContentList", request -> {
            int type = request.intParam("type", 0);
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement element : server.list("featured")) {
                JsonObject entry = element.getAsJsonObject();
                JsonObject item = ContentRoutes.view(server, request, content(server, entry.get("content_id").getAsInt()));
                item.addProperty("is_big_cover", entry.has("is_big_cover") ? entry.get("is_big_cover").getAsInt() : 0);
                if (type == 0 || item.get("type").getAsInt() == type) {
                    items.add(item);
                }
            }
            return ApiServer.page(items, request.intParam("page", 1), request.intParam("page_size", 10));
        });
        server.route("1.0/topic/detail", request -> topic(server, "title", request.required("title")));
        // A topic's posts and linked items, newest first; channel 0 is every kind, else the type.
        server.route("1.0/topic/contentList", request -> {
            int topicId = request.intParam("topic_id", 0);
            int channelId = request.intParam("channel_id", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : posts(server)) {
                if (element.getAsJsonObject().get("topic_id").getAsInt() == topicId) {
                    found.add(element.getAsJsonObject());
                }
            }
            for (JsonElement element : server.list("topic_contents")) {
                JsonObject link = element.getAsJsonObject();
                if (link.get("topic_id").getAsInt() == topicId) {
                    found.add(content(server, link.get("content_id").getAsInt()));
                }
            }
            found.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject item : found) {
                if (channelId == 0 || item.get("type").getAsInt() == channelId) {
                    items.add(ContentRoutes.view(server, request, item));
                }
            }
            return ApiServer.page(items, request.intParam("page", 1), request.intParam("page_size", 10));
        });
        server.route("1.0/topic/dynamicDetail", request -> {
            JsonObject post = content(server, request.intParam("dynamic_id", 0));
            if (post.get("type").getAsInt() != 4) {
                throw new ApiServer.ApiError(404, "动态不存在");
            }
            JsonObject data = new JsonObject();
            data.add("content", ContentRoutes.view(server, request, post));
            return data;
        });
        server.route("1.0/topic/publish", request -> {
            JsonObject user = DetailRoutes.currentUser(server, request);
            JsonObject topic = topic(server, "id", request.required("topic_id"));
            String text = request.param("content", "").trim();
            if (text.isEmpty()) {
                throw new ApiServer.ApiError(400, "动态内容不能为空");
            }
            int id = 0;
            for (JsonElement element : posts(server)) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
            }
            for (JsonElement element : server.list("contents")) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject post = new JsonObject();
            post.addProperty("id", id + 1);
            post.addProperty("content_id", id + 1);
            post.addProperty("channel_id", 0);
            post.addProperty("type", 4);
            post.addProperty("topic_id", topic.get("id").getAsInt());
            post.addProperty("title", "");
            post.addProperty("content", text);
            post.add("image_list", new JsonArray());
            post.addProperty("user_id", user.get("uid").getAsInt());
            post.addProperty("user_name", user.has("nickname") ? user.get("nickname").getAsString() : "");
            post.addProperty("user_avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
            post.addProperty("created_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            for (String count : new String[]{"like_total_count", "visit_total_count", "play_total_count", "share_total_count", "comment_count", "is_liked"}) {
                post.addProperty(count, 0);
            }
            server.list("topic_posts").add(post);
            server.list("contents").add(post);
            JsonObject data = new JsonObject();
            data.addProperty("id", id + 1);
            return data;
        });
    }

    /** The posts, each also put in "contents" if it is not there yet. */
    private static JsonArray posts(ApiServer server) {
        JsonArray posts = server.list("topic_posts");
        for (JsonElement post : posts) {
            boolean present = false;
            for (JsonElement element : server.list("contents")) {
                present |= element.getAsJsonObject().get("id").getAsInt() == post.getAsJsonObject().get("id").getAsInt();
            }
            if (!present) {
                server.list("contents").add(post);
            }
        }
        return posts;
    }

    private static JsonObject content(ApiServer server, int id) {
        posts(server);
        return server.find("contents", "id", id);
    }

    private static JsonObject topic(ApiServer server, String field, String value) {
        for (JsonElement element : server.list("topics")) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiServer.ApiError(404, "话题不存在");
    }
}
