/*
 * Part of the API server stand-in: the task center and the coin ledger of the current user (the
 * one whose "sid" the request carries, see DetailRoutes.currentUser). The balance is the user's
 * "coin"; each earning is booked in "coin_ledger" (type 1 earned, 2 spent) under the user's uid,
 * and a task's progress today is the count of its entries dated today.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class TaskRoutes {

    static void register(ApiServer server) {
        server.route("1.0/task/list", request -> {
            JsonObject user = DetailRoutes.currentUser(server, request);
            JsonArray list = new JsonArray();
            for (JsonElement element : server.list("tasks")) {
                JsonObject task = element.getAsJsonObject().deepCopy();
                task.addProperty("done", doneToday(server, user, task.get("id").getAsInt()));
                list.add(task);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", balance(user));
            data.add("list", list);
            return data;
        });
        // The sign-in task (action_type 1) earns its score once a day.
        server.route("1.0/task/sign", request -> {
            JsonObject user = DetailRoutes.currentUser(server, request);
            JsonObject task = null;
            for (JsonElement element : server.list("tasks")) {
                if (element.getAsJsonObject().get("action_type").getAsInt() == 1) {
                    task = element.getAsJsonObject();
                }
            }
            if (task == null) {
                throw new ApiServer.ApiError(404, "no sign-in task");
            }
            if (doneToday(server, user, task.get("id").getAsInt()) >= task.get("time").getAsInt()) {
                throw new ApiServer.ApiError(1001, "今天已经签到过了");
            }
            int score = task.get("score").getAsInt();
            JsonObject reward = new JsonObject();
            reward.addProperty("score", score);
            reward.addProperty("suc_msg", task.get("suc_msg").getAsString());
            JsonArray list = new JsonArray();
            list.add(reward);
            JsonObject data = new JsonObject();
            data.addProperty("coin", earn(server, user, task.get("id").getAsInt(), score, task.get("name").getAsString()));
            data.add("list", list);
            return data;
        });
        // Newest first; last_id is the cursor: only entries older than it. Each page's entries
        // are grouped by month, with the whole month's totals.
        server.route("1.0/coin/budget", request -> {
            JsonObject user = DetailRoutes.currentUser(server, request);
            int pageSize = request.intParam("page_size", 10);
            int lastId = request.intParam("last_id", 0);
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement element : server.list("coin_ledger")) {
                if (ofUser(element, user) && (lastId <= 0 || element.getAsJsonObject().get("id").getAsInt() < lastId)) {
                    entries.add(element.getAsJsonObject());
                }
            }
            entries.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            JsonArray months = new JsonArray();
            JsonObject month = null;
            for (JsonObject entry : entries.subList(0, Math.min(pageSize, entries.size()))) {
                YearMonth yearMonth = YearMonth.from(date(entry));
                if (month == null || !YearMonth.from(date(month)).equals(yearMonth)) {
                    month = monthOf(server, user, yearMonth);
                    months.add(month);
                }
                month.getAsJsonArray("list").add(entry);
            }
            JsonObject data = new JsonObject();
            data.add("list", months);
            data.addProperty("is_end", entries.size() <= pageSize ? 1 : 0);
            return data;
        });
    }

    static int balance(JsonObject user) {
        return user.has("coin") ? user.get("coin").getAsInt() : 0;
    }

    /** Adds coins earned by a task (taskId 0: none) to the user, books them, and returns the new balance. */
    static int earn(ApiServer server, JsonObject user, int taskId, int score, String name) {
        JsonArray ledger = server.list("coin_ledger");
        int id = 0;
        for (JsonElement element : ledger) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id + 1);
        entry.addProperty("uid", user.get("uid").getAsInt());
        entry.addProperty("task_id", taskId);
        entry.addProperty("name", name);
        entry.addProperty("icon", "");
        entry.addProperty("score", score);
        entry.addProperty("type", 1);
        entry.addProperty("time", Instant.now().getEpochSecond());
        ledger.add(entry);
        user.addProperty("coin", balance(user) + score);
        return balance(user);
    }

    private static boolean ofUser(JsonElement entry, JsonObject user) {
        return entry.getAsJsonObject().get("uid").getAsInt() == user.get("uid").getAsInt();
    }

    static int doneToday(ApiServer server, JsonObject user, int taskId) {
        int done = 0;
        for (JsonElement element : server.list("coin_ledger")) {
            JsonObject entry = element.getAsJsonObject();
            if (ofUser(entry, user) && entry.get("task_id").getAsInt() == taskId && date(entry).equals(LocalDate.now())) {
                done++;
            }
        }
        return done;
    }

    private static JsonObject monthOf(ApiServer server, JsonObject user, YearMonth yearMonth) {
        int in = 0;
        int out = 0;
        for (JsonElement element : server.list("coin_ledger")) {
            JsonObject entry = element.getAsJsonObject();
            if (ofUser(entry, user) && YearMonth.from(date(entry)).equals(yearMonth)) {
                if (entry.get("type").getAsInt() == 1) {
                    in += entry.get("score").getAsInt();
                } else {
                    out += entry.get("score").getAsInt();
                }
            }
        }
        JsonObject month = new JsonObject();
        month.addProperty("date", yearMonth.atDay(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        month.addProperty("in", in);
        month.addProperty("out", out);
        month.add("list", new JsonArray());
        return month;
    }

    private static LocalDate date(JsonObject entry) {
        long seconds = entry.has("time") ? entry.get("time").getAsLong() : entry.get("date").getAsLong();
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
