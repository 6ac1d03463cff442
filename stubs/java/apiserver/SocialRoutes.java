/*
 * Part of the API server stand-in: the current user's fans and follows over the seeded "users",
 * and their message notices.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class SocialRoutes {

    static void register(ApiServer server) {
        server.route("1.0/user_follow/fansList", request -> users(server, "fan_ids", request));
        server.route("1.0/user_follow/followList", request -> users(server, "follow_ids", request));
        // action 1 follows, 2 unfollows; contents by that user follow the change.
        server.route("1.0/user_follow/follow", request -> {
            int userId = Integer.parseInt(request.required("user_id"));
            int action = request.intParam("action", 1);
            if (action != 1 && action != 2) {
                throw new ApiServer.ApiError(400, "bad action " + action);
            }
            server.find("users", "user_id", userId);
            JsonArray follows = server.list("follow_ids");
            follows.remove(new JsonPrimitive(userId));
            if (action == 1) {
                follows.add(userId);
            }
            for (JsonElement item : server.list("contents")) {
                JsonObject content = item.getAsJsonObject();
                if (content.has("user_id") && content.get("user_id").getAsInt() == userId) {
                    content.addProperty("is_follow", action == 1 ? 1 : 0);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_follow", action == 1 ? 1 : 0);
            return data;
        });
        // Newest first.
        server.route("1.0/message/noticeList", request -> {
            List<JsonElement> notices = new ArrayList<>();
            server.list("notices").forEach(notices::add);
            notices.sort((a, b) -> Long.compare(b.getAsJsonObject().get("create_timestamp").getAsLong(),
                    a.getAsJsonObject().get("create_timestamp").getAsLong()));
            return ApiServer.page(notices, request.intParam("page", 1), request.intParam("page_size", 10));
        });
    }

    /** A page of the users whose ids a state list holds, latest first, each with is_follow. */
    private static JsonObject users(ApiServer server, String ids, ApiServer.Request request) {
        JsonArray follows = server.list("follow_ids");
        List<JsonElement> users = new ArrayList<>();
        JsonArray idList = server.list(ids);
        for (int i = idList.size() - 1; i >= 0; i--) {
            JsonObject user = server.find("users", "user_id", idList.get(i).getAsInt()).deepCopy();
            user.addProperty("is_follow", follows.contains(idList.get(i)) ? 1 : 0);
            users.add(user);
        }
        return ApiServer.page(users, request.intParam("page", 1), request.intParam("page_size", 10));
    }
}
