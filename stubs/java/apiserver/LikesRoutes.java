/*
 * Part of the API server stand-in: the liked list in the mixed shape the Likes screen parses.
 * Rows are the liked videos (type 1); page 1 starts with one type-21 row whose nested "list"
 * holds the first liked short videos, shown as a strip.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class LikesRoutes {

    /**
     * Short videos in the strip: the first page of the short-video liked list at the grid's page
     * size, so that its page 2 follows on.
     */
    static final int STRIP_SIZE = 10;

    static void register(ApiServer server) {
        server.route("1.0/user_content/likedList", request -> {
            int page = request.intParam("page", 1);
            List<JsonElement> videos = ContentRoutes.select(server, request, item ->
                    item.get("is_liked").getAsInt() == 1 && item.get("type").getAsInt() == 1);
            JsonObject data = ApiServer.page(videos, page, request.intParam("page_size", 10));
            List<JsonElement> shortVideos = ContentRoutes.select(server, request, item ->
                    item.get("is_liked").getAsInt() == 1 && item.get("type").getAsInt() == 2);
            if (page == 1 && !shortVideos.isEmpty()) {
                JsonArray strip = new JsonArray();
                for (JsonElement shortVideo : shortVideos.subList(0, Math.min(STRIP_SIZE, shortVideos.size()))) {
                    strip.add(shortVideo);
                }
                JsonObject row = new JsonObject();
                row.addProperty("type", 21);
                row.add("list", strip);
                JsonArray list = new JsonArray();
                list.add(row);
                list.addAll(data.getAsJsonArray("list"));
                data.add("list", list);
            }
            return data;
        });
    }
}
