package com.galsatix;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * Runs the app the way a device would, under Robolectric: the backend replacement on this
 * machine, the launcher intent, the main looper until the screen settles. Shared by the start
 * command (AppStart) and the tests.
 */
public final class AppHarness {
    public final BackendServer server;

    /**
     * One port for every run in this JVM: like a device, the app builds some of its clients once
     * per process and keeps their base URL.
     */
    private static int port = Integer.getInteger("start.port", 0);

    /** Starts the backend replacement and points the app's base URL and directions host at it. */
    public AppHarness() {
        server = BackendServer.start(port);
        port = java.net.URI.create(server.baseUrl()).getPort();
        System.setProperty("galsatix.backend.url", server.baseUrl());
        // The manual trip screen asks the directions service for routes; the server answers them.
        System.setProperty("galsatix.maps.url", server.baseUrl());
        // a new process: no user in memory from an earlier run in this JVM
        InstanceData.setUser(null);
        com.galsatix.ui.activities.GalsatixActivity.redirectedFromBranch = false;
        com.galsatix.ui.fragments.SignUpFragment.referringParams = null;
        installContentProviders();
    }

    /**
     * A device's process start creates the content providers of the manifest (Facebook's SDK
     * starts from its own); Robolectric 4.18.1 does not, so the host creates them here. The
     * install-time INTERNET permission, which the SDK checks, is granted as a device grants it.
     */
    @SuppressWarnings("unchecked")
    private static void installContentProviders() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        try {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo("com.galsatix", PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Creates the account in the backend and stores its token, as a signed-in device has it: it
     * signed up on an earlier launch, whose first screens already offered the permissions.
     */
    public String signIn(String email, String password) {
        String token = server.createUser(email, password);
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveAuthToken(token);
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setShowLocationDialogInOnboarding(false);
        return token;
    }

    /** Starts the launcher activity and follows the activities it starts; returns the last one. */
    public Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galsatix");
        return follow(start(launcher));
    }

    /** Starts the activity an intent names, and lets it settle. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens each activity the given one started, as the system would, until none is left. */
    public Activity follow(Activity activity) {
        Intent next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null) {
            activity = start(next);
        }
        return activity;
    }

    /**
     * Runs the main looper, with real time passing for the network and background threads,
     * until nothing is left to run for a while (at most about ten seconds).
     */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 5; i++) {
            boolean idle = Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The texts the activity's screen shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    public void stop() {
        server.stop();
    }
}
