/*
 * Chooses at creation between handing straight off to GalsatixActivity and hosting the splash flow
 * in R.id.container, then marks Fenteno ready to open deep links. Each onStart opens a Branch
 * session and copies its link parameters into static fields of SplashFragment and SignUpFragment,
 * which those fragments read later. Each onResume with a loaded user schedules
 * retriveBranchLinkInfo one second later, and onPause cancels it. onNewIntent replaces the stored
 * intent, so the link data read in onStart and goToMainActivity is always the newest one.
 */
package com.galsatix.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.appsflyer.AppsFlyerLib;
import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.GalsatixAppPreferences;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.ui.fragments.OnboardingFragment;
import com.galsatix.ui.fragments.SignUpFragment;
import com.galsatix.ui.fragments.SplashFragment;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.paywall.PaywallUtilsKt;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.fenteno.ext.Fenteno;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Entry screen. A logged-in user goes straight to GalsatixActivity. Anyone else gets
 * SplashFragment. AppsFlyer starts on every create, and the first open is tracked once.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy, so onDestroy relies on
     * onCreate having run.
     */
    private Unbinder unbinder;

    static {
        // Runs once when the class loads, before any instance inflates a layout, and turns on
        // AppCompat's support for vector drawables referenced from other drawable resources for
        // the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Assigned only on the not-logged-in path and by onBackPressed; it stays null when the
     * activity forwards to GalsatixActivity.
     */
    private SplashFragment splashFragment;
    /**
     * Holds the delayed task from onResume so that onPause can cancel it.
     */
    private Disposable branchLinkDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        unbinder = ButterKnife.bind(this);

        initAppsFlyer();

        // track first open event
        GalsatixAppPreferences preferences = GalsatixAppPreferences.Companion.getInstance(this);
        // Defaults to true, so a missing key counts as the first open; writing false right after
        // tracking keeps later launches from sending the event again.
        if (preferences.getBoolean(GalsatixAppPreferences.Companion.getFIRST_APP_OPEN(), true)) {
            CloudEventManager.getInstance().track("Galsatix First App Open");
            preferences.saveBoolean(GalsatixAppPreferences.Companion.getFIRST_APP_OPEN(), false);
        }

        // A stored auth token alone is not enough. When GalsatixActivity.redirectedFromBranch is
        // set, the splash flow is shown instead.
        if (isLoggedIn()) {
            // Starts the paywall prefetch before this activity finishes.
            PaywallUtilsKt.prefetchFentenoPlacements();
            goToMainActivity();
        } else {
            UIHelper.setupAlternativeStatusBar(this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // After recreation the fragment manager restores the fragment by itself, so only the
            // reference is recovered; adding a new one here would put a second SplashFragment in
            // the container.
            if (savedInstanceState != null) {
                if (fragmentManager.findFragmentByTag("SplashFragment") != null)
                    splashFragment = (SplashFragment) fragmentManager.findFragmentByTag("SplashFragment");
            } else {
                splashFragment = new SplashFragment();
                switchContent(splashFragment);
            }
        }
        // Runs on both paths, after the logged-in decision.
        Fenteno.setReadyToOpenDeeplink(true);
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views before the superclass tears the activity down.
        unbinder.unbind();
        super.onDestroy();
    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().start(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Branch init
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    if (referringParams != null) {
                        // Branch campaign data
                        // Try-catch statement is needed here as getString of Branch Json Object can throw JSONException
                        try {
                            // The has() checks skip absent keys, so an earlier value in these
                            // static fields is left in place when a link lacks them.
                            if (referringParams.has("group_company_name"))
                                SplashFragment.companyName = referringParams.getString("group_company_name");
                            if (referringParams.has("group_image_url"))
                                SplashFragment.companyLogoUrl = referringParams.getString("group_image_url");

                            // The map is filled only while it is still null, so the first session
                            // with parameters wins and later links in the same process do not
                            // replace it. Each value is copied as the raw Object returned by
                            // get().
                            if (SignUpFragment.referringParams == null) {
                                SignUpFragment.referringParams = new HashMap<>();
                                Iterator<String> keys = referringParams.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    Object value = referringParams.get(key);
                                    SignUpFragment.referringParams.put(key, value);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.i("Galsatix", error.getMessage());
                }
            }
        }, this.getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() would keep returning the intent that first launched the
        // activity, and onStart and goToMainActivity would read an old link.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a loaded user nothing is scheduled.
        if (InstanceData.getUser() != null) {
            // Maybe.empty() completes at once; delay moves that completion 1000 ms later,
            // observeOn brings it to the main thread, and doOnComplete then calls
            // retriveBranchLinkInfo.
            branchLinkDisposable = Maybe.empty()
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(this::retriveBranchLinkInfo)
                    .subscribe();
        }
    }

    @Override
    protected void onPause() {
        // Disposing before the second has passed cancels the call; resetting to null makes a
        // repeated pause do nothing.
        if (branchLinkDisposable != null) {
            branchLinkDisposable.dispose();
            branchLinkDisposable = null;
        }
        super.onPause();
    }

    // Switching between fragments
    private void switchContent(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every back-stack entry synchronously until none is left, so the new fragment
        // becomes the only content.
        while (fragmentManager.popBackStackImmediate()) {
        }
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Every fragment is tagged "SplashFragment", which is the tag onCreate and
            // onBackPressed look up.
            transaction.replace(R.id.container, fragment, "SplashFragment");
            // SplashFragment is kept off the back stack, so pressing back on it reaches the
            // default handling instead of popping to an empty container.
            if (!(fragment instanceof SplashFragment))
                transaction.addToBackStack("SplashFragment");
            transaction.commit();
        }
    }


    private Boolean isLoggedIn() {
        // Example: token "abc" with redirectedFromBranch false gives true; the same token with the
        // flag true, or an empty token, gives false.
        if (!UserPreferences.getInstance(this).getAuthToken().isEmpty() && !GalsatixActivity.redirectedFromBranch) {
            return true;
        }
        return false;
    }

    public void goToMainActivity() {
        Intent intent = new Intent(this, GalsatixActivity.class);
        intent.putExtra("LoggedIn", true);
        // The link that opened the app, for GalsatixActivity to follow once the user is loaded.
        intent.setData(getIntent().getData());
        startActivity(intent);
        // Finishing removes the splash from the task, so back from GalsatixActivity does not come
        // here.
        finish();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // When neither fragment tag is found, the container holds neither, so back rebuilds the
        // splash instead of leaving. Any exception from the default handling is printed and
        // reported through trackCatch instead of crashing.
        if (fm.findFragmentByTag(OnboardingFragment.class.getName()) == null && fm.findFragmentByTag("SplashFragment") == null) {
            splashFragment = new SplashFragment();
            switchContent(splashFragment);
        } else
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                CloudEventManager.getInstance().trackCatch(e);
            }
    }
}
