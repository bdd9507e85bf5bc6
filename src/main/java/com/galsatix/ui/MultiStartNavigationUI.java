/*
 * Keeps the support action bar and the Back and Up behaviour in step with a NavController that has
 * several top-level destinations instead of one. The setup call registers an inner destination
 * listener, and that listener sets the title, the up arrow or drawer icon, and a resettable root
 * id on every navigation. navigateUp and onBackPressed read the same root id and start list. At
 * the root start screen they either open the drawer or finish the activity; elsewhere they hand
 * off to the NavController or to the caller. setupActionBarWithNavController must run before the
 * other methods, because they all dereference the listener it creates.
 */
package com.galsatix.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import java.util.List;

public class MultiStartNavigationUI {

    /**
     * Stays null until setupActionBarWithNavController runs; navigateUp, onBackPressed and setRoot
     * use it without a null check.
     */
    private ActionBarOnNavigatedListener actionBarOnNavigatedListener;
    /**
     * The same list object is passed on to the listener, so the outer class and the listener
     * always test against identical ids.
     */
    private List<Integer> startDestinations;
    /**
     * Volatile so that a change made by the callback add and remove methods is seen by
     * onBackPressed on whichever thread calls it.
     */
    private volatile boolean onBackPressedCallbackAdded;

    public MultiStartNavigationUI(List<Integer> startDestinations) {
        this.startDestinations = startDestinations;
    }

    public void setupActionBarWithNavController(@NonNull AppCompatActivity activity,
                                                @NonNull NavController navController,
                                                @Nullable DrawerLayout drawerLayout) {

        actionBarOnNavigatedListener = new ActionBarOnNavigatedListener(activity, startDestinations, drawerLayout);
        navController.addOnDestinationChangedListener(actionBarOnNavigatedListener);
    }

    public boolean navigateUp(@Nullable DrawerLayout drawerLayout, @NonNull NavController navController) {
        // The drawer opens only when a drawer exists, the listener reports the current destination
        // as root, and that destination's id is in the start list; in any other case the up action
        // goes to the NavController.
        if (drawerLayout != null && actionBarOnNavigatedListener.isRoot(navController) && startDestinations.contains(navController.getCurrentDestination().getId())) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        else {
            return navController.navigateUp();
        }
    }

    public boolean onBackPressed(@NonNull AppCompatActivity activity, @NonNull NavController navController) {
        // Once a back callback has been registered, the activity's dispatcher handles the press,
        // and true is returned so the caller does nothing more.
        if (onBackPressedCallbackAdded) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        else {
            // At a root start destination the activity finishes, with any shared-element exit
            // transition. False means the press was not consumed and the caller must handle it.
            if (actionBarOnNavigatedListener.isRoot(navController) && startDestinations.contains(navController.getCurrentDestination().getId())) {
                ActivityCompat.finishAfterTransition(activity);
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Uses the navController's current destination as the root, unless a root is already set.
     */
    public void setRoot(@NonNull NavController navController) {
        actionBarOnNavigatedListener.setRootId(navController);
    }

    public void onBackPressedCallbackAdded() {
        onBackPressedCallbackAdded = true;
    }

    public void onBackPressedCallbackRemoved() {
        onBackPressedCallbackAdded = false;
    }

    private static class ActionBarOnNavigatedListener implements NavController.OnDestinationChangedListener {
        private final AppCompatActivity mActivity;
        private final DrawerLayout mDrawerLayout;
        private DrawerArrowDrawable mArrowDrawable;
        private ValueAnimator mAnimator;
        /**
         * -1 means no root is pinned, and in that state isRoot treats every destination as the
         * root.
         */
        private volatile int rootId = -1;

        private List<Integer> mStartDestinations;

        ActionBarOnNavigatedListener(@NonNull AppCompatActivity activity, @NonNull List<Integer> startDestinations, @Nullable DrawerLayout drawerLayout) {
            mActivity = activity;
            mDrawerLayout = drawerLayout;
            mStartDestinations = startDestinations;
        }

        /**
         * The first call creates the drawable and installs it without animation, so the icon
         * starts in the correct state. Later calls animate from the drawable's current progress,
         * so a reversal that happens part-way through continues smoothly.
         */
        void setActionBarUpIndicator(boolean showAsDrawerIndicator) {
            final ActionBarDrawerToggle.Delegate delegate = mActivity.getDrawerToggleDelegate();
            boolean animate = true;
            if (mArrowDrawable == null) {
                mArrowDrawable = new DrawerArrowDrawable(delegate.getActionBarThemedContext());
                animate = false;
                delegate.setActionBarUpIndicator(mArrowDrawable, 0);
            }

            // On DrawerArrowDrawable a progress of 0 draws the drawer icon and a progress of 1
            // draws the back arrow.
            float endValue = showAsDrawerIndicator ? 0 : 1;

            if (animate) {
                float startValue = mArrowDrawable.getProgress();
                if (mAnimator != null) {
                    // Cancelling the previous animator keeps two animations from writing progress
                    // at the same time.
                    mAnimator.cancel();
                }
                mAnimator = ObjectAnimator.ofFloat(mArrowDrawable, "progress", startValue, endValue);
                mAnimator.start();
            }
            else {
                mArrowDrawable.setProgress(endValue);
            }
        }

        /**
         * Sets the root Id from the current destination, unless a root Id is already set.
         */
        void setRootId(@NonNull NavController navController) {
            // A positive id is never overwritten, so repeated calls keep the first root.
            // Destination ids are resource ids and are positive, which means only the unset value
            // -1 lets the new id through.
            if (rootId > 0) {
                return;
            }
            rootId = navController.getCurrentDestination().getId();
        }

        boolean isRoot(@NonNull NavController navController) {
            // With no pinned root, every screen counts as root, so the start-list test alone
            // decides what the icon and the Back action do.
            if (rootId == -1) {
                return true;
            }
            else {
                return navController.getCurrentDestination().getId() == rootId;
            }
        }

        @Override
        public void onDestinationChanged(@NonNull NavController controller,
                                         @NonNull NavDestination destination, @Nullable Bundle arguments) {
            ActionBar supportActionBar = mActivity.getSupportActionBar();
            CharSequence label = destination.getLabel();
            // A destination with an empty or null label leaves the previous title showing.
            if (!TextUtils.isEmpty(label)) {
                supportActionBar.setTitle(label);
            }

            boolean root = isRoot(controller);
            if (root) {
                // Reaching the pinned root clears it. For example, with root 5, a visit to 7 and a
                // return to 5, rootId goes back to -1 and every later screen counts as root again.
                rootId = -1;
            }

            boolean isStart = root && mStartDestinations.contains(destination.getId());

            // The Up control is hidden only on a start screen with no drawer. With a drawer, the
            // start screen shows the drawer icon (progress 0), and every other screen shows the
            // arrow (progress 1).
            supportActionBar.setDisplayHomeAsUpEnabled(!isStart || mDrawerLayout != null);
            setActionBarUpIndicator(mDrawerLayout != null && isStart);
        }
    }
}
