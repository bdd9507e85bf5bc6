// Stand-in for the showcase library's FancyShowCaseView: the library is not served here. A plain
// overlay: the custom layout is inflated into a dimmed full-screen frame added to the activity's
// decor view; a tap on the dimmed area or hide() removes it.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.toptas.fancyshowcase.listener.OnViewInflateListener;

/** One showcase step shown over the whole activity. */
public class FancyShowCaseView extends FrameLayout {
    /** Told when a shown showcase goes away, so a queue can show the next one. */
    interface DismissListener {
        void onDismissed(FancyShowCaseView view);
    }

    private final Activity activity;
    private final int customViewRes;
    private final OnViewInflateListener inflateListener;
    private final FocusShape focusShape;
    private DismissListener dismissListener;

    private FancyShowCaseView(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.customViewRes = builder.customViewRes;
        this.inflateListener = builder.inflateListener;
        this.focusShape = builder.focusShape;
        setFitsSystemWindows(builder.fitSystemWindows);
        setBackgroundColor(Color.argb(0xB3, 0, 0, 0));
        setClickable(true);
        setOnClickListener(v -> hide());
    }

    public FocusShape getFocusShape() {
        return focusShape;
    }

    void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /** Inflates the custom layout, lets the listener bind it, and puts it over the decor view. */
    public void show() {
        if (activity.isFinishing() || isShownOnScreen()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        removeAllViews();
        if (customViewRes != 0) {
            View custom = LayoutInflater.from(activity).inflate(customViewRes, this, false);
            addView(custom);
            if (inflateListener != null) {
                inflateListener.onViewInflated(custom);
            }
        }
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the overlay if shown and tells the queue. */
    public void hide() {
        removeFromScreen();
        if (dismissListener != null) {
            DismissListener listener = dismissListener;
            dismissListener = null;
            listener.onDismissed(this);
        }
    }

    /** Removes the overlay without telling the queue (used when the queue is cancelled). */
    void removeFromScreen() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private boolean isShownOnScreen() {
        return getParent() != null;
    }

    /** Collects the options of one showcase. */
    public static class Builder {
        private final Activity activity;
        private int customViewRes;
        private OnViewInflateListener inflateListener;
        private FocusShape focusShape = FocusShape.CIRCLE;
        private boolean fitSystemWindows;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            this.customViewRes = layoutResource;
            this.inflateListener = listener;
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            this.focusShape = shape;
            return this;
        }

        public Builder fitSystemWindows(boolean fit) {
            this.fitSystemWindows = fit;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
