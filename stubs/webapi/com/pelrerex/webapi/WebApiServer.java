/*
 * Stand-in for the app's web API (WebUrlConfig.SERVER_HOST), which can't be reached from here.
 * A small working server on 127.0.0.1: it holds its accounts in memory, loaded from
 * accounts.json beside it, and answers from that state the paths that the login calls.
 */
package com.pelrerex.webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WebApiServer {
    private static final String COOKIE = "SESSIONID";
    private final HttpServer server;
    private final JSONObject state;
    private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    private int nextUserId = 5000;

    private WebApiServer(int port) throws IOException, JSONException {
        try (InputStream in = WebApiServer.class.getResourceAsStream("/accounts.json")) {
            state = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/pro/", this::handle);
        server.start();
    }

    /** Starts the server on port, or on a free port for 0. */
    public static WebApiServer start(int port) throws IOException, JSONException {
        return new WebApiServer(port);
    }

    /** What WebUrlConfig.SERVER_HOST is set to. */
    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            Map<String, String> args = readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/pro/account/third/login")) {
                answer = login(exchange, args);
            } else {
                JSONObject account = sessions.get(sessionOf(exchange));
                answer = account == null ? refuse(401, "Please log in first")
                        : answer(exchange, path, account, args);
            }
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.length() == 0 ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject login(HttpExchange exchange, Map<String, String> args) throws JSONException {
        JSONArray accounts = state.getJSONArray("accounts");
        JSONObject account = null;
        for (int i = 0; i < accounts.length() && account == null; i++) {
            if (accounts.getJSONObject(i).getString("uid").equals(args.get("uid"))) {
                account = accounts.getJSONObject(i);
            }
        }
        boolean firstLogin = account == null;
        if (firstLogin) {
            JSONObject platform = new JSONObject().put("platform", Integer.parseInt(args.get("thirdPlatform")))
                    .put("uid", args.get("uid")).put("nickname", args.get("nickname"));
            account = new JSONObject().put("uid", args.get("uid"))
                    .put("user", new JSONObject().put("userId", nextUserId++).put("account", "")
                            .put("nickname", args.get("nickname")))
                    .put("thirdPlatform", new JSONArray().put(platform));
            accounts.put(account);
        }
        if (account.optBoolean("closed")) {
            return refuse(1, "This account has been closed");
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, account);
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");

        JSONObject system = new JSONObject(state.getJSONObject("system").toString())
                .put("adviceCommentVersion", String.valueOf(state.getJSONObject("adviceComment").getInt("version")));
        JSONObject data = new JSONObject().put("firstLogin", firstLogin)
                .put("unReadMessage", account.optInt("unReadMessage"))
                .put("unReadFriendRequest", account.optInt("unReadFriendRequest"))
                .put("system", system).put("serverInfo", state.getJSONObject("serverInfo"))
                .put("user", account.getJSONObject("user")).put("userExt", account.optJSONObject("userExt"))
                .put("friends", account.optJSONArray("friends"))
                .put("thirdPlatform", account.optJSONArray("thirdPlatform"));
        // Members of the old account system that have not chosen a main account yet.
        JSONArray oldMembers = account.optJSONArray("oldMembers");
        if (oldMembers != null) {
            data.put("fistLogin2", true).put("members", oldMembers);
        } else {
            data.put("members", account.optJSONArray("members"));
        }
        return new JSONObject().put("status", 0).put("data", data);
    }

    private JSONObject answer(HttpExchange exchange, String path, JSONObject account, Map<String, String> args)
            throws JSONException {
        Object data;
        switch (path) {
        case "/pro/account/device/info":
            data = account.optJSONArray("devices");
            break;
        case "/pro/account/sleep/aiding":
            data = sleepAiding(exchange, account, args);
            break;
        case "/pro/account/sleep/remind":
            data = new JSONObject().put("remind", account.optJSONObject("remind"))
                    .put("timing", account.optJSONObject("timing"))
                    .put("timingWithEnd", account.optJSONArray("timingWithEnd"));
            break;
        case "/pro/data/advicecomment":
            data = state.getJSONObject("adviceComment");
            break;
        case "/pro/data/history/count":
            data = new JSONObject().put("count", history(account).length());
            break;
        case "/pro/data/history/upload":
            JSONArray records = new JSONArray(args.get("history"));
            for (int i = 0; i < records.length(); i++) {
                history(account).put(records.get(i));
            }
            data = new JSONObject().put("count", records.length());
            break;
        default:
            return new JSONObject();
        }
        return new JSONObject().put("status", 0).put("data", data);
    }

    /** The music lists go only to an app whose musicVersion is older, in its own language. */
    private JSONObject sleepAiding(HttpExchange exchange, JSONObject account, Map<String, String> args)
            throws JSONException {
        int version = state.getInt("musicVersion");
        String language = exchange.getRequestHeaders().getFirst("Accept-Language");
        JSONObject music = state.getJSONObject("music")
                .getJSONObject("zh-CN".equals(language) ? "zh" : "en");
        JSONObject data = new JSONObject().put("musicVersion", version)
                .put("musicSleep", account.optJSONArray("musicSleep"))
                .put("musicClock", account.optJSONArray("musicClock"))
                .put("alarmClock", account.optJSONArray("alarmClock"))
                .put("sleepAiding", account.optJSONObject("sleepAiding"));
        if (Long.parseLong(args.get("musicVersion")) < version) {
            data.put("allMusicSleep", music.getJSONArray("sleep")).put("allMusicClock", music.getJSONArray("clock"));
        }
        return data;
    }

    private static JSONArray history(JSONObject account) throws JSONException {
        if (!account.has("history")) {
            account.put("history", new JSONArray());
        }
        return account.getJSONArray("history");
    }

    private static JSONObject refuse(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static String sessionOf(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        return cookie != null && cookie.startsWith(COOKIE + "=") ? cookie.substring(COOKIE.length() + 1) : "";
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> args = new HashMap<String, String>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                args.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return args;
    }
}
