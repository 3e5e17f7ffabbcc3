/*
 * Shows a message dialog that closes itself after a delay.
 */
package com.pelrerex.pro.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class DialogUtil {
    /** Shows msg, dismisses it after showTime milliseconds and then calls listener. */
    public static void showTips(Context context, String msg, long showTime,
            DialogInterface.OnDismissListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setMessage(msg).create();
        dialog.setOnDismissListener(listener);
        dialog.show();
        // new Handler() binds to the calling thread's Looper, so the caller needs one, such as the
        // main thread; the isShowing check skips a dialog the user has already closed, whose
        // listener has run by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, showTime);
    }
}
