/* Stand-in for the umeng social SDK (WeChat sign-in): see SHARE_MEDIA. */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
