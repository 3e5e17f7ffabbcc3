/*
 * Adds a pull-up footer to a refreshable list: the constructor builds a centred TextView, hands it
 * to the base class as bottom content, and registers a bottom-view listener that rewrites its
 * text. The listener is expected to move through onViewChanged, onViewUpdating and
 * onViewUpdateFinish, showing the pull or release prompt, then loading, then a final message. The
 * final message depends on mNomore, which callers set through setNomoreMessage.
 */
package com.pelrerex.pro.view.pushrefresslistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.medicatech.pelrerex.playboy.R;

public class PullToRefreshListView extends RefreshableListView {

    private TextView mBottomTextView;
    /**
     * Read only in onViewUpdateFinish, so it must be set before the base class reports the update
     * as finished to change that load's final text.
     */
    private boolean mNomore;

    public void setBottomText(String msg) {
    	if(mBottomTextView != null) {
    		mBottomTextView.setText(msg);
    	}
    }

    /**
     * Same as the String overload but takes a string resource id.
     */
    public void setBottomText(int strRes) {
    	if(mBottomTextView != null) {
    		mBottomTextView.setText(strRes);
    	}
    }
    
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        addPullUpRefreshFeature(context);
    }

    private void addPullDownRefreshFeature(Context context) {

        // Init list header view.
        mListHeaderView.setBackgroundColor(Color.TRANSPARENT);

        setOnHeaderViewChangedListener(new OnHeaderViewChangedListener() {
            @Override
            public void onViewChanged(View view, boolean viewCanUpdate) {
            }

            @Override
            public void onViewUpdating(View view) {
            }

            @Override
            public void onViewUpdateFinish(View view) {
            }
        });
    }

    private void addPullUpRefreshFeature(Context context) {
        mBottomTextView = new TextView(context);

        // Init footer view.
        ViewGroup.LayoutParams textViewLayout = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 100);
        // The footer fills the list's width and has a fixed height of 100 pixels.
        mBottomTextView.setLayoutParams(textViewLayout);
        mBottomTextView.setGravity(Gravity.CENTER);
        mBottomTextView.setText(R.string.refresh_pull_up);
        // The footer text view is handed to the base class as bottom content after its layout
        // params are set, so that the footer container takes them over as its own kind.
        setBottomContentView(mBottomTextView);
        mListBottomView.setBackgroundColor(Color.TRANSPARENT);

        setOnBottomViewChangedListener(new OnBottomViewChangedListener() {
            @Override
            public void onViewChanged(View view, boolean viewCanUpdate) {
                // Switches between the release and pull-up prompts on each change the base class
                // reports.
                if (viewCanUpdate) {
                	mBottomTextView.setText(R.string.refresh_release);
                } else {
                	mBottomTextView.setText(R.string.refresh_pull_up);
                }
            }
            @Override
            public void onViewUpdating(View view) {
            	mBottomTextView.setText(R.string.loading);
            }

            @Override
            public void onViewUpdateFinish(View view) {
            	// With setNomoreMessage(true), a finished load leaves refresh_all showing until
            	// the next bottom-view callback replaces it.
            	if(mNomore) {
            		mBottomTextView.setText(R.string.refresh_all);
            	} else {
            		mBottomTextView.setText(R.string.refresh_pull_up);
            	}
            }
        });
    }
    
    public void setNomoreMessage(boolean nomore) {
    	this.mNomore = nomore;
    }
    
    public void setHintVisibility(int visibility) {
    	// No null check, because the constructor has always created the footer before this can be
    	// called.
    	mBottomTextView.setVisibility(visibility);
    }
    
}
