/*
 * Turns vertical drags at either end of the list into a pull on that end. onTouchEvent picks the
 * end when a move starts at it, End.pull stretches that end's container with padding and reports
 * crossing the threshold, and End.release either springs back or holds the end open and calls the
 * owner's update. While either end is updating no new pull starts, until finishUpdate springs it
 * back. mPulling, mStartY and mLastY carry the gesture from one event to the next.
 */
package com.pelrerex.pro.view.pushrefresslistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A ListView with a container at each end, its header and its footer. With the list at an end, a
 * drag away from it stretches that end's container; a release past the threshold starts the
 * owner's update, a release short of it springs back.
 */
public class RefreshableListView extends ListView {

    public interface OnViewChangedListener {
        /** The drag crossed the threshold: releasing now starts an update where canUpdate. */
        void onViewChanged(View view, boolean canUpdate);

        void onViewUpdating(View view);

        void onViewUpdateFinish(View view);
    }

    public interface OnHeaderViewChangedListener extends OnViewChangedListener {
    }

    public interface OnBottomViewChangedListener extends OnViewChangedListener {
    }

    /** The owner's update, started by a release past the threshold at the bottom or the top. */
    public interface OnUpdateListener {
        void onUpdate(boolean isBottom);
    }

    protected LinearLayout mListHeaderView;
    protected LinearLayout mListBottomView;
    private final End mHeader;
    private final End mBottom;
    /**
     * The threshold, 60dp in pixels: at density 2, 120.
     */
    private final int mUpdateDistance;
    private OnUpdateListener mOnUpdateListener;
    /**
     * The end dragged in the current gesture, or null; once chosen it stays fixed until the finger
     * lifts.
     */
    private End mPulling;
    private float mStartY;
    private float mLastY;

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUpdateDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mListHeaderView = new LinearLayout(context);
        mListHeaderView.setOrientation(LinearLayout.VERTICAL);
        mListBottomView = new LinearLayout(context);
        mListBottomView.setOrientation(LinearLayout.VERTICAL);
        // Both ends are added here, before any adapter can be set, and neither is selectable.
        addHeaderView(mListHeaderView, null, false);
        addFooterView(mListBottomView, null, false);
        mHeader = new End(mListHeaderView, false);
        mBottom = new End(mListBottomView, true);
    }

    public void setBottomContentView(View view) {
        mListBottomView.addView(view);
    }

    public void setOnHeaderViewChangedListener(OnHeaderViewChangedListener listener) {
        mHeader.listener = listener;
    }

    public void setOnBottomViewChangedListener(OnBottomViewChangedListener listener) {
        mBottom.listener = listener;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        mOnUpdateListener = listener;
    }

    /** The owner's update is done: the end that started it springs back. */
    public void finishUpdate() {
        // Called on both ends; finish does nothing for an end that is not updating.
        mHeader.finish();
        mBottom.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // An end is chosen at most once per gesture, and never while either end is still
            // updating.
            if (mPulling == null && !mHeader.updating && !mBottom.updating) {
                // A finger moving up at the bottom pulls the footer; one moving down at the top
                // pulls the header.
                if (y < mLastY && isAtBottom()) {
                    mPulling = mBottom;
                } else if (y > mLastY && isAtTop()) {
                    mPulling = mHeader;
                }
                if (mPulling != null) {
                    // Measuring from the previous y lets this first move already count toward the
                    // pull.
                    mStartY = mLastY;
                    // The cancel makes the ListView drop its own scroll or press for this gesture,
                    // since it sees no more of it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
            }
            mLastY = y;
            if (mPulling != null) {
                // Distance away from the end, clamped at 0: dragging back past the start leaves
                // the end unstretched but still chosen.
                mPulling.pull((int) Math.max(0, mPulling.bottom ? mStartY - y : y - mStartY));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPulling != null) {
                End end = mPulling;
                // Cleared before release, so the next gesture picks its end afresh.
                mPulling = null;
                end.release();
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtBottom() {
        int count = getChildCount();
        // getCount includes the header and footer, so the last position is the footer, which must
        // also end within the bottom padding.
        return count > 0 && getLastVisiblePosition() == getCount() - 1
                && getChildAt(count - 1).getBottom() <= getHeight() - getPaddingBottom();
    }

    private boolean isAtTop() {
        return getChildCount() > 0 && getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= getPaddingTop();
    }

    /** One end of the list: its container, its listener and where its pull stands. */
    private class End {
        final LinearLayout container;
        final boolean bottom;
        OnViewChangedListener listener;
        boolean canUpdate;
        boolean updating;

        End(LinearLayout container, boolean bottom) {
            this.container = container;
            this.bottom = bottom;
        }

        /**
         * The end's content view, or the container itself when nothing was added to it.
         */
        View view() {
            return container.getChildCount() > 0 ? container.getChildAt(0) : container;
        }

        void pull(int distance) {
            stretch(distance);
            // Listeners hear only of crossings: with a threshold of 120, pulls of 100, 130, 140
            // and 110 give onViewChanged(true) at 130 and onViewChanged(false) at 110.
            boolean can = distance >= mUpdateDistance;
            if (can != canUpdate) {
                canUpdate = can;
                if (listener != null) {
                    listener.onViewChanged(view(), can);
                }
            }
        }

        void release() {
            // Short of the threshold the end springs back and neither listener is called.
            if (!canUpdate) {
                stretch(0);
                return;
            }
            canUpdate = false;
            // updating blocks new pulls until finishUpdate, and meanwhile the end stays open by
            // exactly the threshold.
            updating = true;
            stretch(mUpdateDistance);
            if (listener != null) {
                listener.onViewUpdating(view());
            }
            if (mOnUpdateListener != null) {
                mOnUpdateListener.onUpdate(bottom);
            }
        }

        void finish() {
            if (updating) {
                updating = false;
                stretch(0);
                if (listener != null) {
                    listener.onViewUpdateFinish(view());
                }
            }
        }

        /** Stretches the container by extra pixels, keeping the footer at the list's bottom. */
        void stretch(int extra) {
            // The content height: the container's height less the padding left by the previous
            // stretch.
            int natural = container.getHeight() - container.getPaddingTop()
                    - container.getPaddingBottom();
            container.setPadding(0, bottom ? 0 : extra, 0, bottom ? extra : 0);
            if (bottom) {
                // Scrolls so the footer, natural plus extra tall, ends at the list's bottom edge:
                // with a list 800 high, no padding, natural 100 and extra 50, its top goes to 650.
                setSelectionFromTop(getCount() - 1,
                        getHeight() - getPaddingBottom() - natural - extra);
            }
        }
    }
}
