/*
 * Checks where the splash screen leads after its delay, depending on whether a session is stored.
 * startAndWait asserts that nothing starts at once, advances the main looper's clock by four
 * seconds and returns the intent started then.
 */
package com.melribex.Activities.Splash;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.melribex.Activities.Dashboard.DashBoardActivity;
import com.melribex.Activities.Welcome.LoginSignUpActivity;
import com.melribex.AppTestCase;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class SplashActivityTest extends AppTestCase {

    private Intent startAndWait(SplashActivity splash) {
        assertNull(nextStarted(splash));
        // Moves the looper's clock forward four seconds, running any delayed messages that come
        // due in that time.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        return nextStarted(splash);
    }

    @Test
    public void loggedOutOpensLoginWithBackStackClearedAndStoresPushToken() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = startAndWait(splash);
        assertEquals(LoginSignUpActivity.class.getName(), next.getComponent().getClassName());
        // The login screen receives EXTRA_KEY set to 1; the default of 0 shows when the extra is
        // missing.
        assertEquals(1, next.getIntExtra(Constants.EXTRA_KEY, 0));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The splash saves the Firebase instance token as the device id preference.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, SharedPreferenceUtils.getInstance(splash).getValue(Constants.KEY_DEVICE_ID, ""));
    }

    @Test
    public void loggedInOpensCircleList() {
        // logIn only writes preferences, so the user id "1" need not exist on the server.
        logIn("1", "Ann", "Lee");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(DashBoardActivity.class.getName(), startAndWait(splash).getComponent().getClassName());
    }
}
