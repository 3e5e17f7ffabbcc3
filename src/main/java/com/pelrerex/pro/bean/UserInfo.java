/*
 * Holds one user's account data, serializable as a whole with its devices and third-party
 * accounts, plus a short JSON form that keeps only id, account and nickname so that parseUserInfo
 * can rebuild a light copy.
 */
package com.pelrerex.pro.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class UserInfo implements Serializable {
    public int userId;
    public String account;
    public String nickname;
    public String password;
    /** 1 for a friend, 2 for a member of the account. */
    public int userGroup;
    public Device bleDevice;
    public Device nox;
    /**
     * Starts empty rather than null, so callers can add to it without a check.
     */
    public ArrayList<ThirdPlatform> platforms = new ArrayList<ThirdPlatform>();

    /** The user as JsonParser.parseUserInfo reads it. */
    public String getJsonString() {
        try {
            return new JSONObject().put("userId", userId).put("account", account)
                    .put("nickname", nickname).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** A third-party account (platform 100 is WeChat) bound to the user. */
    public static class ThirdPlatform implements Serializable {
        public int platform;
        public String uid;
        public String nickname;
    }
}
