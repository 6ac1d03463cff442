/*
 * Part of the API server stand-in: content detail (ContentRoutes' view of the item), related items, comments and
 * replies (stored, paged, liked), follows, rewards paid from the user's coins, and watch/read
 * tasks of the task center that grant coins. The current user is the account ("accounts") whose
 * "sid" the request carries.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class DetailRoutes {

    static void register(ApiServer server) {
        server.route("1.0/content/detail", request -> {
            JsonObject content = ContentRoutes.view(server, request, server.find("contents", "id", request.intParam("content_id", 0)));
            JsonObject data = new JsonObject();
            data.add("content", content);
            return data;
        });
        // Up to eight other items of the same type, newest first.
        server.route("1.0/content/relationList", request -> {
            int type = request.intParam("type", 1);
            int contentId = request.intParam("content_id", 0);
            List<JsonElement> items = ContentRoutes.select(server, request, item ->
                    item.get("type").getAsInt() == type && item.get("id").getAsInt() != contentId);
            items.sort((a, b) -> b.getAsJsonObject().get("id").getAsInt() - a.getAsJsonObject().get("id").getAsInt());
            return ApiServer.page(items, 1, 8);
        });
        server.route("1.0/user/follow", request -> {
            JsonObject user = currentUser(server, request);
            int userId = request.intParam("user_id", 0);
            server.find("uploaders", "user_id", userId);
            int index = followIndex(server, user, userId);
            if (request.intParam("action", 1) == 1) {
                if (index < 0) {
                    JsonObject follow = new JsonObject();
                    follow.addProperty("uid", user.get("uid").getAsInt());
                    follow.addProperty("user_id", userId);
                    server.list("follows").add(follow);
                }
            } else if (index >= 0) {
                server.list("follows").remove(index);
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_follow", followIndex(server, user, userId) >= 0 ? 1 : 0);
            return data;
        });
        // Newest first; parent_id 0 lists an item's comments, otherwise the replies to that comment.
        server.route("1.0/comment/list", request -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonObject comment : comments(server, request.intParam("content_id", 0), request.intParam("parent_id", 0))) {
                items.add(view(server, comment));
            }
            return ApiServer.page(items, request.intParam("page", 1), request.intParam("page_size", 10));
        });
        server.route("1.0/comment/like", request -> {
            JsonObject comment = server.find("comments", "id", request.intParam("comment_id", 0));
            int action = request.intParam("action", 1);
            boolean liked = comment.get("is_liked").getAsInt() == 1;
            if (action == 1 && !liked || action == 2 && liked) {
                comment.addProperty("is_liked", action == 1 ? 1 : 0);
                comment.addProperty("like_count", comment.get("like_count").getAsInt() + (action == 1 ? 1 : -1));
            }
            JsonObject data = new JsonObject();
            data.addProperty("like_count", comment.get("like_count").getAsInt());
            data.addProperty("is_liked", comment.get("is_liked").getAsInt());
            return data;
        });
        server.route("1.0/comment/submit", request -> {
            JsonObject user = currentUser(server, request);
            int contentId = request.intParam("content_id", 0);
            server.find("contents", "id", contentId);
            String text = request.param("content", "").trim();
            if (text.isEmpty()) {
                throw new ApiServer.ApiError(400, "评论内容不能为空");
            }
            int replyId = request.intParam("reply_id", 0);
            int parentId = 0;
            if (replyId != 0) {
                JsonObject target = server.find("comments", "id", replyId);
                parentId = target.get("parent_id").getAsInt() == 0 ? replyId : target.get("parent_id").getAsInt();
            }
            int id = 1;
            for (JsonElement element : server.list("comments")) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsInt() + 1);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", id);
            comment.addProperty("content_id", contentId);
            comment.addProperty("type", request.intParam("type", 1));
            comment.addProperty("parent_id", parentId);
            comment.addProperty("reply_id", replyId);
            comment.addProperty("uid", user.get("uid").getAsInt());
            comment.addProperty("user_name", user.has("nickname") ? user.get("nickname").getAsString() : "");
            comment.addProperty("user_avatar", user.has("avatar") ? user.get("avatar").getAsString() : "");
            comment.addProperty("create_timestamp", System.currentTimeMillis() / 1000);
            comment.addProperty("comment_content", text);
            comment.addProperty("like_count", 0);
            comment.addProperty("is_liked", 0);
            server.list("comments").add(comment);
            return view(server, comment);
        });
        // The coins leave the user's balance; an amount over the balance is refused.
        server.route("1.0/user/reward", request -> {
            JsonObject user = currentUser(server, request);
            int coin = request.intParam("coin", 0);
            int userId = request.intParam("user_id", 0);
            server.find("uploaders", "user_id", userId);
            if (coin <= 0) {
                throw new ApiServer.ApiError(400, "打赏金额无效");
            }
            int balance = user.has("coin") ? user.get("coin").getAsInt() : 0;
            if (coin > balance) {
                throw new ApiServer.ApiError(1001, "金币余额不足");
            }
            user.addProperty("coin", balance - coin);
            JsonObject reward = new JsonObject();
            reward.addProperty("uid", user.get("uid").getAsInt());
            reward.addProperty("user_id", userId);
            reward.addProperty("coin", coin);
            reward.addProperty("content_id", request.intParam("content_id", 0));
            server.list("rewards").add(reward);
            // Booked in the coin ledger as spent (type 2).
            JsonObject entry = new JsonObject();
            entry.addProperty("id", server.list("coin_ledger").size() + 1);
            entry.addProperty("uid", user.get("uid").getAsInt());
            entry.addProperty("task_id", 0);
            entry.addProperty("name", "打赏");
            entry.addProperty("icon", "");
            entry.addProperty("score", coin);
            entry.addProperty("type", 2);
            entry.addProperty("time", java.time.Instant.now().getEpochSecond());
            server.list("coin_ledger").add(entry);
            JsonObject data = new JsonObject();
            data.addProperty("coin", balance - coin);
            return data;
        });
        // A task of the task center pays its score up to its "time" times a day.
        server.route("1.0/task/done", request -> {
            JsonObject user = currentUser(server, request);
            JsonObject task = server.find("tasks", "id", request.intParam("task_id", 0));
            JsonArray list = new JsonArray();
            if (TaskRoutes.doneToday(server, user, task.get("id").getAsInt()) < task.get("time").getAsInt()) {
                TaskRoutes.earn(server, user, task.get("id").getAsInt(), task.get("score").getAsInt(), task.get("name").getAsString());
                JsonObject reward = new JsonObject();
                reward.addProperty("score", task.get("score").getAsInt());
                reward.addProperty("suc_msg", task.get("suc_msg").getAsString());
                list.add(reward);
            }
            JsonObject data = new JsonObject();
            data.addProperty("coin", TaskRoutes.balance(user));
            data.add("list", list);
            return data;
        });
    }

    static JsonObject userOrNull(ApiServer server, ApiServer.Request request) {
        String sid = request.param("sid", "");
        for (JsonElement element : server.list("accounts")) {
            if (!sid.isEmpty() && sid.equals(element.getAsJsonObject().get("sid").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject currentUser(ApiServer server, ApiServer.Request request) {
        return AccountRoutes.currentUser(server, request);
    }

    static int followIndex(ApiServer server, JsonObject user, int userId) {
        JsonArray follows = server.list("follows");
        for (int i = 0; i < follows.size(); i++) {
            JsonObject follow = follows.get(i).getAsJsonObject();
            if (follow.get("uid").getAsInt() == user.get("uid").getAsInt() && follow.get("user_id").getAsInt() == userId) {
                return i;
            }
        }
        return -1;
    }

    /** The comments of an item (parentId 0) or the replies in a thread, newest first. */
    static List<JsonObject> comments(ApiServer server, int contentId, int parentId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : server.list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            if (parentId == 0 ? comment.get("content_id").getAsInt() == contentId && comment.get("parent_id").getAsInt() == 0
                    : comment.get("parent_id").getAsInt() == parentId) {
                items.add(comment);
            }
        }
        items.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return items;
    }

    /** A stored comment as the app reads it: its reply count, and the reply it answers as at_user. */
    private static JsonObject view(ApiServer server, JsonObject comment) {
        JsonObject view = comment.deepCopy();
        int replies = 0;
        for (JsonElement element : server.list("comments")) {
            replies += element.getAsJsonObject().get("parent_id").getAsInt() == comment.get("id").getAsInt() ? 1 : 0;
        }
        view.addProperty("comment_count", replies);
        int replyId = comment.get("reply_id").getAsInt();
        if (replyId != 0 && replyId != comment.get("parent_id").getAsInt()) {
            view.add("at_user", server.find("comments", "id", replyId).deepCopy());
        }
        return view;
    }
}
