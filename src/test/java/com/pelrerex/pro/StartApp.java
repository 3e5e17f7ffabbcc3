/*
 * Runs as one test in a fixed order: the web API server starts first, its host goes into
 * WebUrlConfig before initWebUrl builds the URLs, and only then is the activity set up, so its
 * requests reach that server.
 */
package com.pelrerex.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.medicatech.pelrerex.playboy.R;
import com.pelrerex.pro.config.WebUrlConfig;
import com.pelrerex.pro.ui.Login1Activity;
import com.pelrerex.pro.utils.GlobalInfo;
import com.pelrerex.webapi.WebApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, against the stand-in web API on 127.0.0.1: opens the first
 * screen, prints what it shows and writes a PNG of it. With -Dwechat.uid (and -Dqualifiers=zh-rCN,
 * where the WeChat entry shows) it then signs in with WeChat as that user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // An empty qualifier string, the default, keeps Robolectric's default configuration.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
        // Port from the webapi.port system property, 8080 when unset.
        WebApiServer server = WebApiServer.start(Integer.getInteger("webapi.port", 8080));
        WebUrlConfig.SERVER_HOST = server.getHost();
        WebUrlConfig.initWebUrl();
        System.out.println("Web API (stand-in): " + WebUrlConfig.SERVER_HOST);

        Login1Activity activity = Robolectric.setupActivity(Login1Activity.class);
        // Advances the main looper's clock two seconds, running the delayed tasks posted during
        // start-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View screen = activity.getWindow().getDecorView();
        System.out.println("First screen:");
        describe(screen);
        // Sized from the laid-out decor view; the class's native graphics mode lets draw fill the
        // bitmap with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the target directory must already exist or the stream
        // fails to open.
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());

        String uid = System.getProperty("wechat.uid");
        if (uid != null) {
            activity.findViewById(R.id.weixinLogin).performClick();
            // Takes the authorisation intent that the tap started, so later checks see only what
            // follows it.
            Intent authorize = shadowOf(activity).getNextStartedActivity();
            System.out.println("WeChat authorisation asked: " + authorize.getAction());
            // Answers as WeChat would, with the given uid, an openid derived from it and the uid
            // as nickname.
            shadowOf(activity).receiveResult(authorize, Activity.RESULT_OK, new Intent()
                    .putExtra("uid", uid).putExtra("openid", "open-" + uid).putExtra("nickname", uid));
            // Polls up to 500 times 20 ms, about ten seconds: sleeping gives other threads time,
            // and idle runs what they posted to the main looper.
            for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // If no screen started within the wait, this prints none.
            System.out.println("Next screen: " + (next == null ? "none" : next.getComponent().getShortClassName()));
            System.out.println("Session user: " + GlobalInfo.userInfo.getJsonString());
            System.out.println("Kept in \"user\": " + activity.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().keySet());
        }
        server.stop();
    }

    /**
     * Prints each text and image on screen, in drawing order. The slide-in and fade-in have run
     * their time by now, so they end here: Robolectric draws no frames to move them on.
     */
    private static void describe(View view) {
        view.clearAnimation();
        // Hidden or off-screen views are skipped along with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // 0 when the drawable did not come from a resource; then only the class name prints.
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println("  " + view.getClass().getSimpleName() + " "
                    + (res == 0 ? "" : view.getResources().getResourceEntryName(res)));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
