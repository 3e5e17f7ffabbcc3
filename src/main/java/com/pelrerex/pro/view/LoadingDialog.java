/*
 * Builds its content in code, a spinner beside a text, so no layout resource is needed; callers
 * set the text by resource id, before or after showing the dialog.
 */
package com.pelrerex.pro.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog that shows a message while work goes on. */
public class LoadingDialog extends Dialog {
    private final TextView mMessage;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp in pixels: at density 2 this is 32, with the cast rounding toward zero.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        // Only left padding, which spaces the text from the spinner.
        mMessage.setPadding(padding, 0, 0, 0);
        layout.addView(mMessage);
        setContentView(layout);
    }

    public void setMessage(int strRes) {
        mMessage.setText(strRes);
    }
}
