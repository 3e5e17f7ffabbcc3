/*
 * Opens the first screen under Robolectric, in the default locale unless a test sets zh-rCN, and
 * checks its pages, page dots, WeChat entry and buttons; open idles the main looper so posted
 * start-up work has run before any check.
 */
package com.pelrerex.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.medicatech.pelrerex.playboy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class Login1ActivityTest {

    private Login1Activity open() {
        Login1Activity activity = Robolectric.setupActivity(Login1Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Which dots show the pressed image, as a string of 0s and 1s. */
    private static String dots(Login1Activity activity) {
        // The dot images are the children of layout_point, one per page.
        LinearLayout points = activity.findViewById(R.id.layout_point);
        StringBuilder pressed = new StringBuilder();
        for (int i = 0; i < points.getChildCount(); i++) {
            ImageView dot = (ImageView) points.getChildAt(i);
            // 1 for a dot whose drawable came from R.drawable.press, 0 otherwise, in child order.
            pressed.append(shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.press ? 1 : 0);
        }
        return pressed.toString();
    }

    @Test
    public void firstScreenOpensWithItsPagesAndClosesTheOtherScreens() {
        // Another screen set up first, to check that opening this one finishes it.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        Login1Activity activity = open();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Five pages, with only the first dot pressed.
        assertEquals("10000", dots(activity));
        TextView greeting = pager.findViewById(R.id.mText);
        assertEquals("Hello, welcome to Pelrerex", greeting.getText().toString());
        assertEquals("I am new to Pelrerex", ((Button) activity.findViewById(R.id.btn_new)).getText().toString());
        // Without the zh-rCN qualifier the third-party block and the WeChat entry are gone.
        assertEquals(View.GONE, activity.findViewById(R.id.third_part_login_parent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.weixinLogin).getVisibility());
        assertTrue(other.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void weChatEntryShowsInSimplifiedChinese() {
        Login1Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.third_part_login_parent).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weixinLogin).getVisibility());
    }

    @Test
    public void swipingPressesTheDotOfThePageShown() {
        Login1Activity activity = open();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00100", dots(activity));
        // The dots follow each page change; this second check needs no idle.
        pager.setCurrentItem(4);
        assertEquals("00001", dots(activity));
    }

    @Test
    public void buttonsOpenLogInAndAccountCreation() {
        Login1Activity activity = open();
        activity.findViewById(R.id.btn_login).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // second button's screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.btn_new).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), next.getComponent().getClassName());
    }
}
