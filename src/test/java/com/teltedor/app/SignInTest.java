/*
 * Covers the start and login screens: SplashActivity sends a stored, accepted code to
 * Main2Activity and anything else to LoginActivity, and LoginActivity checks a typed code with the
 * server. It also covers the lack of network and a stopped server. The results are read through
 * the next started activity, toasts, dialogs and the values CoreUtils stores.
 */
package com.teltedor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.teltedor.app.activity.LoginActivity;
import com.teltedor.app.activity.Main2Activity;
import com.teltedor.app.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import topper865.coreiptv.utils.CoreUtils;

public class SignInTest extends ServerTest {

    private String startWith(String storedCode) {
        new CoreUtils(app).setPassword(storedCode);
        // Returns the class of the next screen and checks that the start screen finishes after
        // handing over.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String next = nextActivity(splash).getComponent().getClassName();
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void startOpensMainScreenForAnAcceptedCodeAndLoginOtherwise() {
        assertEquals(Main2Activity.class.getName(), startWith(ALICE));
        // A code the server rejects, or no code at all, leads to login.
        assertEquals(LoginActivity.class.getName(), startWith("4321"));
        assertEquals(LoginActivity.class.getName(), startWith(null));
    }

    @Test
    public void withoutNetworkStartAndLoginSaySoAndClose() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes both screens refuse to start.
        shadowOf(manager).setActiveNetworkInfo(null);
        new CoreUtils(app).setPassword(ALICE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Resetting makes the next toast check see only what LoginActivity shows.
        ShadowToast.reset();
        // Login finishes during setup, without waiting for any input.
        assertTrue(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    private LoginActivity login(String code) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPassword)).setText(code);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void loginWithAGoodCodeStoresTheAccountAndOpensTheMainScreen() {
        LoginActivity login = login(BOB);
        // A progress dialog is shown while the code is checked.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Connecting to Server", shadowOf(dialog).getMessage().toString());
        Intent next = nextActivity(login);
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        CoreUtils coreUtils = new CoreUtils(app);
        // The username comes from the server's reply, and the typed code is stored as the
        // password.
        assertEquals("bob", coreUtils.getUsername());
        assertEquals(BOB, coreUtils.getPassword());
    }

    @Test
    public void loginRejectsAnEmptyOrWrongCode() {
        LoginActivity login = login("");
        // An empty code is refused on the field itself, with no request sent.
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.etPassword)).getError().toString());
        login = login("4321");
        // The wrong code's reply arrives asynchronously, so the toast is polled.
        waitFor(() -> "Please recheck your  Activation Code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The login screen stays open and nothing is stored, so the user can try again.
        assertFalse(login.isFinishing());
        assertNull(new CoreUtils(app).getPassword());
    }

    @Test
    public void loginWithTheServerDownSaysSoAndCloses() {
        // With the server stopped, the request fails and login closes with an error toast.
        server.stop();
        LoginActivity login = login(ALICE);
        waitFor(login::isFinishing);
        assertEquals("Server Error. Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getCodeOpensTheSubscriptionPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnGetCode).performClick();
        // The page is opened during the click, so no wait is needed.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("/subscription.html", page.getData().getPath());
    }
}
