/*
 * Runs two screens under Robolectric: the launcher, then the one named by the intent that
 * ServerTest.nextActivity takes from it. On a screen with a categories view it waits until that
 * list fills, then prints its rows and the channels.
 */
package com.teltedor.app;

import android.app.Activity;
import android.content.Intent;

import com.teltedor.app.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import topper865.coreiptv.utils.CoreUtils;

/**
 * Starts the app from its launcher, SplashActivity, against the server that R.string.server_url
 * names (started as the README says), and prints each screen it reaches. -Dcode=CODE stores an
 * activation code first. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String code = System.getProperty("code");
        // The code is stored before the launcher is built, so it is already in place when the
        // launcher starts.
        if (code != null) new CoreUtils(RuntimeEnvironment.getApplication()).setPassword(code);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Started " + screen.getClass().getSimpleName());
        Intent next = ServerTest.nextActivity(screen);
        // getComponent must not be null here, so the intent has to name its class; passing the
        // intent on gives the new screen its extras.
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Reached " + screen.getClass().getSimpleName());
        if (screen.findViewById(R.id.categoriesView) != null) {
            // screen is reassigned above, so the lambda needs this final copy.
            Activity main = screen;
            ServerTest.waitFor(() -> ServerTest.list(main.findViewById(R.id.categoriesView)).getChildCount() > 0);
            System.out.println("Categories: " + ServerTest.rows(ServerTest.list(main.findViewById(R.id.categoriesView))));
            System.out.println("Channels: " + ServerTest.rows(ServerTest.channels(main)));
        }
    }
}
