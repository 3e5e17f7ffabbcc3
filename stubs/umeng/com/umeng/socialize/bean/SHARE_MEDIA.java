/*
 * Stand-in for the umeng social SDK (WeChat sign-in), which no registry serves. It signs nobody
 * in by itself: the WeChat authorisation is an activity started for a result, and that result
 * decides the answer. Only the members that the app calls are here.
 */
package com.umeng.socialize.bean;

/** The platforms that the app signs in with. */
public enum SHARE_MEDIA {
    WEIXIN
}
