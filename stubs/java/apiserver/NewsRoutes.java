/*
 * Part of the API server stand-in: articles. The detail call of an item that has an entry in
 * "articles" also carries its body (ref tokens in "content"), source, links, images and videos.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class NewsRoutes {

    static void register(ApiServer server) {
        ApiServer.Route detail = server.route("1.0/content/detail");
        server.route("1.0/content/detail", request -> {
            JsonObject data = detail.handle(request).getAsJsonObject();
            JsonObject content = data.getAsJsonObject("content");
            for (JsonElement element : server.list("articles")) {
                JsonObject article = element.getAsJsonObject();
                if (article.get("content_id").getAsInt() == content.get("id").getAsInt()) {
                    for (Map.Entry<String, JsonElement> field : article.entrySet()) {
                        content.add(field.getKey(), field.getValue().deepCopy());
                    }
                }
            }
            return data;
        });
    }
}
