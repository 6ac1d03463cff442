/*
 * Part of the API server stand-in: the event log upload. Uploaded events are kept in the state
 * list "events" so that they can be counted.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class LogRoutes {

    static void register(ApiServer server) {
        server.route("1.0/log/log", request -> {
            JsonElement body = JsonParser.parseString(request.body);
            if (!body.isJsonArray()) {
                throw new ApiServer.ApiError(400, "events must be a list");
            }
            JsonArray events = server.list("events");
            for (JsonElement event : body.getAsJsonArray()) {
                JsonObject stored = event.getAsJsonObject().deepCopy();
                stored.addProperty("log_type", request.param("log_type", ""));
                stored.addProperty("batch", server.list("batches").size());
                events.add(stored);
            }
            server.list("batches").add(body.getAsJsonArray().size());
            JsonObject data = new JsonObject();
            data.addProperty("count", body.getAsJsonArray().size());
            return data;
        });
    }
}
