/*
 * Sends form POSTs with HttpURLConnection and returns the body as UTF-8 text, or null on any
 * error. One static cookie goes out with each request and is replaced whenever an answer sets a
 * new one, so all calls share a single session.
 */
package com.pelrerex.pro.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/** Posts to the web API, keeping the session cookie from one call to the next. */
public class HttpUtil {
    private static final int TIMEOUT = 15000;
    /**
     * volatile so that every thread sees the latest cookie; the last answer to set one wins.
     */
    private static volatile String cookie;

    public static void clearCookie() {
        cookie = null;
    }

    /** Posts args form-encoded (nothing for null); the answer's body, or null where none came. */
    public static String sendPost(String url, Map<String, String> args) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            if (args != null) {
                // E.g. {a: "x y", b: null} gives a=x+y&b=, in the map's own iteration order.
                for (Map.Entry<String, String> arg : args.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(arg.getKey(), "UTF-8")).append('=');
                    if (arg.getValue() != null) {
                        body.append(URLEncoder.encode(arg.getValue(), "UTF-8"));
                    }
                }
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15 seconds, one for connecting and one for every single read.
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The server answers its lists in the app's language.
            conn.setRequestProperty("Accept-Language", Locale.getDefault().toLanguageTag());
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // A body is always written, and it is empty when args is null.
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws on error statuses such as 404, which makes the call return
            // null and leaves the cookie as it was.
            InputStream in = conn.getInputStream();
            String setCookie = conn.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // Keeps only the name=value part before the first semicolon, e.g. "sid=abc;
                // Path=/" becomes "sid=abc".
                cookie = setCookie.split(";", 2)[0];
            }
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1;) {
                res.write(buf, 0, n);
            }
            in.close();
            return res.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.showMsg("sendPost " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
