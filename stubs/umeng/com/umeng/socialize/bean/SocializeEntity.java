/* Stand-in for the umeng social SDK (WeChat sign-in): see SHARE_MEDIA. */
package com.umeng.socialize.bean;

/** What a client call acted on; the app reads nothing of it. */
public class SocializeEntity {
}
