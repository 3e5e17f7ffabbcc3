/*
 * Signs in through the WeChat entry in the zh-rCN configuration, where that entry shows, against a
 * local web API server started before each test on a free port and stopped after it. signIn taps
 * the entry and answers the authorisation intent it started; the app's work then finishes
 * asynchronously, so waitUntil polls the main looper until the next screen or an alert appears.
 * The tests then check the screen chosen, what the session in GlobalInfo and the preferences hold,
 * and the messages shown on refusal or failure.
 */
package com.pelrerex.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.medicatech.pelrerex.playboy.R;
import com.pelrerex.pro.config.SleepConfig;
import com.pelrerex.pro.config.WebUrlConfig;
import com.pelrerex.pro.server.HistoryDataServer;
import com.pelrerex.pro.server.impl.OnlyRODeviceServerImpi;
import com.pelrerex.pro.utils.GlobalInfo;
import com.pelrerex.pro.utils.HttpUtil;
import com.pelrerex.webapi.WebApiServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeChatLoginTest {
    private WebApiServer server;
    private Login1Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port; its host then goes into WebUrlConfig before
        // initWebUrl and before the activity starts.
        server = WebApiServer.start(0);
        WebUrlConfig.SERVER_HOST = server.getHost();
        WebUrlConfig.initWebUrl();
        activity = Robolectric.setupActivity(Login1Activity.class);
    }

    @After
    public void tearDown() {
        // Stopped after each test, so the next one starts its own on a fresh port.
        server.stop();
    }

    /** Taps the WeChat entry, and WeChat answers the authorisation with resultCode and uid. */
    private void signIn(int resultCode, String uid) {
        activity.findViewById(R.id.weixinLogin).performClick();
        Intent authorize = shadowOf(activity).getNextStartedActivity();
        // openid and nickname are derived from uid; an empty uid gives an answer without one.
        Intent result = new Intent().putExtra("uid", uid).putExtra("openid", "open-" + uid)
                .putExtra("nickname", "Nick " + uid);
        shadowOf(activity).receiveResult(authorize, resultCode, result);
    }

    private void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds; on timeout it returns quietly and the
        // caller's next step fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String nextScreen() throws InterruptedException {
        // peek leaves the intent queued; get then takes it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private String tips() throws InterruptedException {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The message of the newest alert, the one sign-in just raised.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void weChatSignInKeepsTheSessionAndOpensHistoryDownload() throws Exception {
        // Kept under key 1001, the user id this account gets from the server, in ERR_HISTORY.
        SharedPreferences pending = activity.getSharedPreferences(HistoryDataServer.ERR_HISTORY, Context.MODE_PRIVATE);
        pending.edit().putString("1001", "[{\"startTime\":1797000000,\"duration\":400}]").commit();
        signIn(Activity.RESULT_OK, "wx-sleeper");
        assertEquals(DownHistoryActivity.class.getName(), nextScreen());
        assertTrue(activity.isFinishing());
        // The record whose upload failed before goes up, beside the two that the server holds.
        waitUntil(() -> !pending.contains("1001"));
        assertTrue(HttpUtil.sendPost(WebUrlConfig.DOWNLOAD_HISTORYCOUNT, null).contains("\"count\":3"));

        SharedPreferences user = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        // The session is also kept as JSON in the user preferences.
        assertEquals(1001, new JSONObject(user.getString("userInfo", "")).getInt("userId"));
        assertTrue(user.getString("deviceInfo", "").contains("MK0001"));
        assertEquals(3, user.getLong("musicVersion1_zh", 0));
        assertTrue(user.getString("sleepMusic_zh", "").contains("雨声"));

        assertEquals(1001, GlobalInfo.userInfo.userId);
        // password holds the WeChat uid used for this sign-in.
        assertEquals("wx-sleeper", GlobalInfo.userInfo.password);
        assertEquals(1, GlobalInfo.friends.size());
        // friends hold userGroup 1 and members userGroup 2.
        assertEquals(1, GlobalInfo.friends.get(0).userGroup);
        assertEquals(2, GlobalInfo.members.get(0).userGroup);
        assertEquals("wx-sleeper", GlobalInfo.userInfo.platforms.get(0).uid);
        assertEquals(10, GlobalInfo.userInfo.bleDevice.deviceType);
        // The downloaded track comes first, the others keep their order.
        assertEquals(3, GlobalInfo.sleepMusics.get(0).id);
        assertEquals(1, GlobalInfo.sleepMusics.get(1).id);
        assertEquals(12, GlobalInfo.clockMusics.get(0).id);
        assertEquals(2, GlobalInfo.clocks.size());
        assertEquals(30, GlobalInfo.sleepConfig.duration);
        assertEquals(22, GlobalInfo.sleepConfig.sleepRemind.hour);
        // Device type 10 takes its auto-start from timingWithEnd.
        assertEquals(45, GlobalInfo.userInfo.bleDevice.autoStart.minute);
        // The socket port from the server, 9010, reaches both SleepConfig and WebUrlConfig.
        assertEquals(9010, WebUrlConfig.getSocketPort());
        assertEquals(9010, SleepConfig.SOCKETPORT);

        assertTrue(SleepApplication.getInstance().getDeviceServer() instanceof OnlyRODeviceServerImpi);
        SharedPreferences config = activity.getSharedPreferences(SleepConfig.CONFIG_FILENAME, Context.MODE_PRIVATE);
        assertTrue(config.getBoolean("sleepHelperOver", false));
        assertTrue(config.contains("clock1"));
        assertTrue(config.contains(SleepConfig.RESTON_AUTO_START));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(2, activity.getSharedPreferences("adviceComment", Context.MODE_PRIVATE).getInt("version", 0));
    }

    @Test
    public void nextScreenFollowsTheNetworkAndTheAccount() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, sign-in leads to MainActivity instead of the history download.
        shadowOf(cm).setActiveNetworkInfo(null);
        signIn(Activity.RESULT_OK, "wx-sleeper");
        assertEquals(MainActivity.class.getName(), nextScreen());

        // A fresh activity per account, since each sign-in started a screen from the previous one.
        activity = Robolectric.setupActivity(Login1Activity.class);
        signIn(Activity.RESULT_OK, "wx-newcomer");
        // wx-newcomer goes to UserInfoActivity with the nickname WeChat sent and no device.
        assertEquals(UserInfoActivity.class.getName(), nextScreen());
        assertEquals("Nick wx-newcomer", GlobalInfo.userInfo.nickname);
        assertEquals(null, GlobalInfo.userInfo.bleDevice);

        activity = Robolectric.setupActivity(Login1Activity.class);
        signIn(Activity.RESULT_OK, "wx-family");
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetMainAccountActivity.class.getName(), choose.getComponent().getClassName());
        // The family account opens SetMainAccountActivity with its two members to pick from.
        assertEquals(2, ((ArrayList<?>) choose.getSerializableExtra("members")).size());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        signIn(Activity.RESULT_OK, "wx-closed");
        // The server's refusal text appears in an alert, and the screen stays open.
        assertEquals("This account has been closed", tips());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noServerShowsTheLoginFailedTips() throws Exception {
        // Stopped before signing in, so the request reaches no server.
        server.stop();
        signIn(Activity.RESULT_OK, "wx-sleeper");
        assertEquals(activity.getString(R.string.login_fail), tips());
    }

    @Test
    public void staleAuthorisationIsDeletedWhereTheLastLogoutFailed() {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.login");
        // A one-element array lets the anonymous listener store the code it receives.
        int[] status = new int[1];
        SocializeListeners.UMDataListener info = new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int code, Map<String, Object> values) {
                status[0] = code;
            }
        };
        // Authorises WeChat; an empty uid makes sign-in fail, yet after another tap platform info
        // still answers 200.
        signIn(Activity.RESULT_OK, "");
        activity.findViewById(R.id.weixinLogin).performClick();
        service.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, info);
        assertEquals(200, status[0]);

        // With the success flag false, the next tap removes the WeChat authorisation, so platform
        // info answers 401 instead of 200.
        activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putBoolean(SleepConfig.KEY_WEIXIN_LOGIN_IS_SUCCESS, false).commit();
        activity.findViewById(R.id.weixinLogin).performClick();
        service.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, info);
        assertEquals(401, status[0]);
    }

    @Test
    public void failedAuthorisationShowsAToast() {
        // A cancel, a result code other than OK or cancel, and OK without a uid each give their
        // own toast.
        signIn(Activity.RESULT_CANCELED, "wx-sleeper");
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        signIn(Activity.RESULT_FIRST_USER, "wx-sleeper");
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        signIn(Activity.RESULT_OK, "");
        assertEquals("授权失败...", ShadowToast.getTextOfLatestToast());
    }
}
