/*
 * Part of the API server stand-in: SMS codes, login by mobile or third-party account, the user's
 * profile, binding and verifying a mobile number, and feedback. Accounts live in the state list
 * "accounts"; a login gives the account a new session id ("sid"), which later calls send.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

final class AccountRoutes {

    private static final SecureRandom random = new SecureRandom();

    static void register(ApiServer server) {
        // type 0: log in or verify the bound number; 1: bind a new number.
        server.route("1.0/user/sendSms", request -> {
            String mobile = mobile(request);
            JsonObject sms = new JsonObject();
            sms.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
            sms.addProperty("type", request.intParam("type", 0));
            codes(server).add(mobile, sms);
            return new JsonObject();
        });
        server.route("1.0/user/mobileLogin", request -> {
            String mobile = mobile(request);
            checkCode(server, mobile, request.param("code", ""), 0);
            JsonObject account = findAccount(server, "mobile", mobile);
            if (account == null) {
                account = newAccount(server, "用户" + mobile.substring(7), 0);
                account.addProperty("mobile", mobile);
            }
            return login(account);
        });
        server.route("1.0/user/thirdLogin", request -> {
            String openId = request.required("open_id");
            request.required("access_token");
            String thirdId = request.required("third_id");
            JsonObject account = null;
            for (JsonElement element : server.list("accounts")) {
                JsonObject candidate = element.getAsJsonObject();
                if (openId.equals(candidate.get("open_id").getAsString()) && thirdId.equals(candidate.get("third_id").getAsString())) {
                    account = candidate;
                }
            }
            if (account == null) {
                account = newAccount(server, request.param("nickname", "用户" + openId), 1);
                account.addProperty("open_id", openId);
                account.addProperty("third_id", thirdId);
            }
            return login(account);
        });
        server.route("1.0/user/info", request -> userAnswer(currentUser(server, request)));
        server.route("1.0/user/verifySms", request -> {
            JsonObject account = currentUser(server, request);
            String mobile = mobile(request);
            if (!mobile.equals(account.get("mobile").getAsString())) {
                throw new ApiServer.ApiError(1003, "不是当前绑定的手机号");
            }
            checkCode(server, mobile, request.param("code", ""), 0);
            return new JsonObject();
        });
        server.route("1.0/user/bindMobile", request -> {
            JsonObject account = currentUser(server, request);
            String mobile = mobile(request);
            checkCode(server, mobile, request.param("code", ""), 1);
            JsonObject owner = findAccount(server, "mobile", mobile);
            if (owner != null && owner != account) {
                throw new ApiServer.ApiError(1004, "该手机号已绑定其他账号");
            }
            account.addProperty("mobile", mobile);
            return userAnswer(account);
        });
        server.route("1.0/user/updateNickname", request -> {
            JsonObject account = currentUser(server, request);
            String nickname = request.required("nickname").trim();
            if (nickname.isEmpty()) {
                throw new ApiServer.ApiError(400, "昵称不能为空");
            }
            account.addProperty("nickname", nickname);
            return userAnswer(account);
        });
        // The image comes as Base64 and is kept as a data: URL, which image views load like any other.
        server.route("1.0/user/uploadAvatar", request -> {
            JsonObject account = currentUser(server, request);
            String avatar = request.required("avatar");
            byte[] image;
            try {
                image = Base64.getDecoder().decode(avatar);
            } catch (IllegalArgumentException e) {
                throw new ApiServer.ApiError(400, "avatar is not Base64");
            }
            String mime = image.length > 2 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8 ? "image/jpeg"
                    : image.length > 4 && image[0] == (byte) 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G' ? "image/png" : null;
            if (mime == null) {
                throw new ApiServer.ApiError(400, "avatar is not a JPEG or PNG image");
            }
            account.addProperty("avatar", "data:" + mime + ";base64," + avatar);
            return userAnswer(account);
        });
        server.route("1.0/user/feedback", request -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", request.required("content"));
            server.list("feedbacks").add(feedback);
            return new JsonObject();
        });
    }

    /** The account whose session id the request carries; refused when there is none. */
    static JsonObject currentUser(ApiServer server, ApiServer.Request request) {
        String sid = request.param("sid", "");
        JsonObject account = sid.isEmpty() ? null : findAccount(server, "sid", sid);
        if (account == null) {
            throw new ApiServer.ApiError(401, "请先登录");
        }
        return account;
    }

    private static String mobile(ApiServer.Request request) {
        String mobile = request.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiServer.ApiError(1001, "手机号格式不正确");
        }
        return mobile;
    }

    private static JsonObject codes(ApiServer server) {
        if (!server.state.has("sms_codes")) {
            server.state.add("sms_codes", new JsonObject());
        }
        return server.state.getAsJsonObject("sms_codes");
    }

    /** A code is good once, for the number and purpose it was sent for. */
    private static void checkCode(ApiServer server, String mobile, String code, int type) {
        JsonObject sms = codes(server).getAsJsonObject(mobile);
        if (sms == null || sms.get("type").getAsInt() != type || !sms.get("code").getAsString().equals(code)) {
            throw new ApiServer.ApiError(1002, "验证码错误");
        }
        codes(server).remove(mobile);
    }

    private static JsonObject findAccount(ApiServer server, String field, String value) {
        for (JsonElement element : server.list("accounts")) {
            if (value.equals(element.getAsJsonObject().get(field).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject newAccount(ApiServer server, String nickname, int isThird) {
        int uid = 1000;
        for (JsonElement element : server.list("accounts")) {
            uid = Math.max(uid, element.getAsJsonObject().get("uid").getAsInt());
        }
        JsonObject account = new JsonObject();
        account.addProperty("uid", uid + 1);
        account.addProperty("sid", "");
        account.addProperty("mobile", "");
        account.addProperty("nickname", nickname);
        account.addProperty("avatar", "");
        account.addProperty("coin", 0);
        account.addProperty("is_first", 1);
        account.addProperty("is_third", isThird);
        account.addProperty("open_id", "");
        account.addProperty("third_id", "");
        server.list("accounts").add(account);
        return account;
    }

    /** A new session for the account; is_first is 1 in the answer to its first login only. */
    private static JsonObject login(JsonObject account) {
        account.addProperty("sid", UUID.randomUUID().toString());
        JsonObject answer = userAnswer(account);
        account.addProperty("is_first", 0);
        return answer;
    }

    private static JsonObject userAnswer(JsonObject account) {
        JsonObject data = new JsonObject();
        data.add("user", account.deepCopy());
        return data;
    }
}
