/*
 * Part of the API server stand-in: the signed-in user's fans ("fans": {uid, user_id} where user_id
 * follows uid) and follows (DetailRoutes' "follows"), with the people from "uploaders", and the
 * user's message notices ("notices" by uid); the recommend feed's "banners".
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SocialRoutes {

    static void register(ApiServer server) {
        server.route("1.0/user_follow/fansList", request -> people(server, request, "fans"));
        server.route("1.0/user_follow/followList", request -> people(server, request, "follows"));
        server.route("1.0/content/bannerList", request -> {
            JsonObject data = new JsonObject();
            data.add("list", server.list("banners"));
            return data;
        });
        // Newest first.
        server.route("1.0/message/noticeList", request -> {
            int uid = DetailRoutes.currentUser(server, request).get("uid").getAsInt();
            List<JsonElement> notices = new ArrayList<>();
            for (JsonElement element : server.list("notices")) {
                if (element.getAsJsonObject().get("uid").getAsInt() == uid) {
                    notices.add(element);
                }
            }
            notices.sort((a, b) -> Long.compare(b.getAsJsonObject().get("create_timestamp").getAsLong(),
                    a.getAsJsonObject().get("create_timestamp").getAsLong()));
            return ApiServer.page(notices, request.intParam("page", 1), request.intParam("page_size", 10));
        });
    }

    /** A page of the people a {uid, user_id} list pairs with the user, latest first, with is_follow. */
    private static JsonObject people(ApiServer server, ApiServer.Request request, String list) {
        int uid = DetailRoutes.currentUser(server, request).get("uid").getAsInt();
        List<JsonElement> people = new ArrayList<>();
        for (JsonElement element : server.list(list)) {
            JsonObject pair = element.getAsJsonObject();
            if (pair.get("uid").getAsInt() == uid) {
                int userId = pair.get("user_id").getAsInt();
                JsonObject person = server.find("uploaders", "user_id", userId).deepCopy();
                person.addProperty("is_follow", follows(server, uid, userId) ? 1 : 0);
                people.add(0, person);
            }
        }
        return ApiServer.page(people, request.intParam("page", 1), request.intParam("page_size", 10));
    }

    private static boolean follows(ApiServer server, int uid, int userId) {
        for (JsonElement element : server.list("follows")) {
            JsonObject follow = element.getAsJsonObject();
            if (follow.get("uid").getAsInt() == uid && follow.get("user_id").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }
}
