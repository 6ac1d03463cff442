/*
 * Part of the API server stand-in: channels, feeds, likes, shares, plays and search over the
 * seeded "contents". Content types: 1 video, 2 short video, 3 article, 4 post. Every item handed
 * out is a view of the stored one: with its uploader, text, comment count and follow state.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class ContentRoutes {

    static void register(ApiServer server) {
        server.route("1.0/channel/list", request -> {
            JsonObject data = new JsonObject();
            data.add("list", server.list("channels"));
            return data;
        });
        // Each call hands out the next expect_nums items of the kind, wrapping around, as a
        // recommendation feed does.
        server.route("1.0/content/recommendList", request -> {
            int type = request.intParam("type", 0);
            int count = request.intParam("expect_nums", 10);
            List<JsonElement> items = select(server, request, item -> ofKind(item, type));
            String cursorKey = "recommend_cursor_" + type;
            int cursor = server.state.has(cursorKey) ? server.state.get(cursorKey).getAsInt() : 0;
            JsonArray list = new JsonArray();
            for (int i = 0; i < Math.min(count, items.size()); i++) {
                list.add(items.get((cursor + i) % items.size()));
            }
            server.state.addProperty(cursorKey, items.isEmpty() ? 0 : (cursor + list.size()) % items.size());
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("is_end", 0);
            return data;
        });
        // Newest first; content_id is the cursor: only items older than it come back.
        server.route("1.0/content/viewList", request -> {
            int channelId = request.intParam("channel_id", 0);
            int before = request.intParam("content_id", 0);
            int pageSize = request.intParam("page_size", 15);
            int type = request.intParam("type", 1);
            List<JsonElement> items = select(server, request, item -> (channelId == 0
                    ? ofKind(item, type) : item.get("channel_id").getAsInt() == channelId)
                    && (before <= 0 || item.get("id").getAsInt() < before));
            items.sort((a, b) -> b.getAsJsonObject().get("id").getAsInt() - a.getAsJsonObject().get("id").getAsInt());
            return ApiServer.page(items, 1, pageSize);
        });
        server.route("1.0/user_content/like", request -> {
            JsonObject item = server.find("contents", "id", request.intParam("content_id", 0));
            int action = request.intParam("action", 1);
            boolean liked = item.get("is_liked").getAsInt() == 1;
            if (action == 1 && !liked || action == 2 && liked) {
                item.addProperty("is_liked", action == 1 ? 1 : 0);
                item.addProperty("like_total_count", item.get("like_total_count").getAsInt() + (action == 1 ? 1 : -1));
            }
            JsonObject data = new JsonObject();
            data.addProperty("like_total_count", item.get("like_total_count").getAsInt());
            data.addProperty("is_liked", item.get("is_liked").getAsInt());
            return data;
        });
        server.route("1.0/content/share", request -> count(server, request, "share_total_count"));
        server.route("1.0/content/play", request -> count(server, request, "play_total_count"));
        server.route("1.0/content/searchList", request -> search(server, request, item -> item.get("type").getAsInt() != 2));
        server.route("1.0/content/videoVSearchList", request -> search(server, request, item -> item.get("type").getAsInt() == 2));
        server.route("1.0/user_content/likedList", request -> ApiServer.page(select(server, request, item ->
                item.get("is_liked").getAsInt() == 1 && item.get("type").getAsInt() != 2),
                request.intParam("page", 1), request.intParam("page_size", 10)));
        server.route("1.0/user_content/videoVLikedList", request -> ApiServer.page(select(server, request, item ->
                item.get("is_liked").getAsInt() == 1 && item.get("type").getAsInt() == 2),
                request.intParam("page", 1), request.intParam("page_size", 10)));
    }

    /** Kind 0 is every item, 1 the news feed (videos and articles), 2 short videos. */
    private static boolean ofKind(JsonObject item, int kind) {
        int type = item.get("type").getAsInt();
        return kind == 0 || (kind == 2 ? type == 2 : type != 2);
    }

    /** Views of the stored items that pass the filter. */
    static List<JsonElement> select(ApiServer server, ApiServer.Request request, Predicate<JsonObject> filter) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement element : server.list("contents")) {
            if (filter.test(element.getAsJsonObject())) {
                items.add(view(server, request, element.getAsJsonObject()));
            }
        }
        return items;
    }

    /**
     * A copy of the item as the app reads it: its uploader ("content_uploaders", unless the item
     * names its own, as a post does) with name and avatar, its text, its comment count and whether
     * the current user follows the uploader.
     */
    static JsonObject view(ApiServer server, ApiServer.Request request, JsonObject item) {
        JsonObject copy = item.deepCopy();
        int id = copy.get("id").getAsInt();
        if (!copy.has("user_id")) {
            copy.addProperty("user_id", 0);
            for (JsonElement element : server.list("content_uploaders")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("content_id").getAsInt() == id) {
                    copy.addProperty("user_id", entry.get("user_id").getAsInt());
                    copy.addProperty("content", entry.get("content").getAsString());
                }
            }
            int userId = copy.get("user_id").getAsInt();
            if (userId != 0) {
                JsonObject uploader = server.find("uploaders", "user_id", userId);
                copy.addProperty("user_name", uploader.get("user_name").getAsString());
                copy.addProperty("user_avatar", uploader.get("user_avatar").getAsString());
            }
        }
        copy.addProperty("comment_count", DetailRoutes.comments(server, id, 0).size());
        JsonObject user = DetailRoutes.userOrNull(server, request);
        copy.addProperty("is_follow", user != null && DetailRoutes.followIndex(server, user, copy.get("user_id").getAsInt()) >= 0 ? 1 : 0);
        return copy;
    }

    private static JsonObject count(ApiServer server, ApiServer.Request request, String field) {
        JsonObject item = server.find("contents", "id", request.intParam("content_id", 0));
        item.addProperty(field, item.get(field).getAsInt() + 1);
        JsonObject data = new JsonObject();
        data.addProperty(field, item.get(field).getAsInt());
        return data;
    }

    private static JsonObject search(ApiServer server, ApiServer.Request request, Predicate<JsonObject> kind) {
        String keyword = request.required("keyword");
        JsonObject data = ApiServer.page(select(server, request, item -> kind.test(item) && item.get("title").getAsString().contains(keyword)),
                request.intParam("page", 1), request.intParam("page_size", 10));
        // Each hit also comes with its title marked where the keyword matches.
        for (JsonElement element : data.getAsJsonArray("list")) {
            JsonObject item = element.getAsJsonObject();
            item.addProperty("search_title", item.get("title").getAsString().replace(keyword, "<em>" + keyword + "</em>"));
        }
        return data;
    }
}
