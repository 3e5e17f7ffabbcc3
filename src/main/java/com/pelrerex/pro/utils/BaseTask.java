/*
 * Adds a context and two hook methods to AsyncTask; both hooks run on the main thread, with
 * onCancel running in place of onPostExecute once the task has been cancelled.
 */
package com.pelrerex.pro.utils;

import android.content.Context;
import android.os.AsyncTask;

/** An AsyncTask that calls onPreExe before its work and onCancel when it is cancelled. */
public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Context mContext;

    public BaseTask(Context context) {
        this.mContext = context;
    }

    protected void onPreExe() {
    }

    public void onCancel() {
    }

    @Override
    protected void onPreExecute() {
        onPreExe();
    }

    @Override
    protected void onCancelled() {
        onCancel();
    }
}
