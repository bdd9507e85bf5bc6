package com.galsatix;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (not a test): README's start command runs this under Robolectric, the app's
 * host here. It starts the backend replacement, launches the app from its manifest, prints what
 * the screen shows and writes target/app-start.png. -Dstart.email and -Dstart.password start it
 * signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHarness app = new AppHarness();
        String email = System.getProperty("start.email");
        if (email != null && !email.isEmpty()) {
            app.signIn(email, System.getProperty("start.password", "password1"));
        }
        Activity activity = app.launch();
        System.out.println("== " + activity.getClass().getName());
        for (String text : AppHarness.texts(activity)) {
            System.out.println(text);
        }
        File png = new File(System.getProperty("start.png", "target/app-start.png"));
        AppHarness.screenshot(activity, png);
        System.out.println("== screen written to " + png.getPath());
        app.stop();
    }
}
