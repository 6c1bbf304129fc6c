package com.gardanex.ingenium.tca333;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.server.StandIns;
import stubs.server.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the stand-in servers, doing what the device and the login
 * screen (not part of this code) would do: start Picasso's provider, fill "Mydata".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static Store store;

    @BeforeClass
    public static void startStandIns() throws Exception {
        store = StandIns.start();
    }

    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Leaves "Mydata" as the login does for the seed user with this client_user_id. */
    protected static SharedPreferences signIn(int clientUserId) {
        StandIns.signIn(context(), clientUserId);
        return context().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }
}
