/*
 * Registers each screen with SleepApplication from onCreate until onDestroy, and routes clicks to
 * onSleepClick, which subclasses override instead of onClick.
 */
package com.pelrerex.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** The base of the app's screens, each on SleepApplication's stack while it lives. */
public class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        SleepApplication.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Removing an activity that popActivity has already taken off does nothing.
        SleepApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void findView() {
    }

    public void initListener() {
    }

    public void initUI() {
    }

    @Override
    public void onClick(View v) {
        onSleepClick(v);
    }

    public void onSleepClick(View v) {
    }

    /**
     * Opens cls within this app; startActivity4I only forwards an Intent that the caller built.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity4I(Intent intent) {
        startActivity(intent);
    }
}
