/*
 * Part of the replacement for the shop's REST server (local runs and tests): see ShopServer.
 * A plain stand-in for Sina Weibo (a sign-in and share service, which can't be had here), under
 * /weibo/ (the app's setting weibo.server stands it for https://api.weibo.com/): the OAuth sign-in
 * page and token exchange that AuthorizationActivity runs, and the API calls of the Weibo SDK's
 * stand-in (stubs/java/com/weibo). It answers from what it was sent and keeps what was posted.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Data: "gift-more"."weibo": users (id, screen_name, password), posts (the shop's statuses),
 * comments, and what the app's calls add: codes and tokens handed out, follows, reposts.
 */
final class WeiboEndpoints implements Endpoints {

    @Override
    public void register(ShopServer server) {
        // Any client_id is accepted here and is only echoed back into the form; Weibo itself
        // refuses an authorize request from an app it has not registered.
        server.get("/weibo/oauth2/authorize", request -> signInPage(request.query("client_id"),
                request.query("redirect_uri"), ""));
        server.post("/weibo/oauth2/authorize", this::signIn);
        server.post("/weibo/oauth2/access_token", this::accessToken);
        server.get("/weibo/2/users/show.json", this::user);
        server.get("/weibo/2/friendships/show.json", this::friendship);
        server.post("/weibo/2/friendships/create.json", request -> follow(request, true));
        server.post("/weibo/2/friendships/destroy.json", request -> follow(request, false));
        server.post("/weibo/2/statuses/repost.json", this::repost);
        server.post("/weibo/2/comments/create.json", this::comment);
    }

    static JsonObject data(Request request) {
        JsonObject section = request.store().section(GiftMoreEndpoints.SECTION);
        if (!section.has("weibo")) {
            section.add("weibo", new JsonObject());
        }
        return section.getAsJsonObject("weibo");
    }

    private static JsonArray list(Request request, String name) {
        JsonObject weibo = data(request);
        if (!weibo.has(name)) {
            weibo.add(name, new JsonArray());
        }
        return weibo.getAsJsonArray(name);
    }

