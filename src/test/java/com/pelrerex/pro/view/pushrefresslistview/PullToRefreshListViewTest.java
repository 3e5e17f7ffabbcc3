/*
 * Robolectric tests of PullToRefreshListView's pull-up-to-load footer. setUp builds a 30-item list
 * in an activity, asks for the end of the list and records each update callback's isBottom flag in
 * loads. Touches go straight to dispatchTouchEvent, and the main looper is drained after each one,
 * so the label text and the footer padding can be checked at once. One test pulls past the
 * threshold twice, the second time with setNomoreMessage(true). The other releases short of the
 * threshold and expects a spring-back with no load.
 */
package com.pelrerex.pro.view.pushrefresslistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.medicatech.pelrerex.playboy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    private PullToRefreshListView list;
    private TextView label;
    /**
     * Each update callback appends its isBottom flag, so both the order and the count of loads can
     * be asserted.
     */
    private final List<Boolean> loads = new ArrayList<Boolean>();

    @Before
    public void setUp() {
        // As on a device that the user touches.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        list = new PullToRefreshListView(activity, null);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < 30; i++) {
            items.add("Night " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        list.setOnUpdateListener(isBottom -> loads.add(isBottom));
        activity.setContentView(list);
        // The first idle lets the list lay out. setSelection(items.size()) then asks for one past
        // the last index, the end of the list, so the bottom footer is in reach, and the second
        // idle lets that settle.
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(items.size());
        shadowOf(Looper.getMainLooper()).idle();
        // The label is the footer's first child; the cast throws ClassCastException if the footer
        // layout puts another view first.
        label = (TextView) list.mListBottomView.getChildAt(0);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
        // Draining the looper after each event lets posted view changes land before the next
        // assertion reads the label.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String label() {
        return label.getText().toString();
    }

    /** Drags up from y 400 by each distance in turn, then lets go. */
    private void pullUp(int... distances) {
        touch(MotionEvent.ACTION_DOWN, 400);
        for (int distance : distances) {
            touch(MotionEvent.ACTION_MOVE, 400 - distance);
        }
        // The release happens at the last drag position; a call with no distances would throw
        // ArrayIndexOutOfBoundsException here.
        touch(MotionEvent.ACTION_UP, 400 - distances[distances.length - 1]);
    }

    private String text(int res) {
        return list.getContext().getString(res);
    }

    @Test
    public void pullUpPastTheThresholdLoadsAndTheLabelFollows() {
        assertEquals(100, label.getHeight());
        assertTrue(label.isShown());
        assertEquals(text(R.string.refresh_pull_up), label());

        touch(MotionEvent.ACTION_DOWN, 400);
        // A 20 px drag keeps the pull-up text, and a 100 px drag switches it to release, so the
        // threshold lies between those two distances.
        touch(MotionEvent.ACTION_MOVE, 380);
        assertEquals(text(R.string.refresh_pull_up), label());
        touch(MotionEvent.ACTION_MOVE, 300);
        assertEquals(text(R.string.refresh_release), label());
        // The label stays in view while the footer stretches.
        int[] at = new int[2];
        int[] listAt = new int[2];
        label.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // The label's top, taken relative to the list plus its height, must stay within the list's
        // height.
        assertTrue(at[1] - listAt[1] + label.getHeight() <= list.getHeight());
        touch(MotionEvent.ACTION_UP, 300);
        assertEquals(text(R.string.loading), label());
        assertEquals(List.of(true), loads);

        list.finishUpdate();
        assertEquals(text(R.string.refresh_pull_up), label());

        list.setNomoreMessage(true);
        // Drags of 20 px and then 100 px repeat the first pull, so this one also crosses the
        // threshold and loads.
        pullUp(20, 100);
        list.finishUpdate();
        assertEquals(text(R.string.refresh_all), label());
        // Two entries mean the second pull fired the callback again, even with the no-more message
        // set.
        assertEquals(2, loads.size());
    }

    @Test
    public void shortPullSpringsBackWithoutLoading() {
        // The pull reaches 100 px but is released at 30 px, below the threshold, so the release
        // position decides and nothing loads.
        pullUp(20, 100, 30);
        assertEquals(text(R.string.refresh_pull_up), label());
        // A bottom padding of 0 is the footer back at its resting size after the pull stretched
        // it.
        assertEquals(0, list.mListBottomView.getPaddingBottom());
        assertTrue(loads.isEmpty());
    }
}
