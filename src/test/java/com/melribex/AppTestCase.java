package com.melribex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melribex.Activities.Dashboard.Model.GroupModel;
import com.melribex.Activities.EventDetails.Model.Attendy;
import com.melribex.Activities.EventDetails.Model.Creator;
import com.melribex.Utils.Constants;
import com.melribex.Utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import io.realm.Realm;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server on 127.0.0.1 (one per Robolectric sandbox, so that
 * WebUrl's settings point at it before WebUrl is first read), and a clean Firebase tree and Realm.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StandInServer server;

    @Before
    public void startServerAndClearStores() throws Exception {
        if (server == null) {
            server = StandInServer.start();
            System.setProperty("webservice.url", server.url());
            System.setProperty("fcm.url", server.fcmUrl());
        }
        // ButterKnife re-enables clicks by a message on the main looper, lost when a test ends
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        FirebaseDatabase.getInstance().getReference().setValue(null);
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(GroupModel.class);
                realm.delete(Attendy.class);
                realm.delete(Creator.class);
            }
        });
        idle();
    }

    /** Stores the session LoginFragment stores for a logged-in user. */
    protected static void logIn(String userId, String firstName, String lastName) {
        SharedPreferenceUtils prefs = SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setValue(Constants.KEY_USER_ID, userId);
        prefs.setValue(Constants.KEY_FIRST_NAME, firstName);
        prefs.setValue(Constants.KEY_LAST_NAME, lastName);
        prefs.setValue(Constants.KEY_LOGGED_IN, true);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work on other threads included), or fails. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** The next activity the given one started, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The value stored at the path, read once. */
    protected static DataSnapshot read(DatabaseReference ref) {
        final DataSnapshot[] value = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }
}