    static List<JsonObject> newestFirst(JsonArray records) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement record : records) {
            sorted.add(record.getAsJsonObject());
        }
        // by time, then by number (records made in the same second come in the order they were made)
        sorted.sort(Comparator.comparing((JsonObject record) -> record.get("created_at").getAsString())
                .thenComparingLong(record -> record.get("id").getAsLong()).reversed());
        return sorted;
    }

    static String screenName(Request request, long uid) {
        JsonObject user = Store.find(list(request, "users"), "id", String.valueOf(uid));
        return user == null ? null : user.get("screen_name").getAsString();
    }

    static List<JsonObject> commentsOf(Request request, JsonObject post) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : newestFirst(list(request, "comments"))) {
            if (comment.get("status_id").getAsLong() == post.get("id").getAsLong()) {
                comments.add(comment);
            }
        }
        return comments;
    }

    static int repostsOf(Request request, JsonObject post) {
        int count = 0;
        for (JsonElement repost : list(request, "reposts")) {
            if (repost.getAsJsonObject().get("retweeted_id").getAsLong() == post.get("id").getAsLong()) {
                count++;
            }
        }
        return count;
    }

    /** A Weibo API error: HTTP status, JSON {error, error_code}. */
    private static Request.Failure error(int status, int code, String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        reply.addProperty("error_code", code);
        return new Request.Failure(status, reply.toString());
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The sign-in form: account and password, posted back here with the app's client and callback. */
    private Reply signInPage(String clientId, String redirectUri, String notice) {
        return html("微博登录", "<p>" + escape(notice) + "</p><form method=\"post\" action=\"authorize\">"
                + "<input type=\"hidden\" name=\"client_id\" value=\"" + escape(clientId) + "\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirectUri) + "\">"
                + "<input name=\"userId\" placeholder=\"账号\"><input name=\"passwd\" type=\"password\" placeholder=\"密码\">"
                + "<input type=\"submit\" value=\"登录并授权\"></form>");
    }

    /**
     * Form userId, passwd, client_id, redirect_uri. Right: a code for that user, client and callback,
     * and the page that goes on to redirect_uri?code=...; wrong: the form again.
     */
    private Reply signIn(Request request) {
        Map<String, String> form = request.form();
        JsonObject user = Store.find(list(request, "users"), "screen_name", form.get("userId"));
        if (user == null || !user.has("password") || !user.get("password").getAsString().equals(form.get("passwd"))) {
            return signInPage(form.get("client_id"), form.get("redirect_uri"), "账号或密码错误");
        }
        JsonObject code = new JsonObject();
        code.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
        code.add("uid", user.get("id"));
        code.addProperty("client_id", form.get("client_id"));
        code.addProperty("redirect_uri", form.get("redirect_uri"));
        list(request, "codes").add(code);
        String callback = form.get("redirect_uri") + (form.get("redirect_uri").contains("?") ? "&" : "?")
                + "code=" + code.get("code").getAsString();
        return html("授权成功", "<meta http-equiv=\"refresh\" content=\"0;url=" + escape(callback) + "\">"
                + "<a href=\"" + escape(callback) + "\">返回应用</a>");
    }

    /**
     * Form client_id, client_secret, grant_type, redirect_uri, code: a code handed out for that
     * client and callback, used once, gives {access_token, expires_in, uid}; else 400.
     */
    private Object accessToken(Request request) {
        // client_secret is never read, so a request with any secret, or with none, still gets a
        // token; Weibo's own token endpoint checks the secret together with client_id.
        Map<String, String> form = request.form();
        JsonArray codes = list(request, "codes");
        JsonObject code = Store.find(codes, "code", form.get("code"));
        if (code == null || !"authorization_code".equals(form.get("grant_type"))
                || !code.get("client_id").getAsString().equals(form.get("client_id"))
                || !code.get("redirect_uri").getAsString().equals(form.get("redirect_uri"))) {
            throw error(400, 21325, "invalid_grant");
        }
        codes.remove(code);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
        token.add("uid", code.get("uid"));
        list(request, "tokens").add(token);
        JsonObject reply = new JsonObject();
        reply.add("access_token", token.get("access_token"));
        // expires_in is a fixed number, and tokenUser never checks it, so a token issued here
        // keeps working for as long as it is stored; tokens from Weibo itself do expire.
        reply.addProperty("expires_in", 157679999);
        reply.addProperty("uid", code.get("uid").getAsString());
        return reply;
    }

    /** The user of the request's access_token (query or form); 401 without a valid one. */
    private static JsonObject tokenUser(Request request) {
        String token = request.query("access_token");
        if (token == null) {
            token = request.form().get("access_token");
        }
        JsonObject issued = Store.find(list(request, "tokens"), "access_token", token);
        if (issued == null) {
            throw error(401, 21332, "invalid_access_token");
        }
        return Store.find(list(request, "users"), "id", issued.get("uid").getAsString());
    }

    /** A user as the API shows one: id, screen_name, name, profile_image_url. */
    private static JsonObject shown(Request request, JsonObject user) {
        JsonObject shown = new JsonObject();
        shown.add("id", user.get("id"));
        shown.addProperty("idstr", user.get("id").getAsString());
        shown.add("screen_name", user.get("screen_name"));
        shown.add("name", user.get("screen_name"));
        shown.addProperty("profile_image_url", request.imageUrl("weibo/" + user.get("id").getAsString() + ".png"));
        return shown;
    }

    private Object user(Request request) {
        tokenUser(request);
        JsonObject user = Store.find(list(request, "users"), "id", request.query("uid"));
        if (user == null) {
            throw error(400, 20003, "User does not exists!");
        }
        return shown(request, user);
    }

    /** Where the follow of source to target stands in the follows, or -1. */
    private static int follow(Request request, JsonObject source, JsonObject target) {
        JsonArray follows = list(request, "follows");
        for (int i = 0; i < follows.size(); i++) {
            JsonObject follow = follows.get(i).getAsJsonObject();
            if (follow.get("uid").getAsLong() == source.get("id").getAsLong()
                    && follow.get("target").getAsLong() == target.get("id").getAsLong()) {
                return i;
            }
        }
        return -1;
    }

    private static boolean follows(Request request, JsonObject source, JsonObject target) {
        return follow(request, source, target) >= 0;
    }

    /** {source: {..., following, followed_by}, target: {...}} of source_screen_name and target_id. */
    private Object friendship(Request request) {
        tokenUser(request);
        JsonObject source = Store.find(list(request, "users"), "screen_name", request.query("source_screen_name"));
        JsonObject target = Store.find(list(request, "users"), "id", request.query("target_id"));
        if (source == null || target == null) {
            throw error(400, 20003, "User does not exists!");
        }
        JsonObject sourceSide = shown(request, source);
        sourceSide.addProperty("following", follows(request, source, target));
        sourceSide.addProperty("followed_by", follows(request, target, source));
        JsonObject targetSide = shown(request, target);
        targetSide.addProperty("following", follows(request, target, source));
        targetSide.addProperty("followed_by", follows(request, source, target));
        JsonObject reply = new JsonObject();
        reply.add("source", sourceSide);
        reply.add("target", targetSide);
        return reply;
    }

    /** The token's user follows (or stops following) screen_name; the target user back. */
    private Object follow(Request request, boolean create) {
        JsonObject user = tokenUser(request);
        JsonObject target = Store.find(list(request, "users"), "screen_name", request.form().get("screen_name"));
        if (target == null) {
            throw error(400, 20003, "User does not exists!");
        }
        boolean following = follows(request, user, target);
        if (create == following) {
            throw create ? error(403, 20506, "Already followed") : error(400, 20522, "Not followed");
        }
        JsonArray follows = list(request, "follows");
        if (create) {
            JsonObject follow = new JsonObject();
            follow.add("uid", user.get("id"));
            follow.add("target", target.get("id"));
            follows.add(follow);
        } else {
            follows.remove(follow(request, user, target));
        }
        return shown(request, target);
    }

    private static JsonObject post(Request request, String id) {
        JsonObject post = Store.find(list(request, "posts"), "id", id);
        if (post == null) {
            throw error(400, 20101, "Target weibo does not exist!");
        }
        return post;
    }

    private static JsonObject addComment(Request request, JsonObject user, JsonObject post, String text) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", request.store().nextId());
        comment.add("status_id", post.get("id"));
        comment.add("uid", user.get("id"));
        comment.addProperty("text", text);
        comment.addProperty("created_at", LocalDateTime.now().format(GiftMoreEndpoints.TIME));
        list(request, "comments").add(comment);
        return comment;
    }

    /** Form id, status, is_comment (0 none, 1 the status, 2 its original, 3 both): the repost back. */
    private Object repost(Request request) {
        JsonObject user = tokenUser(request);
        Map<String, String> form = request.form();
        JsonObject post = post(request, form.get("id"));
        String text = form.get("status") == null || form.get("status").isEmpty() ? "转发微博" : form.get("status");
        JsonObject repost = new JsonObject();
        repost.addProperty("id", request.store().nextId());
        repost.add("uid", user.get("id"));
        repost.add("retweeted_id", post.get("id"));
        repost.addProperty("text", text);
        repost.addProperty("created_at", LocalDateTime.now().format(GiftMoreEndpoints.TIME));
        list(request, "reposts").add(repost);
        if (!"0".equals(form.get("is_comment"))) {
            addComment(request, user, post, text);
        }
        JsonObject reply = repost.deepCopy();
        reply.add("user", shown(request, user));
        return reply;
    }

    /** Form comment, id, comment_ori: the comment back. */
    private Object comment(Request request) {
        JsonObject user = tokenUser(request);
        Map<String, String> form = request.form();
        String text = form.get("comment");
        if (text == null || text.trim().isEmpty()) {
            throw error(400, 20008, "Content is null!");
        }
        JsonObject comment = addComment(request, user, post(request, form.get("id")), text).deepCopy();
        comment.add("user", shown(request, user));
        return comment;
    }
}
